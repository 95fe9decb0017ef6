package com.cyneren.independancevideomakerlavnya.ashwin.Classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows the frames of a typed drawable array in an ImageView in turn, in a loop, fps frames a
 * second. One sequence runs at a time.
 */
public class FramesSequenceAnimation {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView imageView;
    private int[] frames;
    private int index;
    private long delayMillis;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            imageView.setImageResource(frames[index]);
            index = (index + 1) % frames.length;
            handler.postDelayed(this, delayMillis);
        }
    };

    public FramesSequenceAnimation(Context context, ImageView imageView, int arrayRes, int fps) {
        this.context = context;
        changeAnimation(imageView, arrayRes, fps);
    }

    /**
     * Stops the running sequence and sets the frames and rate that start() plays.
     */
    public void changeAnimation(ImageView imageView, int arrayRes, int fps) {
        handler.removeCallbacks(nextFrame);
        this.imageView = imageView;
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        index = 0;
        delayMillis = 1000 / fps;
    }

    public void start() {
        handler.removeCallbacks(nextFrame);
        nextFrame.run();
    }
}
