/*
 * Lets the user pick a cover picture for a video and then puts it over the start of that video
 * with FFmpeg. On start it takes frames from the video, saves them as JPEG files in the cache
 * directory and lists them in a horizontal strip. Three sources each set selectedCoverPath and
 * show the picture in mIVContent: a tapped frame, a picture returned from SelectPictureActivity,
 * or a "selectCover" bus event. The toolbar's save button passes videoPath and selectedCoverPath
 * to FFmpeg, and ChangeCoverHandler gets the output path and the progress dialog. initListener and
 * initData both depend on the adapter that initViews creates.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import app.adapter.CoverAdapter;
import app.ui.callback.ChangeCoverHandler;
import app.common.AppHelper;
import app.util.LogUtils;
import app.media.picker.model.VideoItem;
import app.util.ToolbarHelper;
import app.dialog.ClipTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import yf.jackio.ffmpeg.FFmpeg;

public class ChangeCoverActivity extends BaseActivity {

    /**
     * Margin on each side of the content area. At a density where 56 dp is 168 px, a 1080 px
     * screen leaves 1080 - 336 = 744 px.
     */
    public static final int coverMargin= AppHelper.dpToPx(56);
    /**
     * Frames for the strip. The list is cleared and refilled by loadVideoFrames, and the adapter
     * is always given this same list object.
     */
    public List<VideoItem> covers=new ArrayList<>();
    public CoverAdapter coverAdapter;
    public int contentWidth;
    public RecyclerView rv_cover;
    public ImageView mIVContent;
    public TextView mTVAlbum;
    /**
     * selectedCoverPath stays null until a cover is chosen. The last choice from any source
     * overwrites it.
     */
    public String videoPath,selectedCoverPath;

    private List<String> coverPaths=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_cover;
    }

    @Override
    public void onClick(View view) {
        // The picker is sent option 14 and is started under request code 14. onActivityResult
        // checks that same code before it reads the "imgPath" extra.
        Intent intent = new Intent(context,SelectPictureActivity.class);
        intent.putExtra("option", 14);
        startActivityForResult(intent, 14);
    }

    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("\u66f4\u6539\u5c01\u9762");
        toolbarHelper.onBackPressed(v-> finish());
        toolbarHelper.setRightButton("\u4fdd\u5b58", v->{
            // With no cover chosen yet there is nothing to overlay.
            if (selectedCoverPath == null) {
                showToast("请先选择封面");
                return;
            }
            // Every save overwrites the same cache file (-y).
            final String outputPath=new File(context.getCacheDir(), LogUtils.concat(LogUtils.newBuilder("result_video"), ".mp4")).getAbsolutePath();
            ClipTask dialog = new ClipTask(context);
            // overlay the chosen picture on the first second of the video
            String[] cmd=new String[]{"-i",videoPath,"-i",selectedCoverPath,"-filter_complex","overlay=x='if(lte(t,1),0,NAN)':y=0","-y",outputPath};
            // The selected cover path is passed to FFmpeg as it is.
            FFmpeg.getInstance(context).execute(cmd,new ChangeCoverHandler(this,outputPath,dialog));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current cover unchanged.
        if(resultCode==RESULT_OK&&requestCode==14){
            selectedCoverPath=data.getStringExtra("imgPath");
            Glide.with(ChangeCoverActivity.this)
                    .load(selectedCoverPath)
                    .into(mIVContent);
        }
    }

    @Override
    public void initViews() {
        // The activity must be started with extras, and they must hold "videoPath", because
        // getExtras() is dereferenced directly.
        videoPath=getIntent().getExtras().getString("videoPath");
        contentWidth= AppHelper.getScreenWidth() -coverMargin*2;
        // Each strip item is given a tenth of the content width, for example 744 / 10 = 74 px with
        // integer division.
        coverAdapter=new CoverAdapter(context,contentWidth/10);
    }

    @Override
    public void initListener() {
        // A tap writes the same field that save reads. A strip frame therefore replaces a cover
        // picked earlier from the album, and the reverse is also true.
        coverAdapter.setOnCoverClickListener(coverItem -> {
            selectedCoverPath=coverItem.path;
            Glide.with(ChangeCoverActivity.this).load(selectedCoverPath).into(mIVContent);
        });
    }

    @Override
    public void initData() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_cover.setLayoutManager(layoutManager);
        rv_cover.setAdapter(coverAdapter);

        loadVideoFrames(videoPath);
    }

    /**
     * RxBus delivers events tagged "selectCover" here. Any posted object is turned into a path
     * with toString().
     */
    @Subscribe(tags = {@Tag("selectCover")})
    public void selectCover(Object data){
        selectedCoverPath=data.toString();
        Glide.with(ChangeCoverActivity.this).load(selectedCoverPath).into(mIVContent);
    }

    /**
     * Runs on the calling thread. It reads the duration, shows the frame at 0 s as the preview,
     * then writes one JPEG per second for roughly the first third of the video and lists them.
     */
    public void loadVideoFrames(String videoPath) {
        MediaMetadataRetriever retriever=new MediaMetadataRetriever();

        retriever.setDataSource(videoPath);

        // METADATA_KEY_DURATION is given in milliseconds, and integer division turns it into whole
        // seconds, so 10,500 ms gives 10. If the key is missing, extractMetadata returns null and
        // Integer.valueOf throws.
        int duration=Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))/1000;

        Bitmap frameBitmap=retriever.getFrameAtTime(0,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        mIVContent.setImageBitmap(frameBitmap);

        covers.clear();
        // Each load gets its own file names, so no thumbnail shows a frame cached for an earlier video.
        long stamp = System.currentTimeMillis();

        // Takes frames at 0, 1, … up to duration/3 seconds, inclusive. A 10 s video gives 10 / 3 =
        // 3, so four frames at 0 to 3 s. A video shorter than 3 s still gets its frame at 0.
        for (int i = 0; i <= duration/3; i++) {
            // getFrameAtTime takes microseconds, which is why the index is multiplied by 1000 *
            // 1000. OPTION_CLOSEST_SYNC returns the nearest sync frame, so neighbouring thumbnails
            // can show the same picture.
            Bitmap bitmap = retriever.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            // save each extracted frame as a cover candidate, in its own file
            final String path=new File(getCacheDir(),LogUtils.concat(LogUtils.newBuilder("result_video").append(stamp).append('_').append(i), ".jpg")).getAbsolutePath();
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(path);
                // Saves at JPEG quality 80. If writing fails, the error is only printed and the
                // item is still added with its path.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path passed here is what a tap later reports back as coverItem.path.
            VideoItem item=new VideoItem("",path,"",i);
            covers.add(item);

            // The adapter gets the list after every frame, not only once at the end.
            coverAdapter.setData(covers);
        }
        try {
            // Released only after the loop, because every frame is read from this one retriever.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
