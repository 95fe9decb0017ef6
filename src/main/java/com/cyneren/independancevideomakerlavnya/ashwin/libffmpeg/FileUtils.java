package com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class FileUtils {

    /** The app's folder on external storage: the recorded videos. */
    public static final File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), "India_Photo_Effects");
    /** Where the edited song, temp.mp3, lives. */
    public static final File TEMP_DIRECTORY_AUDIO = new File(APP_DIRECTORY, ".temp_audio");
    /** The folder of the saved videos, set by AddMusic. */
    public static String savedVideosFolder;

    /**
     * The path of the app's own ffmpeg program, installed there by FFmpeg.loadBinary.
     */
    public static String getFFmpeg(Context context) {
        return new File(context.getFilesDir(), "ffmpeg").getAbsolutePath();
    }
}
