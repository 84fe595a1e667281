// Stand-in for the OpenYouTubePlayer library (no player here): shows the video id of a ytv://ID intent.
package com.keyes.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OpenYouTubePlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView video = new TextView(this);
        video.setText("YouTube video " + getIntent().getData().getAuthority());
        setContentView(video);
    }
}
