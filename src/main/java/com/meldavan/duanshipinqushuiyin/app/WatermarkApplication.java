/*
 * Application subclass that, when the process starts, stores itself in a static field for global
 * access, asks FFmpeg whether the device is supported and hands its context to the RetrofitFactory
 * singleton.
 */
package com.meldavan.duanshipinqushuiyin.app;

import android.app.Application;

import app.network.RetrofitFactory;

import yf.jackio.ffmpeg.FFmpeg;

public class WatermarkApplication extends Application {
    public static WatermarkApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        FFmpeg.getInstance(this).isSupported();   //判断是否支持此ffmpeg
        RetrofitFactory.getInstance().setContext(this);
    }

    /**
     * Normally returns the object that onCreate stored.
     */
    public static WatermarkApplication getInstance(){
        if (null==instance){
            synchronized (WatermarkApplication.class){
                if (null==instance){
                    instance=new WatermarkApplication();
                }
            }
        }
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }
}
