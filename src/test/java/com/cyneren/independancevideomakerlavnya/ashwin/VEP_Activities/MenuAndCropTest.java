/*
 * Robolectric tests of the path from the menu into the cropper and on to the edit screen.
 * turnedPhoto puts a two-colour PNG behind a new MediaStore row marked with orientation 90. The
 * first test picks that photo through the menu and hands the menu's crop intent to ImageCropper.
 * It then uses pixel colours to check that the picture is turned upright, turned again, and cut to
 * a centred square. The other tests start the cropper straight from a "path" extra, checking that
 * back leads to the menu and that a missing file closes the cropper with a toast.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyneren.independancevideomakerlavnya.ashwin.R;
import com.cyneren.independancevideomakerlavnya.ashwin.UI_Start_Exit.MenuPage_MDA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuAndCropTest {

    /** A 640x480 photo, red on its left half and blue on its right, taken turned (orientation 90). */
    private static Uri turnedPhoto() throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.ORIENTATION, 90);
        // The row is inserted first so that fileOf can resolve it to the path where the pixels
        // must be written.
        Uri photo = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file = TestMedia.fileOf(photo);
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        int[] red = new int[320 * 480];
        Arrays.fill(red, Color.RED);
        // A stride of 320 with a width of 320 fills columns 0 to 319 of every row with red, which
        // is the left half; the right half stays blue.
        bitmap.setPixels(red, 0, 320, 0, 0, 320, 480);
        // The resolved path may point into a folder not yet made, and FileOutputStream would fail
        // there.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void aPickedPhotoIsCroppedUprightIntoTheEditScreen() throws IOException {
        Uri photo = turnedPhoto();
        MenuPage_MDA menu = Robolectric.buildActivity(MenuPage_MDA.class).setup().get();
        menu.findViewById(R.id.pickPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked photo comes back as the data Uri of an OK result, as a gallery app would
        // return it.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        Intent crop = shadowOf(menu).getNextStartedActivity();
        // The menu passes the row's orientation on to the cropper in the "orientation" extra.
        assertEquals(90, crop.getIntExtra("orientation", 0));
        ImageCropper cropper = Robolectric.buildActivity(ImageCropper.class, crop).setup().get();
        // The 640x480 picture now stands 480 wide and 640 high; red at x 240, y 10 near the top
        // shows that the left half was turned onto the top half.
        assertEquals(480, ImageCropper.cropped.getWidth());
        assertEquals(640, ImageCropper.cropped.getHeight());
        assertEquals(Color.RED, ImageCropper.cropped.getPixel(240, 10));

        cropper.findViewById(R.id.buttonRotateImage).performClick();
        cropper.findViewById(R.id.buttonDone).performClick();
        // Done opens the edit screen and leaves the cut picture in ImageCropper.cropped.
        assertEquals(MainActivity.class.getName(), shadowOf(cropper).getNextStartedActivity().getComponent().getClassName());
        Bitmap cropped = ImageCropper.cropped;
        assertEquals(480, cropped.getWidth());
        assertEquals(480, cropped.getHeight());
        // The pixels show that the rotate button laid the picture on its side again, 640x480 with
        // red on the right half. A 480-wide frame centred on 640 columns starts at column 80, so
        // the colour split at column 320 falls between columns 239 and 240.
        assertEquals(Color.BLUE, cropped.getPixel(239, 240));
        assertEquals(Color.RED, cropped.getPixel(240, 240)); // the frame is centred
    }

    @Test
    public void backFromTheCropperOpensTheMenu() throws IOException {
        // PathUtil turns the MediaStore row into a file path, which is the form the cropper reads
        // from the "path" extra.
        Intent crop = new Intent().putExtra("path", PathUtil.getPath(RuntimeEnvironment.getApplication(), turnedPhoto()));
        ImageCropper cropper = Robolectric.buildActivity(ImageCropper.class, crop).setup().get();
        cropper.onBackPressed();
        assertEquals(MenuPage_MDA.class.getName(), shadowOf(cropper).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreadablePhotoClosesTheCropper() {
        // No file exists at this path, so loading fails during setup.
        ImageCropper cropper = Robolectric.buildActivity(ImageCropper.class, new Intent().putExtra("path", "/no/such/photo.jpg")).setup().get();
        assertTrue(cropper.isFinishing());
        assertEquals("image could not be loaded", ShadowToast.getTextOfLatestToast());
    }
}
