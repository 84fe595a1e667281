// Stand-in for the StartApp SDK (no ad service here): a banner.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.widget.TextView;

public class Banner extends TextView {
    public Banner(Context context) {
        super(context);
        setText("StartApp banner");
    }
}
