/*
 * Process helpers. exitValue throws IllegalThreadStateException while a process still runs, so
 * isProcessCompleted turns that into false without blocking. destroyProcess ignores null.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.libffmpeg;

public class Util {

    public static boolean isProcessCompleted(Process process) {
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }
}
