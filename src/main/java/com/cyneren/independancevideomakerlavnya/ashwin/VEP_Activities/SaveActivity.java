/*
 * Plays the saved video whose path comes in the Intent.EXTRA_TEXT extra, as AddMusic's save sends
 * it, in the layout's VideoView as soon as the screen opens.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyneren.independancevideomakerlavnya.ashwin.R;

/**
 * Shows and plays the saved video whose path comes in Intent.EXTRA_TEXT.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        // VideoView accepts start() before the video is prepared and begins playing once
        // preparation ends.
        videoView.start();
    }
}
