/*
 * Records the device screen at its full real resolution into an MP4 in FileUtils.APP_DIRECTORY and
 * puts the file's path in videoName. The caller must set mMediaProjection before startRecording.
 * The projection mirrors the screen onto a virtual display whose surface is the MediaRecorder's
 * input. releaseEncoders ends the recording and frees the recorder, the display and the
 * projection, so another recording needs a new projection.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import android.app.Activity;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;

import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Records the screen through mMediaProjection into a new video file in the app folder.
 */
public class ScreenRecorder {

    /** The file of the latest recording. */
    public static String videoName;
    /**
     * Must be set before startRecording; releaseEncoders stops it and sets it back to null.
     */
    public MediaProjection mMediaProjection;
    private final Activity activity;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    public ScreenRecorder(Activity activity) {
        this.activity = activity;
    }

    public void startRecording() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Makes the folder first so the recorder can create its file there; this does nothing when
        // the folder already exists.
        FileUtils.APP_DIRECTORY.mkdirs();
        // The clock's milliseconds go into the name, so recordings started at different moments
        // get different files.
        videoName = new File(FileUtils.APP_DIRECTORY, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();

        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs its calls in this order: source, output format, encoder and its
        // settings, output file, then prepare. Calls out of that order throw
        // IllegalStateException.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The frame is the full real screen size, including system bars, at 30 frames a second and
        // 6,000,000 bits a second.
        mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoEncodingBitRate(6000000);
        mediaRecorder.setOutputFile(videoName);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // A failed prepare is rethrown unchecked, with the output path, before any virtual
            // display is made.
            throw new IllegalStateException("Cannot record to " + videoName, e);
        }
        // Android 14 and later refuse a virtual display to a projection without a callback.
        mMediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        // The recorder's input surface exists only after prepare, so this must follow it. The
        // display copies the screen at its own size and density.
        virtualDisplay = mMediaProjection.createVirtualDisplay("ScreenRecorder", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        // Recording starts only once frames have a surface to arrive on.
        mediaRecorder.start();
    }

    /**
     * Stops the recording and releases the recorder, the virtual display and the projection.
     */
    public void releaseEncoders() {
        if (mediaRecorder != null) {
            // Stopping the recorder first finishes the file before the display feeding it is
            // released.
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            // Clearing the fields makes a repeated call do nothing.
            mMediaProjection = null;
        }
    }
}
