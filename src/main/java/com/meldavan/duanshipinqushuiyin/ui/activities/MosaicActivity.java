/*
 * Lets the user mark a rectangle on an image and builds a pixelated bitmap of that rectangle.
 * initViews reads the image path from the intent. initData then decodes the file subsampled,
 * rotates it if needed, shows it in the zoomable view and fits the crop overlay to the displayed
 * bitmap. pixelate maps the overlay from view coordinates into bitmap pixels, block-fills that
 * region and keeps the pixel rectangle in cropRect. The toolbar "完成" action runs MosaicOnSubscribe
 * on a new thread and passes its result to MosaicObserver on the main thread.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.xinlan.imageeditlibrary.editimage.view.CropImageView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;

import app.util.ToolbarHelper;

import shared.app.main.ui.activities.MosaicObserver;
import shared.app.main.ui.activities.MosaicOnSubscribe;
import shared.imaging.core.bitmap.util.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 图片马赛克处理界面
 */
public class MosaicActivity extends BaseActivity {
    public Bitmap mosaicBitmap;

    public int centerX = 0;//屏幕中心X坐标
    public int centerY = 0;//屏幕中心Y坐标

    public RectF cropRect;

    public String imagePath;

    public ImageViewTouch mainImage;

    public CropImageView mCropImageView;

    @Override
    public int getLayoutId() {
        return 2131427375;
    }

    @Override
    public void initViews() {
        // initData decodes from this path, so this must run first; it is null when the extra is
        // absent.
        imagePath = getIntent().getStringExtra("imgPath");
    }

    @Override
    public void initData() {
        mCropImageView.setVisibility(View.VISIBLE);

        //计算屏幕的中点
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Half the screen size also serves as the target size for the subsampling below.
        centerX = dm.widthPixels / 2;
        centerY = dm.heightPixels / 2;

        // Decode the image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills the outWidth and outHeight fields without allocating pixels, which
        // calculateInSampleSize reads.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(imagePath, options);

        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, centerX, centerY);
        // The second pass decodes real pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        Bitmap srcImg = BitmapFactory.decodeFile(imagePath, options);

        int orientation = BitmapUtils.readPictureDegree(imagePath);
        // Only a positive degree value rotates; 0 keeps the decoded bitmap.
        if (orientation > 0) {
            srcImg = BitmapUtils.rotateBitmap(orientation, srcImg);//旋转图片
        }

        mosaicBitmap = srcImg;

        mainImage.setImageBitmap(mosaicBitmap);

        // Posted so it runs after the view has laid out the new bitmap; earlier, getBitmapRect
        // would not match what is on screen.
        mainImage.post(new Runnable() {
            @Override
            public void run() {
                mCropImageView.setCropRect(mainImage.getBitmapRect());
            }
        });
    }

    /**
     * Returns a new bitmap the size of the crop rectangle, read from the part of the bitmap under
     * it, with square blocks filled by each block's top-left pixel; cropRect is left in bitmap
     * pixels, where the blocks go back.
     */
    public Bitmap pixelate(final Bitmap bitmap, double blockRatio) {

        long begintime = System.currentTimeMillis();
        cropRect = mCropImageView.getCropRect();
        Matrix toBitmap = new Matrix();
        // Scales the view-space bitmap rect onto the full bitmap: a 540-wide display of a
        // 1080-wide bitmap doubles every crop coordinate.
        toBitmap.setRectToRect(mainImage.getBitmapRect(), new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), Matrix.ScaleToFit.FILL);
        toBitmap.mapRect(cropRect);
        Rect region = new Rect();
        // Rounding gives whole-pixel bounds for getPixels, and copying them back keeps cropRect
        // equal to the region actually read.
        cropRect.round(region);
        cropRect.set(region);

        int mWidth = (int) cropRect.width();
        int mHeight = (int) cropRect.height();
        int[] pixels = new int[mWidth * mHeight];
        // Stride mWidth packs the region tightly, so region row r starts at r * mWidth.
        bitmap.getPixels(pixels, 0, mWidth, region.left, region.top, mWidth, mHeight);
        // 马赛克块的边长
        int cutSize = 0;
        // Block side is roughly 1 / blockRatio: width 400 and blockRatio 0.05 give 20, then
        // 400 / 20 = 20 pixels per block.
        cutSize = (int) (mWidth * blockRatio);
        // A product below 1 truncates to 0, e.g. width 10 with ratio 0.05 gives 0.5, so one block
        // spans the whole width instead of dividing by zero.
        if (cutSize == 0) {
            cutSize = mWidth;
        } else {
            cutSize = mWidth / cutSize;
        }
        // 扫描出的点，也为第一个均分快
        int blockOrigin = 0;
        // 一个分块的长宽
        int recWidth = 0, recHeight = 0;
        // 一个数据，表示一个像素
        int index = 0;
        // 纵向第i个，横向第j个块
        int i = 0, j = 0;
        // 在块中纵向第k个点，横向第t个点
        int k = 0, t = 0;
        for (i = 0; i < mHeight; i += cutSize) {
            for (j = 0; j < mWidth; j += cutSize) {
                recWidth = cutSize;
                recHeight = cutSize;
                // The block's top-left pixel is written first with its own value, so it still
                // holds its original colour for the rest of the block.
                blockOrigin = i * mWidth + j;
                for (k = 0; k < (recHeight); k++) {
                    for (t = 0; t < (recWidth); t++) {
                        index = t + j + (i + k) * mWidth;
                        // 越界的点跳过
                        if (t + j < mWidth && index < pixels.length) {
                            pixels[index] = pixels[blockOrigin];
                        }
                    }
                }
            }
        }
        long endtime = System.currentTimeMillis();
        Log.i("", "DrawTime:" + (endtime - begintime));
        // 描绘新的像素图片，像素矩阵，宽度
        return Bitmap.createBitmap(pixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onMessageEvent(ToolbarHelper bar) {
        bar.setTitle("图片去水印");
        // Each tap builds and subscribes a new pipeline.
        bar.setRightText("完成", v -> {
            Observable.create(new MosaicOnSubscribe(this))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MosaicObserver(this));
        });
    }
}
