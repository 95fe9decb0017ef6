/*
 * Robolectric tests of the edit screen. Each test starts MainActivity with a 50x50 picture already
 * in the static ImageCropper.cropped and then drives the screen through its views. One test taps
 * the third effect in the horizontal list and steps the main looper's clock to check which frame
 * resource the animation view shows, including after the seek bar rate changes. The other checks
 * that the back control in the top bar asks before leaving and goes to the menu only on the
 * positive answer.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyneren.independancevideomakerlavnya.ashwin.Classes.HorizontalListView;
import com.cyneren.independancevideomakerlavnya.ashwin.R;
import com.cyneren.independancevideomakerlavnya.ashwin.UI_Start_Exit.MenuPage_MDA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditScreenTest {

    private MainActivity activity;

    @Before
    public void openWithACroppedPicture() {
        // The bitmap must be in place before the activity is built, because the screen shows this
        // very object, as the first test checks with assertSame.
        ImageCropper.cropped = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the views are filled before a
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shownFrame(ImageView view) {
        // The id comes from Robolectric's record of the resource the drawable was loaded from, so
        // this only tells apart frames that were made from resources.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void idleFor(long millis) {
        // Advances the paused main looper's clock and runs every task due within that time; a zero
        // duration runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aTappedEffectPlaysItsFramesAtTheSeekBarRate() {
        ImageView userImage = activity.findViewById(R.id.userImage);
        assertSame(ImageCropper.cropped, ((BitmapDrawable) userImage.getDrawable()).getBitmap());
        HorizontalListView effects = activity.findViewById(R.id.effects_view);
        assertEquals(4, effects.getChildCount());
        // The third effect's thumbnail is effect3_035, which is also the frame the animation shows
        // first below.
        assertEquals(R.drawable.effect3_035, shownFrame((ImageView) effects.getChildAt(2)));

        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(5); // 10 frames a second
        View third = effects.getChildAt(2);
        // Child bounds are in the list's own coordinates, so getLeft plus half the width is the
        // centre of the third child; a down and an up at one point and one time make a tap on item
        // 2.
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        effects.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        effects.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

        ImageView animation = activity.findViewById(R.id.screen_view_anim);
        assertEquals(R.drawable.effect3_035, shownFrame(animation));
        // At 10 frames a second one frame lasts 100 ms, so 100 ms later effect3_036 is up; after
        // 200 ms more the view is back on effect3_035.
        idleFor(100);
        assertEquals(R.drawable.effect3_036, shownFrame(animation));
        idleFor(200);
        assertEquals(R.drawable.effect3_035, shownFrame(animation));

        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(15); // 20 frames a second
        // 50 ms is one frame at 20 a second, so the frame moving on after only 50 ms shows that
        // the new rate reaches the animation already running.
        idleFor(50);
        assertEquals(R.drawable.effect3_036, shownFrame(animation));
    }

    @Test
    public void backAsksBeforeGoingHome() {
        ((ViewGroup) activity.findViewById(R.id.top)).getChildAt(0).performClick();
        // The back control is the first child of the top bar; its click shows a dialog, read back
        // here as the latest one Robolectric recorded.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to go to home page?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative answer must neither finish the activity nor start another one.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((ViewGroup) activity.findViewById(R.id.top)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // After the positive answer the menu activity is started and this one finishes.
        assertEquals(MenuPage_MDA.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
