package com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg;

/**
 * Reports how FFmpeg.loadBinary went: onStart, then onSuccess or onFailure, then onFinish.
 */
public interface FFmpegLoadBinaryResponseHandler {

    void onStart();

    void onSuccess();

    void onFailure(String message);

    void onFinish();
}
