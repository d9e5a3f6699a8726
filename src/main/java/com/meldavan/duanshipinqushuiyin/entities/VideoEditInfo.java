package com.meldavan.duanshipinqushuiyin.entities;

/**
 * A frame taken from a video: the image file.
 */
public class VideoEditInfo {

    /**
     * Where the frame's image was written; getPath returns it unchanged.
     */
    public String path;

    public String getPath() {
        return path;
    }
}
