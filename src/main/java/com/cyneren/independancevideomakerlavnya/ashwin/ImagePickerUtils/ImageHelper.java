package com.cyneren.independancevideomakerlavnya.ashwin.ImagePickerUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageHelper {

    /**
     * The picture at path, turned by orientation degrees (its MediaStore orientation) so that it
     * stands upright.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, String path, int orientation) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        return rotate(bitmap, orientation);
    }

    /**
     * The bitmap turned clockwise by degrees, a multiple of 90, pixel for pixel.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        for (int turns = (degrees / 90 % 4 + 4) % 4; turns > 0; turns--) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            Bitmap turned = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
            int[] row = new int[width];
            for (int y = 0; y < height; y++) {
                // Row y becomes column height - 1 - y, top to bottom.
                bitmap.getPixels(row, 0, width, 0, y, width, 1);
                turned.setPixels(row, 0, 1, height - 1 - y, 0, 1, width);
            }
            bitmap = turned;
        }
        return bitmap;
    }
}
