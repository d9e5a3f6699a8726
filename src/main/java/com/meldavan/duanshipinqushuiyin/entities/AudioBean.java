package com.meldavan.duanshipinqushuiyin.entities;

/**
 * A song on the device: its name, file path and size.
 */
public class AudioBean {

    public String name;
    public String path;
    /**
     * A long here, while MediaUtils.formatSize takes an int.
     */
    public long size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
