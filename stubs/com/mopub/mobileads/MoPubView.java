// Stand-in for the MoPub SDK (no ad service here): a banner that shows its ad unit.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MoPubView extends TextView {
    private String adUnitId;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeywords(String keywords) {
        setContentDescription(keywords);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        setText("MoPub banner " + adUnitId);
    }

    public void destroy() {
        setText("");
    }

    public void forceRefresh() {
        loadAd();
    }
}
