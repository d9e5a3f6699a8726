package app.ui.picker;

/**
 * A screen that hosts a picker fragment and receives the chosen file.
 */
public interface PickerHost {
    /**
     * size is in bytes; dateTaken is the provider's text and may be null when it has no value.
     */
    void returnResult(String path, String dateTaken, long size);
}
