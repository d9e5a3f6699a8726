/*
 * Lists the device's videos from MediaStore in a grid, lets the user pick clips there or through
 * the system file picker, and joins the picked clips into one MP4 with FFmpeg. Each pick starts an
 * asynchronous remux of the clip into a TS file in the cache directory, then adds the clip to
 * selectedVideos and its TS path to tsPaths. The stitch button passes every TS path to FFmpeg's
 * concat protocol and copies the streams into result_video.mp4. initViews must run before
 * initData, which clears selectedVideos, and initData before initListener, which needs both
 * adapters.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.adapter.VideoAdapter;
import app.dialog.ClipTask;
import app.ui.callback.VideoStitchFfmpegHandler;
import app.util.MediaUtils;
import app.util.ToolbarHelper;

import app.common.AppHelper;
import app.media.picker.model.VideoFolder;
import app.media.picker.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;
import yf.jackio.ffmpeg.FFmpeg;

public class VideoStitchActivity extends BaseActivity {

    public RecyclerView mVideoRecyclerView;
    public VideoAdapter videoAdapter;
    /**
     * Filled once by initViews with one entry per run of consecutive rows that share a display
     * name, then handed to the grid adapter in initData.
     */
    public List<VideoItem> allVideos;
    /**
     * TS files of the chosen clips, appended when each clip is chosen, so the list stays aligned
     * with selectedVideos and removal by index takes the same clip from both.
     */
    public List<String> tsPaths = new ArrayList<>();
    public VideoAdapter stitchAdapter;
    public RecyclerView mStitchRecyclerView;
    /**
     * Created in initViews, so it is null until that has run; shown by the horizontal stitch list.
     */
    public List<VideoItem> selectedVideos;
    public Button mBTNStitch;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_videoclip;
    }

    @Override
    public void initViews() {
        tsPaths.clear();
        // Index 0 is read as the file path, 1 as the duration in milliseconds and 3 as the display
        // name; index 2 is queried but never read.
        String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DISPLAY_NAME};
        // Rows come sorted by bucket name, then newest modification first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, thumbColumns,
                null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME
                        + " ASC, " + MediaStore.Video.Media.DATE_MODIFIED
                        + " DESC");
        // The row count is only an upper bound for the capacity, since rows may be skipped or
        // merged.
        allVideos = new ArrayList<>(cursor.getCount());
        selectedVideos = new ArrayList<>();
        VideoFolder folder = null;
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(3);
                // Rows without a display name are dropped; continue inside a do-while still runs
                // the moveToNext condition, so the loop goes on to the next row.
                if (AppHelper.isEmpty(name) || name.equals("")) {
                    continue;
                }
                // Only neighbouring rows merge: display names A, A, B give two entries, and the
                // first entry's count is incremented once.
                if (folder != null && folder.name.equals(name)) {
                    folder.count++;
                } else {
                    String path = cursor.getString(0);
                    long duration = cursor.getLong(1);
                    // Path and duration come from the first row of each run; later rows in the run
                    // only raise the count, and the duration is narrowed from long to int.
                    folder = new VideoFolder(name, path, "", (int) duration);
                    allVideos.add(folder);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

    }

    @Override
    public void initListener() {
        // A grid tap picks that video for stitching; tapping the same video again picks it again
        // with a new TS file.
        videoAdapter.setOnVideoClickListener(new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onPositionClick(int absolutePosition) {

            }

            @Override
            public void onVideoClick(VideoItem item) {
                // Conversion runs asynchronously; the item and its TS path are listed at once.
                convertVideo(VideoStitchActivity.this, item.path);
                selectedVideos.add(item);
                // The whole list is handed to the adapter again after every add.
                stitchAdapter.setVideos(selectedVideos);
            }
        });

        // In the stitch list only position clicks act, and they drop the picked clip at that
        // index.
        stitchAdapter.setOnVideoClickListener(new VideoAdapter.OnVideoClickListener() {
            @Override
            public void onPositionClick(int absolutePosition) {
                Log.d(tag, "onCloseClick");
                // The same index is removed from both lists, which stay in step.
                selectedVideos.remove(absolutePosition);
                tsPaths.remove(absolutePosition);
                Log.d(tag, "remove");
                stitchAdapter.insertVideos(absolutePosition, selectedVideos);
            }

            @Override
            public void onVideoClick(VideoItem item) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Fewer than two picks only shows a toast, and nothing runs.
        if (selectedVideos.size() == 0 || selectedVideos.size() == 1){
            showToast("请选择需要拼接的至少2个以上的视频！");
        } else {
            final ClipTask clipTask = new ClipTask(context);
            FFmpeg ffmpeg = FFmpeg.getInstance(context);
            // The output name is fixed, and -y in the command makes FFmpeg overwrite an earlier
            // result rather than stop.
            File dir = context.getCacheDir();
            String outputPath = new File(dir, "result_video" + ".mp4")
                    .getAbsolutePath();
            // For tsPaths [a.ts, b.ts] the loop yields concat:a.ts|b.ts; the prefix is written
            // once and a bar goes before every path after the first.
            String concatInput = "concat:";
            for (int i = 0; i < tsPaths.size(); i++) {

                String path = tsPaths.get(i);
                StringBuilder builder = new StringBuilder();
                builder.append(concatInput);
                if (i != 0) {
                    builder.append("|");
                }
                builder.append(path);
                concatInput = builder.toString();
            }
            // Streams are copied without re-encoding; aac_adtstoasc converts the ADTS AAC from the
            // TS input to the form MP4 stores, and +faststart puts the index at the front of the
            // file.
            String[] command = {"-i", concatInput, "-c", "copy", "-bsf:a", "aac_adtstoasc", "-movflags", "+faststart", "-y", outputPath};
            // The loading dialog is created here and passed, with the output path, to the result
            // handler.
            ffmpeg.execute(command,new VideoStitchFfmpegHandler(this,outputPath,clipTask));
        }
    }

    /**
     * Static entry used by the grid listener; it only forwards to convertToTs on the given
     * activity.
     */
    public static void convertVideo(VideoStitchActivity activity, String path){
        activity.convertToTs(path);
    }

    /**
     * Remuxes one clip to MPEG-TS so that the stitch step can join the clips through the concat
     * protocol.
     */
    public final void convertToTs(String path) {
        File dir = context.getCacheDir();
        // Every conversion writes a cache file of its own, listed in tsPaths at once.
        File tsFile = new File(dir, "result_video" + System.nanoTime() + ".ts");
        final String outputPath = tsFile.getAbsolutePath();
        tsPaths.add(outputPath);
        // Both codecs are copied; h264_mp4toannexb rewrites the H.264 stream into the Annex B
        // start-code form that TS carries.
        String[] convert = {"-i", path, "-vcodec", "copy", "-acodec", "copy", "-vbsf", "h264_mp4toannexb", outputPath};
        // These callbacks only log, so neither success nor failure changes tsPaths or the lists on
        // screen.
        FFmpeg.getInstance(context).execute(convert, new FFcommandExecuteResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(String message) {

            }

            @Override
            public void onFailure(String message) {
                Log.e(tag, "onFailure.message:" + message);
            }

            @Override
            public void onSuccess(String message) {
                Log.e(tag, "onSuccess.message:" + message);
                Log.d(tag, "ts.size:" + tsPaths.size());
            }
        });
    }

    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        // The back button finishes the activity, and the right-hand text opens the system picker
        // for any video type.
        toolbarHelper.setTitle("视频拼接");
        toolbarHelper.onBackPressed(v -> finish());
        toolbarHelper.setRightText("本地选择", v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");// 设置类型
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Request code 1 is sent, but onActivityResult does not check it.
            startActivityForResult(intent, 1);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick leaves both lists unchanged.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String realPath;
            // Only above KitKat is the picked file used; on KitKat and older the result is
            // ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // The path from MediaUtils.getPath becomes both FFmpeg's input and the new item's
                // path.
                realPath = MediaUtils.getPath(context, uri);
                convertToTs(realPath);
                // Same order as a grid pick: convertToTs records the TS path first, then the item
                // is added, so the two lists keep matching indexes.
                VideoItem item = new VideoItem("",realPath,"",0L);
                selectedVideos.add(item);
                stitchAdapter.setVideos(selectedVideos);
            }
        }
    }

    @Override
    public void initData() {
        // selectedVideos must already exist here, so this relies on initViews having run.
        selectedVideos.clear();
        // The grid shows four videos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        mVideoRecyclerView.setLayoutManager(layoutManager);
        mVideoRecyclerView.setHasFixedSize(true);
        videoAdapter = new VideoAdapter(context, 0);
        mVideoRecyclerView.setAdapter(videoAdapter);
        videoAdapter.setVideos(allVideos);

        // Picked clips scroll horizontally in their own list with a separate adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideoStitchActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mStitchRecyclerView.setLayoutManager(linearLayoutManager);
        stitchAdapter = new VideoAdapter(context, 1);
        mStitchRecyclerView.setAdapter(stitchAdapter);
    }
}
