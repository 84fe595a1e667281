// Stand-in for the StartApp SDK (no ad service here): an interstitial shown as a dialog.
package com.startapp.android.publish;

import android.app.AlertDialog;
import android.content.Context;

public class StartAppAd {
    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void init(Context context, String developerId, String appId) {
    }

    public void loadAd() {
    }

    public void showAd() {
        new AlertDialog.Builder(context).setMessage("StartApp interstitial").show();
    }

    public void onResume() {
    }
}
