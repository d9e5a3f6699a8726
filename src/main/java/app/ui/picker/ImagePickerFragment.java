/*
 * Reuses the video picker grid unchanged and only points its query at external image media instead
 * of video.
 */
package app.ui.picker;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 本机图片列表，与视频列表相同，数据来自 MediaStore.Images
 */
public class ImagePickerFragment extends VideoPickerFragment {
    @Override
    public Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
