/*
 * Lists the titles of the device's songs from MainApplication.getMusicFiles. A tap stores that
 * song in MainApplication, then runs the app's ffmpeg to copy the song's first MainActivity.time
 * milliseconds into TEMP_DIRECTORY_AUDIO/temp.mp3. On success it puts that path in music_edited
 * and opens AddMusic; if ffmpeg fails, a toast says so and the screen stays. The cut runs on the
 * main thread, and the tap handler waits for it.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyneren.independancevideomakerlavnya.ashwin.Classes.MusicData;
import com.cyneren.independancevideomakerlavnya.ashwin.R;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the device's songs; a pick cuts that song to the recorded length and opens AddMusic.
 */
public class SongEditActivity extends AppCompatActivity {

    /** The picked song cut to the recorded length; null until a song is picked. */
    public static String music_edited;
    /**
     * Kept in the same order as the titles, so a list position indexes the song directly.
     */
    private ArrayList<MusicData> songs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_edit);

        final MainApplication application = MainApplication.getInstance();
        songs = application.getMusicFiles();
        ArrayList<String> titles = new ArrayList<>();
        for (MusicData song : songs) {
            titles.add(song.track_Title);
        }
        ListView songList = findViewById(R.id.songList);
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MusicData song = songs.get(position);
                // The song is stored before cutting, so it stays set even when the cut fails.
                application.setMusicData(song);
                File edited = cutSong(song.track_data);
                if (edited == null) {
                    Toast.makeText(application, "song could not be cut", Toast.LENGTH_SHORT).show();
                    return;
                }
                music_edited = edited.getAbsolutePath();
                startActivity(new Intent(SongEditActivity.this, AddMusic.class));
            }
        });
    }

    /**
     * Cuts the song to the recorded length (MainActivity.time) into TEMP_DIRECTORY_AUDIO/temp.mp3
     * with the app's ffmpeg; null when ffmpeg fails.
     */
    private File cutSong(String path) {
        // Every pick writes the same temp.mp3, replacing the previous cut.
        FileUtils.TEMP_DIRECTORY_AUDIO.mkdirs();
        File edited = new File(FileUtils.TEMP_DIRECTORY_AUDIO, "temp.mp3");
        // -nostdin keeps ffmpeg from reading input, and -y lets it overwrite the old temp.mp3. -t
        // takes the seconds to keep, so a time of 2000 ms becomes "2.0". -c copy cuts without
        // re-encoding, so the cut falls on a packet boundary of the source.
        String[] cmd = {FileUtils.getFFmpeg(this), "-nostdin", "-y", "-loglevel", "error", "-i", path,
                "-t", String.valueOf(MainActivity.time / 1000.0), "-c", "copy", edited.getAbsolutePath()};
        try {
            // waitFor blocks until ffmpeg exits, and only exit code 0 counts as success.
            return Runtime.getRuntime().exec(cmd).waitFor() == 0 ? edited : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared, so code further up the thread can
            // still see it.
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
