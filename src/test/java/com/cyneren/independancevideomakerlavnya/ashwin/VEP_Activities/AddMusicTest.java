/*
 * Robolectric tests of AddMusic, the screen that plays the recorded video with the cut song and
 * saves the two mixed. Setup makes a real 2-second video and song with TestMedia's ffmpeg. It also
 * sets the static fields the earlier screens fill: MainActivity.time, ScreenRecorder.videoName,
 * SongEditActivity.music_edited and the music data. Every MediaPlayer made is recorded so tests
 * can check its state, and invalid calls on one throw as on a device. The tests cover playing,
 * pausing and saving; saving with no cut song; the picked-file and reload results; and
 * AddMusic.from copying a content Uri.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.VideoView;

import com.cyneren.independancevideomakerlavnya.ashwin.Classes.MusicData;
import com.cyneren.independancevideomakerlavnya.ashwin.R;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {

    /**
     * The cut song; after a reload, the track path must point back to it.
     */
    private File editedSong;
    /**
     * Shadows in creation order. The reload test expects the reload to release the first player
     * and destroy to release the second.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** A 2 s recording and the song cut to it, as the screens before AddMusic leave them. */
    @Before
    public void recordAndCutASong() throws Exception {
        // The recorded length in milliseconds, which both the song cut and the mix go by.
        MainActivity.time = 2000;
        File video = new File(FileUtils.APP_DIRECTORY, "video_test.mp4");
        video.getParentFile().mkdirs();
        // The lavfi testsrc source draws a 160×120 test pattern at 10 frames a second. Two seconds
        // make 20 frames, encoded as H.264 in yuv420p.
        TestMedia.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", video.getPath());
        ScreenRecorder.videoName = video.getPath();
        // A 2-second song at the very path SongEditActivity's cut writes.
        editedSong = TestMedia.song(2, new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp.mp3"));
        SongEditActivity.music_edited = editedSong.getPath();
        // Robolectric's MediaPlayer cannot read the file, so this declares it lasts 2000 ms and
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(editedSong)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        MainApplication.getInstance().setMusicData(new MusicData());
        // The listener runs for every MediaPlayer made during a test, including those AddMusic
        // makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // throws as a phone does
            players.add(shadow);
        });
    }

    /**
     * The drawable resource a button's background was made from, used to check the play and pause
     * icons.
     */
    private static int background(Button button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playsThenSavesTheVideoWithTheSong() throws Exception {
        AddMusic addMusic = Robolectric.buildActivity(AddMusic.class).setup().get();
        // AddMusic must register itself as MainApplication's progress receiver when it is created.
        assertSame(addMusic, MainApplication.getInstance().getOnProgressReceiver());
        VideoView video = addMusic.findViewById(R.id.videoView);
        Button play = addMusic.findViewById(R.id.play_video);
        // The video plays as soon as the screen opens. Each click on play toggles it, and pausing
        // shows the play icon.
        assertTrue(video.isPlaying());
        play.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.btn_play, background(play));
        play.performClick();
        assertTrue(video.isPlaying());

        addMusic.findViewById(R.id.save_video).performClick();
        Intent saved = shadowOf(addMusic).getNextStartedActivity();
        // SaveActivity starts only when the mix finishes, which happens on another thread, so
        // right after the click nothing has started.
        assertNull(saved); // ffmpeg still mixes off the main thread
        // Polls for up to 600 × 50 ms = 30 s. Each round runs queued main-thread work, so a finish
        // callback posted there can start SaveActivity.
        for (int wait = 0; saved == null && wait < 600; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            saved = shadowOf(addMusic).getNextStartedActivity();
        }
        assertEquals(SaveActivity.class.getName(), saved.getComponent().getClassName());
        String path = saved.getStringExtra(Intent.EXTRA_TEXT);
        // The saved file sits in India_Photo_Effects_S on external storage; its name is digits and
        // dashes followed by .mp4.mkv.
        assertTrue(path, path.matches(Environment.getExternalStorageDirectory() + "/India_Photo_Effects_S/[-0-9]+\\.mp4\\.mkv"));
        // ffprobe must find exactly one video stream followed by one audio stream.
        assertEquals("video\naudio", TestMedia.probe("stream=codec_type", path));

        SaveActivity saveActivity = Robolectric.buildActivity(SaveActivity.class, saved).setup().get();
        // The Intent that AddMusic sent opens SaveActivity with the video already playing.
        assertTrue(((VideoView) saveActivity.findViewById(R.id.videoView)).isPlaying());
    }

    @Test
    public void withoutAnEditedSongNothingIsSaved() {
        // With no cut song, saving shows "music not saved" and starts nothing.
        SongEditActivity.music_edited = null;
        AddMusic addMusic = Robolectric.buildActivity(AddMusic.class).setup().get();
        addMusic.findViewById(R.id.save_video).performClick();
        assertEquals("music not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(addMusic).getNextStartedActivity());
    }

    @Test
    public void aPickedFileAndAReloadReachTheScreen() {
        // With no music data, the screen must still open and play the video.
        MainApplication.getInstance().setMusicData(null);
        ActivityController<AddMusic> controller = Robolectric.buildActivity(AddMusic.class).setup();
        AddMusic addMusic = controller.get();
        assertTrue(((VideoView) addMusic.findViewById(R.id.videoView)).isPlaying());
        // Request code 1 with a file Uri is a picked song: its path and its file name land in
        // AddMusic's static fields.
        addMusic.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/Music/picked.mp3"))));
        assertEquals("/sdcard/Music/picked.mp3", AddMusic.music2Path);
        assertEquals("picked.mp3", AddMusic.music2FileName);

        // A different track path makes the reload's effect visible.
        MainApplication.getInstance().getMusicData().track_data = "another song";
        // Request code 104 is the reload. It must set the track path back to the cut song and
        // release the first player, leaving a second one that destroy releases.
        addMusic.onActivityResult(104, Activity.RESULT_OK, null);
        assertEquals(editedSong.getAbsolutePath(), MainApplication.getInstance().getMusicData().track_data);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void fromCopiesWhatAUriPointsAtUnderItsName() throws Exception {
        // TestMedia makes an audio row displayed as tune.mp3, and a 1-second song is written to
        // the file behind it. from must copy that file byte for byte, under the row's display
        // name.
        Uri tune = TestMedia.audioRow("Tune", "tune.mp3", "audio/mpeg", true);
        File original = TestMedia.song(1, TestMedia.fileOf(tune));
        File copy = AddMusic.from(RuntimeEnvironment.getApplication(), tune);
        assertEquals("tune.mp3", copy.getName());
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
