/*
 * Shows an alert dialog at once with a title, message and one OK button; the null listener means
 * OK only dismisses it.
 */
package com.quanomex.scuba.diving.free1432826815;

import android.app.AlertDialog;
import android.content.Context;

/** Shows a simple message with an OK button. */
public class AlertHelper {
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }
}
