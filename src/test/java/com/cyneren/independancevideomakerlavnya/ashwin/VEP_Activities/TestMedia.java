/*
 * Helpers that make media for the tests. audioRow inserts a MediaStore audio row, fileOf resolves
 * a row to its file path, song writes a tone to a file with the app's ffmpeg, and probe reads a
 * value back with ffprobe. Making a row and making a file are separate steps, so a test can list a
 * song whose file never exists.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.VEP_Activities;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Media for the tests: made with the app's installed ffmpeg, and listed in MediaStore. */
final class TestMedia {

    static void ffmpeg(String... args) throws IOException, InterruptedException {
        // Runs the app's own ffmpeg binary with stdin reading turned off, existing output
        // overwritten and only errors logged; the caller's arguments follow these options.
        List<String> command = new ArrayList<>(Arrays.asList(FileUtils.getFFmpeg(RuntimeEnvironment.getApplication()),
                "-nostdin", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(args));
        // inheritIO sends ffmpeg's messages to the test's console, and any nonzero exit code fails
        // the test.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** ffprobe's plain answer for one -show_entries question about a file. */
    static String probe(String entries, String path) throws IOException {
        // This runs the ffprobe found on the system path rather than one located through
        // FileUtils; csv=p=0 prints bare values without the section name.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        // Reading to the end of the output waits for ffprobe to close its output; trim drops the
        // trailing newline so that a duration parses as a number.
        return new String(process.getInputStream().readAllBytes()).trim();
    }

    static File song(int seconds, File file) throws IOException, InterruptedException {
        // ffmpeg does not create the folders for its output file.
        file.getParentFile().mkdirs();
        // The lavfi sine source makes a 440 Hz tone that lasts the given number of seconds,
        // encoded as MP3 with libmp3lame.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "libmp3lame", file.getPath());
        return file;
    }

    /** A MediaStore audio row; the file it names is not made. */
    static Uri audioRow(String title, String displayName, String mimeType, boolean isMusic) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        // IS_MUSIC is stored as 1 or 0.
        values.put(MediaStore.Audio.Media.IS_MUSIC, isMusic ? 1 : 0);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    static File fileOf(Uri row) {
        return new File(PathUtil.getPath(RuntimeEnvironment.getApplication(), row));
    }
}
