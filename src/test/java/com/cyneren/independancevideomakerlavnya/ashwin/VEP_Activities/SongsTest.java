/*
 * Robolectric tests of the song list. The setup adds four MediaStore audio rows, of which only the
 * mp3 rows marked as music should be listed, and one test checks MainApplication.getMusicFiles
 * against that. The other tests pick a song in SongEditActivity. One checks that the song is cut
 * to MainActivity.time and passed on to AddMusic; the other checks that a song without a file
 * gives a toast and opens nothing.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.cyneren.independancevideomakerlavnya.ashwin.Classes.MusicData;
import com.cyneren.independancevideomakerlavnya.ashwin.R;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    /**
     * The path behind the "Zulu" row, kept so that a test can write a real mp3 there.
     */
    private File zulu;

    @Before
    public void addSongs() throws Exception {
        zulu = TestMedia.fileOf(TestMedia.audioRow("Zulu", "zulu.mp3", "audio/mpeg", true));
        TestMedia.audioRow("Alpha", "alpha.mp3", "audio/mpeg", true);
        // Memo is not marked as music and Wave is a WAV file, so both rows should be left out.
        TestMedia.audioRow("Memo", "memo.mp3", "audio/mpeg", false);
        TestMedia.audioRow("Wave", "wave.wav", "audio/x-wav", true);
    }

    @Test
    public void musicFilesAreTheMp3MusicByTitle() {
        ArrayList<MusicData> songs = MainApplication.getInstance().getMusicFiles();
        assertEquals(2, songs.size());
        // Sorted by title, Alpha comes before Zulu even though Zulu was added first.
        assertEquals("Alpha", songs.get(0).track_Title);
        assertEquals("Zulu", songs.get(1).track_Title);
        assertEquals(zulu.getPath(), songs.get(1).track_data);
    }

    @Test
    public void aPickedSongIsCutToTheRecordedLengthForAddMusic() throws Exception {
        // Only Zulu gets a file, a 10-second tone; Alpha's row names no file.
        TestMedia.song(10, zulu);
        // 6000 here yields a 6-second cut, which is checked below against ffprobe's duration
        // within 0.1 s.
        MainActivity.time = 6000;
        SongEditActivity activity = Robolectric.buildActivity(SongEditActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.songList);
        assertEquals("Alpha", list.getAdapter().getItem(0));
        assertEquals("Zulu", list.getAdapter().getItem(1));

        // Item 1 is Zulu.
        shadowOf(list).performItemClick(1);
        File edited = new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp.mp3");
        assertEquals(edited.getPath(), SongEditActivity.music_edited);
        assertEquals(6.0, Double.parseDouble(TestMedia.probe("format=duration", edited.getPath())), 0.1);
        assertEquals("Zulu", MainApplication.getInstance().getMusicData().track_Title);
        assertEquals(AddMusic.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSongThatCannotBeCutOpensNothing() {
        SongEditActivity activity = Robolectric.buildActivity(SongEditActivity.class).setup().get();
        // Item 0 is Alpha, whose row has no file, so cutting it fails.
        shadowOf((ListView) activity.findViewById(R.id.songList)).performItemClick(0);
        assertEquals("song could not be cut", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
