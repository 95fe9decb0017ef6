/*
 * Robolectric tests of recording the edit screen. saveFiveSecondsAndAnswer picks the 5-second
 * choice from the save dialog and catches the screen-capture request that the activity starts for
 * a result. It answers that request with either a refusal or the intent from grantedProjection,
 * which carries a fake projection built from a dynamic proxy. The tests then move the main
 * looper's clock and check the controls hiding and coming back, the countdown, the video name, the
 * projection held by activity.screenRecorder, and the hand-off to SongEditActivity.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyneren.independancevideomakerlavnya.ashwin.R;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Kept beside the activity so that the helper can pause and resume it around the capture
     * result.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openTheEditScreen() {
        // videoName is static, so it is cleared first; the refusal test relies on it staying null.
        ScreenRecorder.videoName = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves for 5 s and answers the screen-capture request as the system UI would. */
    private void saveFiveSecondsAndAnswer(int resultCode, Intent result) {
        activity.findViewById(R.id.save).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("5 Sec", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Runs what the click posted, which includes starting the capture request.
        idleFor(0);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The tests expect the request under code 1234.
        assertEquals(1234, request.requestCode);
        // The activity is paused while the request is out and resumed after the result is
        // delivered, which is the order in which Android hands a result to an activity that went
        // behind another screen.
        controller.pause();
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
        controller.resume();
        // One second passes so that the recording and the countdown are under way before a test
        // looks.
        idleFor(1000);
    }

    /** The result a phone's system UI hands over: it carries the projection's binder. */
    private static Intent grantedProjection() {
        Binder binder = new Binder();
        // Every method other than asBinder returns true, 0 or null according to its return type,
        // which is enough for the projection to be wrapped without a system service.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) {
                        return binder;
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        // attachInterface makes queryLocalInterface with this descriptor return the proxy, so
        // converting the binder to IMediaProjection yields the proxy rather than a remote call.
        binder.attachInterface(projection, IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        // The binder goes under the extra key from which MediaProjectionManager reads the
        // projection.
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        return new Intent().putExtras(extras);
    }

    @Test
    public void recordsTheScreenForTheChosenTimeThenOpensTheSongs() {
        saveFiveSecondsAndAnswer(Activity.RESULT_OK, grantedProjection());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ui_view).getVisibility());
        TextView countDown = activity.findViewById(R.id.countDown);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // One second after the answer the countdown reads "00:01".
        assertEquals("00:01", countDown.getText().toString());
        assertTrue(ScreenRecorder.videoName.startsWith(FileUtils.APP_DIRECTORY.getPath()));
        assertNotNull(activity.screenRecorder.mMediaProjection);

        // Added to the 1 s already passed, this reaches 7 s, past the chosen 5 s; by then the
        // projection is released and the song list is opened.
        idleFor(6000);
        assertNull(activity.screenRecorder.mMediaProjection);
        assertEquals(SongEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedCaptureBringsTheControlsBack() {
        saveFiveSecondsAndAnswer(Activity.RESULT_CANCELED, null);
        // After a refusal the screen returns to editing: the controls and the effect list are
        // visible again and no video name was set.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ui_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effects_view).getVisibility());
        assertNull(ScreenRecorder.videoName);
    }

    @Test
    public void theCountDownStopsTheRecorder() {
        saveFiveSecondsAndAnswer(Activity.RESULT_OK, grantedProjection());
        // Tapping the countdown ends the recording early and releases the projection.
        activity.findViewById(R.id.countDown).performClick();
        assertNull(activity.screenRecorder.mMediaProjection);
    }
}
