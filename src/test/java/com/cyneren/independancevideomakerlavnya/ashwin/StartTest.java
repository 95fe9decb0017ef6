package com.cyneren.independancevideomakerlavnya.ashwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.cyneren.independancevideomakerlavnya.ashwin.UI_Start_Exit.MenuPage_MDA;
import com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities.MainApplication;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsWithItsFfmpegAndShowsTheMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        Process ffmpeg = new ProcessBuilder(FileUtils.getFFmpeg(app), "-version").redirectErrorStream(true).start();
        ffmpeg.getInputStream().readAllBytes();
        assertEquals(0, ffmpeg.waitFor());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(menu instanceof MenuPage_MDA);
        assertEquals("Pick a photo", ((Button) menu.findViewById(R.id.pickPhoto)).getText().toString());
    }
}
