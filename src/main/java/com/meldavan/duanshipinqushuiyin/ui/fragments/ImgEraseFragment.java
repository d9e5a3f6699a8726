/*
 * Lets the user draw a box over a picture, removes what lies inside it with FFmpeg's delogo
 * filter, and shows the result in ShowPictureActivity. initView places a crop view over the
 * picture whose bitmap only has the picture's pixel size, so a box measured against where that
 * bitmap is drawn can be scaled to picture pixels. eraseRegion does that scaling, builds the
 * region and runs FFmpeg into result_image.jpg in the cache directory. newInstance stores the path
 * that initData reads back, and initView needs it already set.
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
import android.widget.RelativeLayout;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.ImageViewUtil;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.ui.activities.ShowPictureActivity;

import app.base.BaseFragment;
import app.dialog.ClipTask;

import app.common.AppHelper;

import java.io.File;

import yf.jackio.ffmpeg.ExecuteBinaryResponseHandler;
import yf.jackio.ffmpeg.FFmpeg;

public class ImgEraseFragment extends BaseFragment {

    public RelativeLayout mRlVideo;

    public ImageView mIVContent;

    public CropImageView mCropImageView;

    public Bitmap cropBitmap, placeholderBitmap;

    public String inputPath;

    /**
     * Box edges come from the cropper's static Edge values, not from mCropImageView itself.
     */
    public void eraseRegion(){
        File dir = activity.getCacheDir();
        File result = new File(dir,"result_image" + ".jpg");
        final String outputPath = result.getAbsolutePath();
        // The crop view is hidden here, and nothing in this class shows it again.
        mCropImageView.setVisibility(View.GONE);
        ClipTask clipTask = new ClipTask(activity);

        //比例计算
        // The window's edges are in the cropper's view units; the picture is drawn inside rect.
        Rect rect = ImageViewUtil.getBitmapRectCenterInside(cropBitmap, mCropImageView);
        float cropViewX = Edge.LEFT.getCoordinate() - rect.left;
        float cropViewY = Edge.TOP.getCoordinate() - rect.top;
        float cropViewEndX = Edge.RIGHT.getCoordinate() - rect.left;
        float cropViewEndY = Edge.BOTTOM.getCoordinate() - rect.top;
        float eraseWidth = cropViewEndX - cropViewX;
        float eraseHeight = cropViewEndY - cropViewY;

        // These run after the width and height are taken, so a zero start moves to one view unit
        // without changing the box size.
        if (cropViewX == 0)  cropViewX = 1f;
        if (cropViewY == 0)  cropViewY = 1f;
        int frameWidth = rect.width();
        int frameHeight = rect.height();

        float zoomRation;
        float zoomRationHeight;
        int realWidth = cropBitmap.getWidth();
        int realHeight = cropBitmap.getHeight();
        // The ratio is computed in int, scaled by 1000 to keep three decimals, then stored as
        // float: a 1080-pixel-wide picture drawn 700 units wide gives 1080000/700 = 1542, a factor
        // of 1.542; a zero-width rect throws ArithmeticException.
        zoomRation = 1000*realWidth/frameWidth;
        zoomRationHeight = 1000*realHeight/frameHeight;

        //图片去水印区域命令
        String cropCommand = "x="+(cropViewX * zoomRation / 1000)+":"+
                "y="+(cropViewY * zoomRationHeight / 1000)+":"+
                "w="+(eraseWidth * zoomRation / 1000)+":"+
                "h="+(eraseHeight * zoomRationHeight / 1000);
        // With cropViewX 100 and a factor of 1.542 the region starts at x=154.2; the region string
        // x=..:y=..:w=..:h=.. holds float values and goes to AppHelper.buildDelogoArgs with the
        // input and output paths.
        String[] command = AppHelper.buildDelogoArgs(inputPath, cropCommand, outputPath);

        FFmpeg ffmpeg = FFmpeg.getInstance(getActivity());
        // onStart shows the loading dialog, and onFinish and onFailure both dismiss it; success
        // opens ShowPictureActivity with the output path under the inputPath extra.
        ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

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
                Log.e(tag, "message: " + message);
                Intent intent = new Intent(getActivity(), ShowPictureActivity.class);
                intent.putExtra("inputPath", outputPath);
                startActivity(intent);
            }
        });

    }

    /**
     * The path travels in the arguments bundle so that initData can read it back under the same
     * key.
     */
    public static ImgEraseFragment newInstance(String inputPath) {

        Bundle args = new Bundle();
        args.putString("inputPath", inputPath);
        ImgEraseFragment fragment = new ImgEraseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_imgcrop;
    }

    @Override
    public void initData() {
        inputPath = getArguments().getString("inputPath");
    }

    @Override
    public void initView(View view) {
        mIVContent = view.findViewById(R.id.iv_pic);
        mCropImageView = view.findViewById(R.id.crop_image_view);

        // inputPath must name a decodable image; decodeFile returns null otherwise, and getWidth
        // below then throws.
        Bitmap bitmap = BitmapFactory.decodeFile(inputPath);
        mIVContent.setImageBitmap(bitmap);
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        Log.d(tag, "bmpWidth: " + bmpWidth + " bmpHeight: "+bmpHeight);
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pic);
        Matrix matrix = new Matrix();
        matrix.postScale(bmpWidth, bmpHeight); //长和宽放大缩小的比例
        // One placeholder pixel scaled by the picture's width and height gives a bitmap of the
        // picture's size, for example 1080x1920, whose content is only that pixel stretched.
        cropBitmap = Bitmap.createBitmap(placeholderBitmap, 0, 0, 1, 1, matrix, true);
        mCropImageView.setVisibility(View.VISIBLE);
        mCropImageView.setImageBitmap(cropBitmap);
    }
}
