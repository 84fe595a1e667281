/*
 * Downloads the file at a URL on a new background thread and stores it in the app's external
 * pictures directory, named after the URL's last path segment. It then posts a toast back to the
 * main thread saying whether the save worked. Any exception on the way, from a missing directory
 * to a failed connection or write, counts as failure.
 */
package com.quanomex.scuba.diving.free1432826815;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads a picture in the background into the app's pictures folder and tells the user. */
public class ImageSaver {
    private final Context context;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public void saveImage(final String url) {
        new Thread(new Runnable() {
            public void run() {
                boolean saved;
                try {
                    // getExternalFilesDir can return null when external storage is unavailable;
                    // the resulting exception is caught below and reported as not saved.
                    File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    // A URL with no path segment gives null, so the file is named image; a file
                    // already there with the same name is overwritten.
                    String name = Uri.parse(url).getLastPathSegment();
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(new File(dir, name == null ? "image" : name));
                    try {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at end of stream, which ends the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    saved = true;
                } catch (Exception e) {
                    saved = false;
                }
                final int message = saved ? R.string.imageSaved : R.string.imageNotSaved;
                // Toasts must be shown from the main looper, so the result is posted there;
                // message is final so the inner runnable can capture it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
