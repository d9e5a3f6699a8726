/*
 * Holds a video's name, path, date and duration, read directly or through getPath; CoverAdapter
 * loads each thumbnail from path.
 */
package app.media.picker.model;

/**
 * 视频条目：名称、路径、日期和时长（毫秒）
 */
public class VideoItem {

    public String name;

    public String path;

    public String date;

    public long duration;

    public VideoItem(String name, String path, String date, long duration) {
        this.name = name;
        this.path = path;
        this.date = date;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }
}
