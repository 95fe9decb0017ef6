/*
 * Robolectric tests of app start-up. The first checks that the manifest's application is
 * MainApplication and that the ffmpeg at FileUtils.getFFmpeg runs with -version and exits 0. It
 * also checks that the launcher activity is MenuPage_MDA, that it requests the storage permissions
 * and that it shows "Pick a photo". The second grants the permissions, deletes the app folder,
 * reruns the application's onCreate and checks that the folder is made again.
 */
package com.cyneren.independancevideomakerlavnya.ashwin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.independancevideomakerlavnya.ashwin.Classes.PermissionModelUtil;
import com.cyneren.independancevideomakerlavnya.ashwin.UI_Start_Exit.MenuPage_MDA;
import com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities.MainApplication;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

/** Starts the app as a phone does: the application from the manifest, then the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Walks the view tree depth first and adds the text of each shown TextView on its own line.
     * The loop tests for ViewGroup each round, so leaf views skip it.
     */
    private static void texts(View view, StringBuilder screen) {
        if (view instanceof TextView && view.isShown()) {
            screen.append("  ").append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), screen);
        }
    }

    @Test
    public void appStartsWithItsFfmpegAndShowsTheMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        Process ffmpeg = new ProcessBuilder(FileUtils.getFFmpeg(app), "-version").redirectErrorStream(true).start();
        // Reading the output to its end lets ffmpeg finish writing. redirectErrorStream merges
        // stderr into stdout, so neither pipe is left unread to fill up.
        ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the manifest's launch intent, not from a fixed name.
        // setup() takes it through create, start and resume and makes it visible.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(launcher instanceof MenuPage_MDA);
        // The request made in onCreate must be for exactly PERMISSIONS, in the same order.
        assertArrayEquals(PermissionModelUtil.PERMISSIONS, shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        StringBuilder screen = new StringBuilder();
        texts(launcher.getWindow().getDecorView(), screen);
        // Prints the visible texts to the test output, which helps when the next assertion fails.
        System.out.print(launcher.getClass().getSimpleName() + " shows:\n" + screen);
        assertTrue(screen.toString().contains("Pick a photo"));
    }

    @Test
    public void withTheStoragePermissionsTheAppFolderIsMadeAtStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric grants nothing at first, so the check starts out true.
        assertTrue(new PermissionModelUtil(app).needPermissionCheck());
        shadowOf(app).grantPermissions(PermissionModelUtil.PERMISSIONS);
        assertFalse(new PermissionModelUtil(app).needPermissionCheck());
        if (FileUtils.APP_DIRECTORY.exists()) {
            try (Stream<java.nio.file.Path> files = Files.walk(FileUtils.APP_DIRECTORY.toPath())) {
                // Reverse order puts children before their folders, so each folder is already
                // empty when it is deleted.
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        // Calling onCreate again reruns the application's start-up, now with the permissions
        // granted.
        app.onCreate();
        assertTrue(FileUtils.APP_DIRECTORY.isDirectory());
    }
}
