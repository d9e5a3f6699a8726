/*
 * Plays the chosen video under a crop window, lets the user fix the window to one of several
 * aspect ratios, and turns the window into an ffmpeg crop of the video. initViews fills
 * ratioItems. initData then builds one TextView per item and starts playback, and onClick reads
 * the item back from the clicked view's tag to set the window's ratio. Once the player reports the
 * video size, a placeholder bitmap is stretched to exactly that size, so the crop view lays out
 * with the video's proportions. The toolbar's 剪裁 action maps the window from view pixels into
 * video pixels and runs ffmpeg, writing to a fixed file in the cache directory.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.dialog.ClipTask;
import app.ui.callback.FreeClipHandler;
import app.util.AppUtils;
import app.util.ToolbarHelper;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.ImageViewUtil;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import common.entity.RatioItem;
import common.theme.ThemeColors;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yf.jackio.ffmpeg.FFmpeg;

/**
 * 自由裁剪界面
 */
public class FreeClipActivity extends BaseActivity {

    /**
     * Read from the "videoPath" intent extra in initViews, then passed unchanged both to the
     * VideoView and as ffmpeg's -i argument.
     */
    public String videoPath;// 需要裁剪的视频路径

    public FrameLayout mRlVideo;
    public VideoView videoView;
    public CropImageView mCropImageView;
    /**
     * Placeholder decoded from a drawable in initData; only its top-left pixel is used, as the
     * source that scaleBitmap is stretched from.
     */
    public Bitmap bitmap;// 裁剪框底图
    /**
     * Null until the player first reports the video size. After that its width and height equal
     * the video's, so crop coordinates measured on it are video pixel coordinates. It is replaced
     * on every size change.
     */
    public Bitmap scaleBitmap;// 按视频宽高缩放后的底图

    // 用于下方比例调节控件
    public LinearLayout llClipRatio;// 下方比例调节单元子控件布局

    /**
     * Set to the first ratio view by initData. onClick dereferences it to restore the old view's
     * colour, so no click may be handled before initData has run.
     */
    public TextView selectedRatioView; // 当前选择比例的TextView

    //比例列表item
    public List<RatioItem> ratioItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_clip;
    }

    @Override
    public void initViews() {
        Log.d(tag, "num:" + MainActivity.initNum);
        videoPath = getIntent().getStringExtra("videoPath");
        // 添加比例条目
        ratioItems.add(new RatioItem("自由", -1f));
        // Item order here is the order of the views built in initData, whose per-index branches
        // pick each view's size and background, so reordering or inserting items changes which
        // drawable a ratio gets; onClick matches items by name, not by the float value.
        ratioItems.add(new RatioItem("1:1", 1f));
        ratioItems.add(new RatioItem("9:16", 9 / 16f));
        ratioItems.add(new RatioItem("16:9", 16 / 9f));
        ratioItems.add(new RatioItem("3:4", 0.75f));
        ratioItems.add(new RatioItem("4:3", 0.75f));
    }

    @Override
    public void onClick(View view) {
        this.selectedRatioView.setTextColor(ThemeColors.TEXT_COLOR_NORMAL);
        // The tag holds the RatioItem stored last in initData's loop, which replaced the earlier
        // integer tag; that is what makes this cast succeed.
        RatioItem item = (RatioItem) view.getTag(); // 获取item对应的比例
        this.selectedRatioView = (TextView) view;
        this.selectedRatioView.setTextColor(ThemeColors.TEXT_COLOR_SELECTED);
        // 设置截取框比例
        String ratioName = item.name;
        // Fixed ratio is switched on first and only the 自由 case turns it off again; a name
        // matching no case leaves the window fixed at whichever ratio was set before.
        mCropImageView.setFixedAspectRatio(true);
        switch (ratioName) {
            case "自由":
                mCropImageView.setFixedAspectRatio(false);
                break;
            case "1:1":
                mCropImageView.setAspectRatio(1, 1);
                break;
            case "9:16":
                mCropImageView.setAspectRatio(9, 16);
                break;
            case "16:9":
                mCropImageView.setAspectRatio(16, 9);
                break;
            case "3:4":
                mCropImageView.setAspectRatio(3, 4);
                break;
            case "4:3":
                mCropImageView.setAspectRatio(4, 3);
                break;
            default:
        }
    }

    @Override
    public void onMessageEvent(ToolbarHelper titleBar) {
        titleBar.setTitle("自由剪裁");
        titleBar.onBackPressed(view -> finish());
        titleBar.setRightText("剪裁", view -> {
            // Until the video reports its size there is no picture to map the window onto.
            if (scaleBitmap == null) {
                return;
            }
            // Because the command starts with -y, ffmpeg overwrites this same cache file on every
            // crop, so each run replaces the previous result.
            File outputFile = new File(context.getCacheDir(), "result_video" + ".mp4");
            String outputFilePath = outputFile.getAbsolutePath();
            ClipTask clipTask = new ClipTask(context);

            // 截取框坐标减去视频画面在控件中的偏移
            Rect trueRect = ImageViewUtil.getBitmapRectCenterInside(scaleBitmap, mCropImageView);
            // Edge coordinates are the crop window's sides in the crop view's own pixels.
            // Subtracting trueRect's origin makes them relative to where the picture is drawn: a
            // left edge at 150 with the picture starting at 50 gives x = 100.
            float x = Edge.LEFT.getCoordinate() - trueRect.left;
            float y = Edge.TOP.getCoordinate() - trueRect.top;
            float cropViewRightRatio = Edge.RIGHT.getCoordinate() - trueRect.left;
            float cropViewBottomRatio = Edge.BOTTOM.getCoordinate() - trueRect.top;
            // Window width and height, still in view pixels despite the Ratio names.
            float cropViewWidthRatio = cropViewRightRatio - x; // 截取框的比例
            float cropViewHeightRatio = cropViewBottomRatio - y;
            if (x == 0) {
                x = 1;
            }
            if (y == 0) {
                y = 1;
            }
            int rectTrueWidth = trueRect.width();
            int rectTrueHeight = trueRect.height();
            int bitmapWidth = scaleBitmap.getWidth();
            int bitmapHeight = scaleBitmap.getHeight();
            float tmpRatio = 1000f; // 为了提升精度，*1000
            // The view-to-video scale factor is kept in thousandths with integer division. For a
            // 1920-wide video shown 960 wide, 1920*1000/960 = 2000, so x = 100 becomes
            // 100*2000/1000 = 200. An inexact factor is truncated: 1080*1000/700 = 1542, a factor
            // of 1.542. A trueRect width or height of 0 would throw ArithmeticException here.
            float newX = x * (bitmapWidth * (int) tmpRatio / rectTrueWidth) / tmpRatio;
            float newY = y * (bitmapHeight * (int) tmpRatio / rectTrueHeight) / tmpRatio;
            float newCropViewWidth = cropViewWidthRatio
                    * (bitmapWidth * (int) tmpRatio / rectTrueWidth)
                    / tmpRatio;
            float newCropViewHeight = cropViewHeightRatio
                    * (bitmapHeight * (int) tmpRatio / rectTrueHeight)
                    / tmpRatio;
            // In the command below the cast binds before /2*2, so each crop size is truncated and
            // then rounded down to even (301.7 → 301 → 300), while x and y go in as decimal
            // floats.
            Log.e(tag, "cropView w: " + newCropViewWidth + ", cropView h: " + newCropViewHeight +
                    "x: " + newX + "y: " + newY);
            // -i input -strict -2 -vf crop=480:480:0:0 -preset fast output；宽高取偶数
            // One argument each, so a path with spaces stays whole.
            String[] commands = {"-y", "-i", videoPath, "-strict", "-2", "-vf",
                    "crop=" + ((int) newCropViewWidth / 2 * 2 + ":" + (int) newCropViewHeight / 2 * 2 + ":" +
                            newX + ":" + newY),
                    "-preset", "fast", outputFilePath};

            // Completion is left to FreeClipHandler, which gets the output path and the ClipTask
            // created above.
            FFmpeg ffmpeg = FFmpeg.getInstance(this);
            ffmpeg.execute(commands, new FreeClipHandler(this, outputFilePath, clipTask));
        });
    }

    @Override
    public void initData() {
        Glide.get(this).clearMemory();
        AppUtils.getStoragePath(this, false);
        // 添加媒体比例单元，设置当前选择项
        llClipRatio.removeAllViews();
        LinearLayout.LayoutParams maxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        maxParams.gravity = Gravity.CENTER_VERTICAL;
        // Default margins for every ratio view; each index branch below then overwrites them
        // through the view's own layout params.
        int leftPx = (int) getResources().getDimension(R.dimen.x32);
        int rightPx = (int) getResources().getDimension(R.dimen.x17);
        maxParams.leftMargin = leftPx;
        maxParams.rightMargin = rightPx;
        // Each index selects a fixed size, margin set and background drawable, so index i must
        // line up with the i-th entry added in initViews; every index past 4 takes the last
        // branch.
        for (int i = 0, j = ratioItems.size(); i < j; i++) {
            TextView txtRatioUnit = new TextView(this);
            txtRatioUnit.setGravity(Gravity.CENTER);
            txtRatioUnit.setTextColor(ThemeColors.TEXT_COLOR_NORMAL);
            txtRatioUnit.setTextSize(14);
            RatioItem item = ratioItems.get(i);
            txtRatioUnit.setText(item.name);
            llClipRatio.addView(txtRatioUnit, maxParams);
            txtRatioUnit.setTag(i);
            int leftAndRight;
            int topAndBottom;
            int width;
            int height;
            // Only index 0 gets the selected background here; later clicks change text colour
            // alone, never backgrounds.
            if (i == 0) {
                // 默认选中第一项
                this.selectedRatioView = txtRatioUnit;
                txtRatioUnit.setBackgroundResource(R.drawable.bcg_ratio_selected);
                leftAndRight = (int) getResources().getDimension(R.dimen.x35);
                topAndBottom = (int) getResources().getDimension(R.dimen.x26);
                width = (int) getResources().getDimension(R.dimen.x62);
                height = width;
                txtRatioUnit.setWidth(width);
                txtRatioUnit.setHeight(height);
                ((LinearLayout.LayoutParams) txtRatioUnit.getLayoutParams())
                        .setMargins(leftAndRight, topAndBottom, leftAndRight, topAndBottom);
            } else if (i == 1) {
                leftAndRight = (int) getResources().getDimension(R.dimen.x43);
                topAndBottom = (int) getResources().getDimension(R.dimen.x26);
                width = (int) getResources().getDimension(R.dimen.x62);
                height = width;
                txtRatioUnit.setWidth(width);
                txtRatioUnit.setHeight(height);
                ((LinearLayout.LayoutParams) txtRatioUnit.getLayoutParams())
                        .setMargins(leftAndRight, topAndBottom, leftAndRight, topAndBottom);
                txtRatioUnit.setBackgroundResource(R.drawable.bcg_ratio_1_1);
            } else if (i == 2) {
                leftAndRight = (int) getResources().getDimension(R.dimen.x36);
                topAndBottom = (int) getResources().getDimension(R.dimen.x22);
                width = (int) getResources().getDimension(R.dimen.x62);
                height = (int) getResources().getDimension(R.dimen.x84);
                txtRatioUnit.setWidth(width);
                txtRatioUnit.setHeight(height);
                ((LinearLayout.LayoutParams) txtRatioUnit.getLayoutParams())
                        .setMargins(leftAndRight, topAndBottom, leftAndRight, topAndBottom);
                txtRatioUnit.setBackgroundResource(R.drawable.bcg_ratio_9_16);
            } else if (i == 3) {
                leftAndRight = (int) getResources().getDimension(R.dimen.x26);
                topAndBottom = (int) getResources().getDimension(R.dimen.x26);
                width = (int) getResources().getDimension(R.dimen.x84);
                height = (int) getResources().getDimension(R.dimen.x62);
                txtRatioUnit.setWidth(width);
                txtRatioUnit.setHeight(height);
                ((LinearLayout.LayoutParams) txtRatioUnit.getLayoutParams())
                        .setMargins(leftAndRight, topAndBottom, leftAndRight, topAndBottom);
                txtRatioUnit.setBackgroundResource(R.drawable.bcg_ratio_16_9);
            } else if (i == 4) {
                leftAndRight = (int) getResources().getDimension(R.dimen.x43);
                topAndBottom = (int) getResources().getDimension(R.dimen.x20);
                width = (int) getResources().getDimension(R.dimen.x62);
                height = (int) getResources().getDimension(R.dimen.x54);
                txtRatioUnit.setWidth(height);
                txtRatioUnit.setHeight(width);
                ((LinearLayout.LayoutParams) txtRatioUnit.getLayoutParams())
                        .setMargins(leftAndRight, topAndBottom, leftAndRight, topAndBottom);
                txtRatioUnit.setBackgroundResource(R.drawable.bcg_ratio_3_4);
            } else {
                leftAndRight = (int) getResources().getDimension(R.dimen.x3);
                width = (int) getResources().getDimension(R.dimen.x62);
                height = (int) getResources().getDimension(R.dimen.x54);
                txtRatioUnit.setWidth(width);
                txtRatioUnit.setHeight(height);
                ((LinearLayout.LayoutParams) txtRatioUnit.getLayoutParams())
                        .setMargins(leftAndRight, leftAndRight, leftAndRight, leftAndRight);
                txtRatioUnit.setBackgroundResource(R.drawable.bcg_ratio_4_3);
            }
            // The item, now carrying its index, replaces the integer tag set above, and onClick
            // casts the tag back to RatioItem.
            ratioItems.get(i).setIndex(i);
            txtRatioUnit.setTag(ratioItems.get(i));
            txtRatioUnit.setOnClickListener(this);
        }
        // 设置选中文字的颜色
        this.selectedRatioView.setTextColor(ThemeColors.TEXT_COLOR_SELECTED);
        mCropImageView.setVisibility(View.VISIBLE);
        // 播放视频
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.clip_video);
        // The crop view gets its picture only when the player reports the video size, so the 剪裁
        // action does nothing until then.
        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(mediaPlayer -> {
            // Stretching a 1×1 source region by (width, height) yields a bitmap of exactly the
            // video's size, e.g. 1280×720, which the crop view then centre-fits the same way the
            // video is shown.
            mediaPlayer.setOnVideoSizeChangedListener((mediaPlayer1, width, height) -> {
                Matrix matrix = new Matrix();
                matrix.postScale(width, height);//长和宽放大缩小的比例
                scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, 1, 1, matrix, true);
                mCropImageView.setImageBitmap(scaleBitmap);

            });

            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped only while playing; any exception from the player is printed and
        // swallowed so destruction carries on.
        if (videoView != null && videoView.isPlaying()) {
            try {
                videoView.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause is guarded by canPause, while onResume calls resume on any non-null VideoView.
        if (videoView != null && videoView.canPause()) videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) videoView.resume();
    }
}
