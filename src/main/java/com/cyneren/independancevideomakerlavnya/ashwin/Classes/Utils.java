package com.cyneren.independancevideomakerlavnya.ashwin.Classes;

import android.net.Uri;

import com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.FileUtils;

import java.io.File;

public class Utils {

    /**
     * The edited picture, in the app folder, that an editor returning result 321 for request 123
     * leaves there.
     */
    public static Uri getImageURI() {
        return Uri.fromFile(new File(FileUtils.APP_DIRECTORY, "edited_image.png"));
    }
}
