/*
 * Installs the ffmpeg program from the app's assets into the app's files folder and marks it
 * executable, so code can start it by the path FileUtils.getFFmpeg gives. loadBinary runs on the
 * calling thread and reports through the handler. When there is no asset, it throws before making
 * any handler call.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg;

import android.content.Context;

import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's ffmpeg program, which it carries among its assets as "ffmpeg".
 */
public class FFmpeg {

    private static final String ASSET = "ffmpeg";
    private final Context context;

    private FFmpeg(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FFmpeg getInstance(Context context) {
        // Each call makes a new instance; all of them use the application context and write the
        // same target file.
        return new FFmpeg(context);
    }

    /**
     * Installs the program from the assets at FileUtils.getFFmpeg, executable.
     */
    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        InputStream in;
        try {
            in = context.getAssets().open(ASSET);
        } catch (IOException e) {
            // A missing asset is reported by exception, not through the handler, and onStart is
            // never called.
            throw new FFmpegNotSupportedException("No ffmpeg program for this device");
        }
        handler.onStart();
        File program = new File(FileUtils.getFFmpeg(context));
        // The asset stream is closed along with the output whatever happens, and each load
        // overwrites the program file.
        try (InputStream input = in; OutputStream out = new FileOutputStream(program)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            if (!program.setExecutable(true)) {
                throw new IOException("Cannot make " + program + " executable");
            }
            handler.onSuccess();
        } catch (IOException e) {
            // A failure to copy or to mark the file executable reaches the handler as its message;
            // onFinish follows in both cases.
            handler.onFailure(e.getMessage());
        }
        handler.onFinish();
    }
}
