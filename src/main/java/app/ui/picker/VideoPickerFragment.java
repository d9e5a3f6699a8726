/*
 * Queries the media store once in onCreateView for file path, date taken and size, newest modified
 * first. The results go into three parallel lists that share the same indexes. A BaseAdapter draws
 * each cell with a Glide thumbnail and the size in megabytes. A tap passes the three values at
 * that index to the hosting activity, which must implement PickerHost. Subclasses change which
 * collection is queried by overriding getContentUri.
 */
package app.ui.picker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.meldavan.duanshipinqushuiyin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 本机视频列表（缩略图网格），点击后把路径、拍摄时间和大小交给宿主页面的 returnResult
 */
public class VideoPickerFragment extends Fragment {
    /**
     * paths, dates and sizes are filled together, so index i in each list describes the same file.
     */
    public final List<String> paths = new ArrayList<>();
    public final List<String> dates = new ArrayList<>();
    public final List<Long> sizes = new ArrayList<>();

    /**
     * Hook for subclasses; the query in onCreateView uses whatever Uri this returns.
     */
    public Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_picker, container, false);
        // The column order here fixes the cursor indexes 0, 1 and 2 read in the loop below.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.SIZE};
        Cursor cursor = requireContext().getContentResolver().query(getContentUri(), projection, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        // A null cursor leaves the lists empty, which gives an empty grid.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                dates.add(cursor.getString(1));
                sizes.add(cursor.getLong(2));
            }
            cursor.close();
        }
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one and inflates a new one only
                // otherwise.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker, parent, false);
                // Loads the thumbnail from the file path. The size label divides bytes by 1048576
                // and shows one decimal, so 3670016 bytes shows "3.5M".
                Glide.with(VideoPickerFragment.this).load(paths.get(position)).centerCrop()
                        .into((ImageView) view.findViewById(R.id.iv_thumb));
                ((TextView) view.findViewById(R.id.tv_size)).setText(
                        String.format(Locale.US, "%.1fM", sizes.get(position) / 1048576f));
                return view;
            }
        });
        // The hosting activity must implement PickerHost; otherwise this cast throws
        // ClassCastException when a cell is tapped.
        gridView.setOnItemClickListener((parent, view, position, id) ->
                ((PickerHost) requireActivity()).returnResult(paths.get(position), dates.get(position), sizes.get(position)));
        return gridView;
    }
}
