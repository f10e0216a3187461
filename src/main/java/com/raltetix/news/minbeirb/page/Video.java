/*
 * Plays the video whose address arrives in the video_url extra. A MediaController anchored to the
 * VideoView supplies the playback controls, and playback starts as soon as the screen is created.
 */
package com.raltetix.news.minbeirb.page;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.raltetix.news.minbeirb.R;

/**
 * Plays the video at video_url with the standard controls.
 */
public class Video extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout);
        VideoView video = (VideoView) findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        // Uri.parse rejects a null string, so the video_url extra must be present when this
        // activity is started.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
        video.start();
    }
}
