/*
 * Keeps process-wide state for the app: a static reference to itself, the selected music, a
 * progress callback and several mode flags. At start it creates the app directory when no
 * permission check is needed, then loads the FFmpeg binary with callbacks that do nothing.
 * getMusicFiles lists the device's MP3 music from MediaStore as MusicData objects.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.cyneren.independancevideomakerlavnya.ashwin.Classes.MusicData;
import com.cyneren.independancevideomakerlavnya.ashwin.Classes.OnProgressReceiver;
import com.cyneren.independancevideomakerlavnya.ashwin.Classes.PermissionModelUtil;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FFmpeg;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;
import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.util.ArrayList;

/**
 * Application Class
 */

public class MainApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static MainApplication mInstance;

    MusicData musicData;
    public boolean isEditModeEnable = false;
    public boolean isFristTimeTheme = true;
    public boolean isFromSdCardAudio = false;
    public boolean isSelectSYS = false;
    private OnProgressReceiver onProgressReceiver;
    public int posForAddMusicDialog = 0;

    public static synchronized MainApplication getInstance() {
        return mInstance;
    }

    public void onCreate() {
        super.onCreate();
        mInstance = this;
        MultiDex.install(this);
        // The directory is created here only when needPermissionCheck returns false and it does
        // not exist yet.
        if (!new PermissionModelUtil(this).needPermissionCheck() && !FileUtils.APP_DIRECTORY.exists()) {
            FileUtils.APP_DIRECTORY.mkdirs();
        }
        try {
            // If FFmpeg is not supported on the device, the exception is only printed and startup
            // continues.
            loadLib();
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void loadLib() throws FFmpegNotSupportedException {
        // All callbacks are empty, so the success or failure of the load is not recorded here.
        FFmpeg.getInstance(this).loadBinary(new FFmpegLoadBinaryResponseHandler() {
            public void onFailure() {
            }

            public void onSuccess() {
            }

            public void onSuccess(String message) {
            }

            public void onStart() {
            }

            public void onFinish() {
            }

            public void onFailure(String message) {
            }
        });
    }

    public OnProgressReceiver getOnProgressReceiver() {
        return this.onProgressReceiver;
    }

    public MusicData getMusicData() {
        return this.musicData;
    }

    public void setMusicData(MusicData musicData) {
        this.musicData = musicData;
    }

    public void setOnProgressReceiver(OnProgressReceiver onProgressReceiver) {
        this.onProgressReceiver = onProgressReceiver;
    }

    private boolean isAudioFile(String file) {
        // Case-sensitive suffix test: song.mp3 passes, but song.MP3 and empty or null paths do
        // not.
        return !TextUtils.isEmpty(file) && file.endsWith(".mp3");
    }

    public ArrayList<MusicData> getMusicFiles() {
        ArrayList<MusicData> audioFileList = new ArrayList<>();
        // Asks MediaStore for music entries only (is_music != 0), sorted by title, with id, title,
        // file path, display name and duration.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "_data", "_display_name", "duration"}, "is_music != 0", null, "title ASC");
        int trackId = cursor.getColumnIndex("_id");
        int trackTitle = cursor.getColumnIndex("title");
        int trackDisplayName = cursor.getColumnIndex("_display_name");
        int data = cursor.getColumnIndex("_data");
        int duration = cursor.getColumnIndex("duration");
        // Each row whose path passes isAudioFile becomes a MusicData. The list keeps title order
        // and is empty when nothing matches.
        while (cursor.moveToNext()) {
            String path = cursor.getString(data);
            if (isAudioFile(path)) {
                MusicData musicData = new MusicData();
                musicData.track_Id = cursor.getLong(trackId);
                musicData.track_Title = cursor.getString(trackTitle);
                musicData.track_data = path;
                musicData.track_duration = cursor.getLong(duration);
                musicData.track_displayName = cursor.getString(trackDisplayName);
                audioFileList.add(musicData);
            }
        }
        // Closed once all rows are read, before the list is returned.
        cursor.close();
        return audioFileList;
    }
}
