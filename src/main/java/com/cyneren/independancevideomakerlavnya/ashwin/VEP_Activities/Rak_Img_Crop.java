/*
 * An ImageView that keeps the bitmap it is given and draws a white 4 px outline of the crop frame
 * over it. It can also turn that bitmap and cut the frame out of it. frame() computes the frame in
 * the bitmap's own pixels and then maps it through the image matrix for drawing, so the drawn
 * outline and the part getCroppedBitmap returns are the same region. Turning replaces the kept
 * bitmap, so later crops and turns act on the turned image.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyneren.independancevideomakerlavnya.ashwin.ImagePickerUtils.ImageHelper;

/**
 * Shows a bitmap under a crop frame: the largest centred frame of the crop mode's ratio.
 */
public class Rak_Img_Crop extends ImageView {

    /**
     * The frame's width-to-height ratio. The enum has one constant, a square.
     */
    public enum CropMode {
        RATIO_1_1(1, 1);

        final int width, height;

        CropMode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The size of one step of rotateImage, passed to ImageHelper.rotate.
     */
    public enum RotateDegrees {
        ROTATE_90D(90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_1_1;
    private final Paint framePaint = new Paint();

    public Rak_Img_Crop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Only a bitmap set through this method is kept; frame(), rotateImage and getCroppedBitmap
        // all work on the last one kept.
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
        // Redraws so the outline takes the new ratio at once.
        invalidate();
    }

    /**
     * Turns the image a further step; the frame follows the turned image.
     */
    public void rotateImage(RotateDegrees rotateDegrees) {
        if (bitmap == null) {
            return;
        }
        // Going through setImageBitmap both shows the turned bitmap and makes it the kept one, so
        // four 90° steps bring a picture back to where it started.
        setImageBitmap(ImageHelper.rotate(bitmap, rotateDegrees.degrees));
    }

    /**
     * The frame's part of the (turned) image.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        RectF frame = frame();
        // The float frame is truncated to whole pixels here.
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    /** The frame in the bitmap's pixels. */
    private RectF frame() {
        // The width is whichever is smaller: the bitmap's width, or the width that its full height
        // allows at the ratio. For a 1000×600 bitmap at 1:1, the width is min(1000, 600) = 600 and
        // the height is 600.
        int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * cropMode.width / cropMode.height);
        int height = width * cropMode.height / cropMode.width;
        // Centring splits the leftover space evenly: 1000×600 gives left 200 and top 0. An odd
        // leftover gives a half pixel, so 1001×600 gives left 200.5, which getCroppedBitmap
        // truncates to 200.
        float left = (bitmap.getWidth() - width) / 2f, top = (bitmap.getHeight() - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF frame = frame();
        // The image matrix scales and offsets the bitmap for FIT_CENTER within the content area,
        // so mapping puts the frame in content coordinates. The padding is added next because that
        // matrix does not include it.
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }
}
