/*
 * Base activity that fixes the startup order for its subclasses: onCreate drops a duplicate
 * launcher start, sets up analytics, calls initViews, inflates getLayoutId, binds views with
 * ButterKnife, registers with ActivityTracker, installs an optional toolbar, then runs initData,
 * initListener and initEvent. Subclasses supply the layout and views and may override the empty
 * hooks. The pause, resume and destroy callbacks pair the analytics session and the tracker
 * registration, and initImageLoader sets up the shared image loader once per process.
 */
package com.meldavan.duanshipinqushuiyin.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.ToolbarHelper;

import common.base.util.ActivityTracker;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.meldavan.duanshipinqushuiyin.R;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Evaluated per instance, so it holds the concrete subclass's simple name rather than
     * BaseActivity's.
     */
    public final String tag = this.getClass().getSimpleName();
    public Context context;

    /**
     * Does nothing when the loader is already initialized, so the first activity to call this
     * fixes the configuration for every later caller.
     */
    public void initImageLoader() {
        //判断是否已经初始化
        if (!ImageLoader.getInstance().isInited()) {
            File cacheDir = ActivityTracker.getCacheDirectory(this);
            //获取手机最大运行内存
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            // Memory copies are decoded to at most 480x800, and only one size per image is kept in
            // memory. Disk files are named by hash code, with no size limit. Three download
            // threads run in FIFO order below normal priority.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .memoryCacheExtraOptions(480, 800)
                    .diskCacheExtraOptions(480, 800, null)
                    .defaultDisplayImageOptions(defaultOptions)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new LruMemoryCache(maxMemory / 5))
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                    .imageDownloader(new BaseImageDownloader(this))
                    .imageDecoder(new BaseImageDecoder(false))
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public abstract int getLayoutId();

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 初始化流程
     */
    public void initEvent() {

    }

    /**
     * 初始化监听器
     */
    public void initListener() {

    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 设置toolbar后回调，子类可重写
     *
     * @param helper ToolbarHelper
     */
    public void onMessageEvent(ToolbarHelper helper) {

    }

    public void showToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // When this activity is not the task root but was started by the launcher's main intent,
        // it closes at once, and the return skips all the setup below.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        //友盟统计初始化
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setLogEnabled(true);


        // initViews runs before setContentView and ButterKnife.bind, so views are not yet inflated
        // or bound there.
        initViews();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        ActivityTracker.getInstance().addActivity(this);
        // Only layouts that contain R.id.toolbar get an action bar; its title is hidden, and
        // subclasses receive it through onMessageEvent.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            onMessageEvent(new ToolbarHelper(toolbar, getSupportActionBar()));
        }

        initData();
        initListener();
        initEvent();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }





}
