package com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg.exceptions;

/**
 * Thrown when the app carries no ffmpeg program for this device.
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
