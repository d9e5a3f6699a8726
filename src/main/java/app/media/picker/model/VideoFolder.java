/*
 * count starts at 1 for the first item merged in; the int duration widens into the parent's long
 * field.
 */
package app.media.picker.model;

/**
 * 同名视频合并后的条目，count 为合并的条数
 */
public class VideoFolder extends VideoItem {

    public int count;

    public VideoFolder(String name, String path, String date, int duration) {
        super(name, path, date, duration);
        this.count = 1;
    }
}
