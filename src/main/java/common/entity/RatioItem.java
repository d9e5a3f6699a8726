/*
 * One crop ratio option: its label, its width-to-height ratio (-1 means free) and a list position
 * set later through setIndex.
 */
package common.entity;

/**
 * 裁剪比例条目：显示名称和宽高比（自由为 -1）
 */
public class RatioItem {

    public String name;

    public float ratio;

    public int index;

    public RatioItem(String name, float ratio) {
        this.name = name;
        this.ratio = ratio;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
