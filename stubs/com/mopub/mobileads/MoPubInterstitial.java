// Stand-in for the MoPub SDK (no ad service here): an interstitial shown as a dialog, under the
// short names the app calls: e() loads, g() is ready, i() shows, f() loads again, n() destroys.
// An ad unit without an id has no fill; any other loads.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void a(MoPubInterstitial interstitial);  // loaded
        void b(MoPubInterstitial interstitial);  // shown
        void c(MoPubInterstitial interstitial);  // clicked
        void d(MoPubInterstitial interstitial);  // dismissed
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
    }

    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void e() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
                } else {
                    ready = true;
                    listener.a(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean g() {
        return ready;
    }

    public void i() {
        ready = false;
        new AlertDialog.Builder(activity)
            .setMessage("MoPub interstitial " + adUnitId)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    listener.d(MoPubInterstitial.this);
                }
            })
            .show();
        listener.b(this);
    }

    public void f() {
        e();
    }

    public void n() {
        ready = false;
    }
}
