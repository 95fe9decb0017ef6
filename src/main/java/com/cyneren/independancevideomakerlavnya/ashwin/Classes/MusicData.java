package com.cyneren.independancevideomakerlavnya.ashwin.Classes;

/**
 * One song of the device's music, as MainApplication.getMusicFiles reads it from MediaStore.
 */
public class MusicData {
    public long track_Id;
    public String track_Title;
    public String track_data;
    public long track_duration;
    public String track_displayName;
}
