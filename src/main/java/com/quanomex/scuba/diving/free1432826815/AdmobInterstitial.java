package com.quanomex.scuba.diving.free1432826815;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * An AdMob interstitial: shown when loaded if asked to (autoShow) or if it is the exit ad;
 * closing the exit ad finishes the activity, and its failure asks to close.
 */
public class AdmobInterstitial {
    public InterstitialAd interstitialAd;
    public boolean loadFailed = false;
    public boolean isExitAd = false;
    public boolean autoShow = false;

    /** Loads an ad; one already loaded is kept unless forceLoad. */
    public void load(final Activity activity, String unitId, boolean testMode, boolean forceLoad) {
        if (interstitialAd != null && interstitialAd.isLoaded() && !forceLoad) {
            return;
        }
        loadFailed = false;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (autoShow || isExitAd) {
                    autoShow = false;
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadFailed = true;
                if (isExitAd) {
                    ((MainActivity) activity).showCloseConfirm();
                }
            }

            @Override
            public void onAdClosed() {
                if (isExitAd) {
                    activity.finish();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {
        interstitialAd = null;
    }
}
