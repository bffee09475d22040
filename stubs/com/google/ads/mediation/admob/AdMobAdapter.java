// Stand-in for Google Mobile Ads (not served here): the AdMob network that a request's extras name.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
