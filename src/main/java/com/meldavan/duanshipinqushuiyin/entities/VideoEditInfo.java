package com.meldavan.duanshipinqushuiyin.entities;

/**
 * A frame taken from a video: the image file and its time.
 */
public class VideoEditInfo {

    public String path;
    public long time;

    public String getPath() {
        return path;
    }
}
