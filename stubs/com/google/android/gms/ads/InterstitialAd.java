// Stand-in for Google Mobile Ads (not served here): declared by PubActivity, never used.
package com.google.android.gms.ads;

public class InterstitialAd {
}
