/*
 * Lets the user mark a rectangle over a playing video and passes that area to FFmpeg, using
 * arguments from AppHelper.buildDelogoArgs. When the video reports its size, a bitmap with the
 * video's exact pixel size is built and shown in the crop view. The crop window's position over
 * that bitmap therefore corresponds directly to video pixels. The next button turns the window's
 * edges from view pixels into bitmap pixels and writes them as an x:y:w:h string. It then starts
 * FFmpeg with EraseWaterMarkHandler, which gets the dialog and the output path.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.ImageViewUtil;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.ui.callback.EraseWaterMarkHandler;
import app.util.ToolbarHelper;
import app.dialog.ClipTask;
import app.common.AppHelper;
import app.util.LogUtils;

import java.io.File;

import yf.jackio.ffmpeg.FFmpeg;

public class EraseWaterMarkActivity extends BaseActivity{
    public String videoPath;
    /**
     * Source for croppedBitmap. Only its top-left pixel is used.
     */
    public Bitmap watermarkBitmap;
    public CropImageView mCropImageView;
    public RelativeLayout mRlVideo;
    public VideoView videoView;
    /**
     * Bitmap with the video's size, shown under the crop window. It stays null until the size
     * callback runs.
     */
    public Bitmap croppedBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_erase_water_mark;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("\u64e6\u9664\u53bb\u6c34\u5370");
        toolbarHelper.onBackPressed(v-> finish());
        toolbarHelper.setRightButton("\u4e0b\u4e00\u6b65", v->{
            // Until the video reports its size there is no picture to map the window onto.
            if (croppedBitmap == null) {
                return;
            }

        final String outputPath=new File(context.getCacheDir(), LogUtils.concat(LogUtils.newBuilder("result_video"), ".mp4")).getAbsolutePath();

            // Hides the crop window before the job starts.
            mCropImageView.setVisibility(View.GONE);
            ClipTask dialog = new ClipTask(context);
            // The area where the bitmap is drawn inside the crop view after a center-inside fit,
            // in view pixels. Subtracting its left and top below makes the edges relative to the
            // picture.
            Rect cropRect = ImageViewUtil.getBitmapRectCenterInside(croppedBitmap,mCropImageView);
            // These four values are the edges of the crop frame in view pixels, measured from the
            // video picture's corner. Width and height are taken before the zero edges are moved
            // to 1, so that move only shifts the origin.
            float left = Edge.LEFT.getCoordinate()-cropRect.left;
            float top = Edge.TOP.getCoordinate()-cropRect.top;
            float right = Edge.RIGHT.getCoordinate()-cropRect.left;
            float bottom = Edge.BOTTOM.getCoordinate()-cropRect.top;
            float width=right-left;
            float height=bottom-top;
            if(left==0){
                left=1;
            }
            if(top==0){
                top=1;
            }

            int rectWidth = cropRect.width();
            int rectHeight = cropRect.height();
            int bitmapWidth = croppedBitmap.getWidth();
            int bitmapHeight = croppedBitmap.getHeight();
            // bitmap pixels per 1000 crop-view pixels, computed in integer arithmetic
            float scaleX = bitmapWidth * 1000 / rectWidth;
            float scaleY = bitmapHeight * 1000 / rectHeight;
            // Each value passes through LogUtils.scale with the same 1000 used to build scaleX and
            // scaleY. w and h are then reduced by 1.5.
            String filter="x="+LogUtils.scale(left,scaleX,1000.0F)+":"+"y="+LogUtils.scale(top,scaleY,1000.0F)
                    +":"+"w="+(LogUtils.scale(width,scaleX,1000.0F)-1.5F)+":"+"h="+(LogUtils.scale(height,scaleY,1000.0F)-1.5F);
            FFmpeg.getInstance(this).execute(AppHelper.buildDelogoArgs(videoPath,filter,outputPath),new EraseWaterMarkHandler(EraseWaterMarkActivity.this,dialog,outputPath));
        });
    }

    @Override
    public void onDestroy() {
        if(videoView.isPlaying()){
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused only when the VideoView reports that it can pause.
        if(videoView.canPause()){
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void initViews() {
        // If the camera permission has not been granted, request code 12 is sent; the video
        // path is read either way.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 12);
        }
            videoPath=getIntent().getStringExtra("videoPath");
    }

    @Override
    public void initData() {
        watermarkBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.watermark);
        mCropImageView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoPath);
        // Playback and looping start once the video is prepared. If the size callback fires again,
        // it rebuilds croppedBitmap each time.
        videoView.setOnPreparedListener(mp -> {
            mp.setOnVideoSizeChangedListener((mp1, width, height) -> {
                Matrix matrix = new Matrix();
                // Scaling a 1×1 source area by the video's width and height gives a bitmap of
                // width×height pixels, for example 1280×720, filled from the watermark's top-left
                // pixel.
                matrix.postScale(width, height);
                croppedBitmap = Bitmap.createBitmap(watermarkBitmap,0,0,1,1,matrix,true);

                mCropImageView.setImageBitmap(croppedBitmap);
            });
            mp.start();
            mp.setLooping(true);
        });
    }
}
