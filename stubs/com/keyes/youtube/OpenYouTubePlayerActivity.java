// Stand-in for the OpenYouTubePlayer library: plays the video of a ytv://ID intent in YouTube's embedded player.
package com.keyes.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class OpenYouTubePlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView player = new WebView(this);
        player.getSettings().setJavaScriptEnabled(true);
        player.loadUrl("https://www.youtube.com/embed/" + getIntent().getData().getAuthority() + "?autoplay=1");
        setContentView(player);
    }
}
