// Replacement for the AppRate prompt library:
// counts launches and, once enough have passed, shows the app's dialog; its positive button
// opens the app in the market, neutral asks again after as many launches, negative never asks again.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class AppRate {
    private final Activity activity;
    private final SharedPreferences prefs;
    private AlertDialog.Builder builder;
    private long minDays;
    private long minLaunches;

    public AppRate(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("apprate", Activity.MODE_PRIVATE);
    }

    /** The dialog to show; its button listeners are set here. */
    public AppRate setCustomDialog(AlertDialog.Builder builder) {
        this.builder = builder;
        return this;
    }

    /** Days after the first launch before asking. */
    public AppRate setMinDaysUntilPrompt(long days) {
        this.minDays = days;
        return this;
    }

    /** Launches before asking. */
    public AppRate setMinLaunchesUntilPrompt(long launches) {
        this.minLaunches = launches;
        return this;
    }

    /** Counts this launch and shows the dialog when it is due. */
    public void init() {
        if (prefs.getBoolean("never", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long first = prefs.getLong("first", now);
        int launches = prefs.getInt("launches", 0) + 1;
        prefs.edit().putLong("first", first).putInt("launches", launches).apply();
        if (launches >= minLaunches && now - first >= minDays * 86400000L) {
            show();
        }
    }

    private void show() {
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface d) {
                for (final int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
                    dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            clicked(which);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    private void clicked(int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            prefs.edit().putInt("launches", 0).apply();
            return;
        }
        prefs.edit().putBoolean("never", true).apply();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }
}
