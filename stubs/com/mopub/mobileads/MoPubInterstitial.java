// Stand-in for the MoPub SDK (no ad service here): an interstitial shown as a dialog.
// An ad unit without an id has no fill; any other loads.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Keywords are ignored in this stub, unlike the MoPub SDK, which sends them with its ad
     * requests for targeting.
     */
    public void setKeywords(String keywords) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // No network request is made here, unlike the SDK: a null or empty id fails with
                // NO_FILL, and any other id loads.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                } else {
                    ready = true;
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        new AlertDialog.Builder(activity)
            .setMessage("MoPub interstitial " + adUnitId)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            })
            .show();
        listener.onInterstitialShown(this);
    }

    public void forceRefresh() {
        load();
    }

    public void destroy() {
        ready = false;
    }
}
