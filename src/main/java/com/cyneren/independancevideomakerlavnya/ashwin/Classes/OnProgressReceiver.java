package com.cyneren.independancevideomakerlavnya.ashwin.Classes;

/**
 * Receives the progress of mixing and overlaying videos; registered on MainApplication.
 */
public interface OnProgressReceiver {

    void onProgressFinish(String strVideoPath);

    void onVideoProgressFrameUpdate(float progress);

    void onOverlayingFinish(String strVideoPath);
}
