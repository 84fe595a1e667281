package com.quanomex.scuba.diving.free1432826815;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Gives each installation an id, made on the first launch and kept after. */
public class InstallTracker {
    public static String getInstallId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("install", Context.MODE_PRIVATE);
        String id = prefs.getString("installId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installId", id).apply();
        }
        return id;
    }
}
