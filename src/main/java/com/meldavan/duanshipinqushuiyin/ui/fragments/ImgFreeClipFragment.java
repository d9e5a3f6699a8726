/*
 * Crops a picture to a box the user draws and shows the cropped file in ShowPictureActivity. A
 * crop view sits over the picture and holds a bitmap made to the picture's pixel size, so a box
 * measured against where that bitmap is drawn scales straight to picture pixels. cropImage does
 * the scaling, builds an FFmpeg crop filter and writes result_image.jpg in the cache directory.
 * newInstance puts the input path in the arguments that initData reads, and initView needs that
 * path already set.
 */
package com.meldavan.duanshipinqushuiyin.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.ImageViewUtil;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.ui.activities.ShowPictureActivity;

import app.base.BaseFragment;
import app.dialog.ClipTask;

import java.io.File;

import yf.jackio.ffmpeg.FFcommandExecuteResponseHandler;
import yf.jackio.ffmpeg.FFmpeg;

public class ImgFreeClipFragment extends BaseFragment {

    public ImageView mIVContent;

    public CropImageView mCropImageView;
    public Bitmap placeholderBitmap , cropBitmap;

    public String inputPath;

    /**
     * Box edges are read from the cropper's static Edge values rather than from mCropImageView.
     */
    public void cropImage(){
        File dir = activity.getCacheDir();
        File result = new File(dir,"result_image" + ".jpg");
        final String outputPath = result.getAbsolutePath();
        // ffmpeg asks before overwriting, so an earlier result would make a later run fail.
        result.delete();
        ClipTask clipTask = new ClipTask(activity);

        //比例计算
        // The window's edges are in the cropper's view units; the picture is drawn inside rect.
        Rect rect = ImageViewUtil.getBitmapRectCenterInside(cropBitmap, mCropImageView);
        float cropViewX = Edge.LEFT.getCoordinate() - rect.left;
        float cropViewY = Edge.TOP.getCoordinate() - rect.top;
        float cropViewEndX = Edge.RIGHT.getCoordinate() - rect.left;
        float cropViewEndY = Edge.BOTTOM.getCoordinate() - rect.top;
        float cropViewWidth = cropViewEndX - cropViewX;
        float cropViewHeight = cropViewEndY - cropViewY;

        // These run after the width and height are taken, so a zero start becomes one view unit
        // while the box keeps its size.
        if (cropViewX == 0)  cropViewX = 1f;
        if (cropViewY == 0)  cropViewY = 1f;
        int frameWidth = rect.width();
        int frameHeight = rect.height();

        float zoomRation;
        float zoomRationHeight;
        int realWidth = cropBitmap.getWidth();
        int realHeight = cropBitmap.getHeight();
        // The division is done in int before the float store, so the factor keeps only three
        // decimals: 1080 pixels drawn 700 units wide gives 1080000/700 = 1542, that is 1.542.
        zoomRation = 1000*realWidth/frameWidth; //1000是scale放大1000倍
        // A 1920-pixel-high picture drawn 1000 units high gives 1920, a factor of 1.92; a
        // zero-height rect throws ArithmeticException.
        zoomRationHeight = 1000*realHeight/frameHeight; //1000是scale放大1000倍
        float cropX,cropY,cropWidth,cropHeight;

        //图片裁剪命令
        cropX = cropViewX * zoomRation / 1000;
        cropY = cropViewY * zoomRationHeight / 1000;
        cropWidth = cropViewWidth * zoomRation / 1000;
        cropHeight = cropViewHeight * zoomRationHeight / 1000;
        Log.e(tag, "cropView w: "+cropWidth+", cropView h: "+cropHeight +
                "x: "+cropX + "y: "+cropY );
        // FFmpeg's crop takes width:height:x:y, so a 300x200 box at 50,40 with a factor of 1.92 on
        // both axes gives 576.0:384.0:96.0:76.8.
        String cropArea = cropWidth+":"+cropHeight+":"+cropX+":"+cropY;
        // -strict -2 lets FFmpeg use experimental encoders, and -preset fast sets the encoder
        // speed.
        String[] cropCommand = {"-i", inputPath, "-strict", "-2", "-vf", "crop=" + cropArea, "-preset", "fast", outputPath};

        FFmpeg ffmpeg = FFmpeg.getInstance(getActivity());
        // The dialog shows on start and closes on finish or failure; on success the crop result
        // opens in ShowPictureActivity under the inputPath extra.
        ffmpeg.execute(cropCommand, new FFcommandExecuteResponseHandler() {

            @Override
            public void onStart() {
                clipTask.showLoading("", false);
            }

            @Override
            public void onFinish() {
                clipTask.dismiss();
            }

            @Override
            public void onProgress(String message) {

            }

            @Override
            public void onFailure(String message) {
                Log.e(tag, "message:" + message);
                clipTask.dismiss();
            }

            @Override
            public void onSuccess(String message) {
                Intent intent = new Intent(getActivity(), ShowPictureActivity.class);
                intent.putExtra("inputPath", outputPath);
                startActivity(intent);
            }
        });

    }

    public static ImgFreeClipFragment newInstance(String inputPath) {

        Bundle args = new Bundle();
        args.putString("inputPath", inputPath);
        ImgFreeClipFragment fragment = new ImgFreeClipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imgclip;
    }

    @Override
    public void initData() {
        inputPath = getArguments().getString("inputPath");
    }

    @Override
    public void initView(View view) {
        mIVContent = view.findViewById(R.id.iv_pic);
        mCropImageView = view.findViewById(R.id.crop_image_view);

        // decodeFile returns null for a path it cannot decode, and getWidth below would then
        // throw, so inputPath must be a readable image.
        Bitmap bitmap = BitmapFactory.decodeFile(inputPath);
        mIVContent.setImageBitmap(bitmap);
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pic);
        Matrix matrix = new Matrix();
        matrix.postScale(bmpWidth, bmpHeight); //长和宽放大缩小的比例
        // One placeholder pixel scaled by the picture's width and height yields a bitmap of the
        // picture's size, so the cropper lays out a box with the picture's proportions.
        cropBitmap = Bitmap.createBitmap(placeholderBitmap, 0, 0, 1, 1, matrix, true);
        mCropImageView.setVisibility(View.VISIBLE);
        mCropImageView.setImageBitmap(cropBitmap);
    }

}
