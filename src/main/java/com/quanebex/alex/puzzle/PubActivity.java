/*
 * Runs a banner ad screen: it turns on Crashlytics crash reporting through Fabric and initializes
 * the Mobile Ads SDK. It then builds one ad request for a test device, flagged as designed for
 * families, and loads it into the layout's banner view.
 */
package com.quanebex.alex.puzzle;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class PubActivity extends AppCompatActivity {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub);

        // disabled(false) keeps Crashlytics reporting active.
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());


        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        Bundle extras = new Bundle();
        // This flag reaches AdMob only through the addNetworkExtrasBundle call with AdMobAdapter
        // below.
        extras.putBoolean("is_designed_for_families", true);

        // Gets the ad view defined in the layout.
        mAdView = (AdView) this.findViewById(R.id.adView);

        // Create an ad request that serves test ads on the given device, designed for families.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // Start loading the ad for the view.
        mAdView.loadAd(adRequest);


    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen.
        startActivity(new Intent(PubActivity.this, MainActivity.class));
        finish();
    }

}
