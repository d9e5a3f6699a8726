/*
 * Builds the audio list from one MediaStore query in initViews. initData hands the list to the
 * adapter, and initListener wires the adapter's two callbacks. The listen callback toggles a
 * single MediaPlayer shared by the whole list. The use callback posts the path on the bus and
 * closes the screen. Both initData and initListener depend on audioAdapter, which is created in
 * initViews, and onDestroy releases the player.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;

import app.adapter.MusicAdapter;
import app.util.ToolbarHelper;
import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.base.BaseActivity;
import com.meldavan.duanshipinqushuiyin.entities.AudioBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists device audio from the media store and returns the chosen path through RxBus under
 * "selectAudio".
 */
public class LocalMusicActivity extends BaseActivity {
    public List<AudioBean> audioList;
    public RecyclerView recyclerView;
    public MusicAdapter audioAdapter;
    public MediaPlayer mediaPlayer = null;//音频播放
    public boolean isPlaying;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_music;
    }

    @Override
    public void initViews() {
        // The projection order fixes the cursor indices used below: 0 is DATA (path), 1 is
        // DURATION and 2 is DISPLAY_NAME.
        String[] proj = {MediaStore.Audio.Media.DATA, MediaStore.Audio.AudioColumns.DURATION,  //时长
                MediaStore.Audio.AudioColumns.DISPLAY_NAME};
        // Rows are sorted by display name, and files with the same name are ordered
        // newest-modified first.
        Cursor cursor = this.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
                null, null, MediaStore.Audio.Media.DISPLAY_NAME + " ASC" + ", " + MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        audioList = new ArrayList<>();
        String filename;
        String filepath;
        int duration;
        // A null cursor is skipped, leaving the list empty, which then triggers the "no audio"
        // toast.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    filename = cursor.getString(2); //音频名称
                    filepath = cursor.getString(0); //音频所在路径
                    // The duration value is stored through setSize, so the bean's size field holds
                    // the duration here.
                    duration = cursor.getInt(1);    //音频时长
                    Log.d("LocalMusicActivity", "size: " + duration);
                    AudioBean bean = new AudioBean();
                    bean.setName(filename);  //歌曲名称
                    bean.setPath(filepath);   //歌曲路径
                    bean.setSize(duration);   //歌曲时长
                    audioList.add(bean); //将歌曲加入到arrayList中
                    cursor.moveToNext();   //每次完成之后游标就向前移动一个单位
                }
            }
            cursor.close();
        }
        Log.d(tag, "init.size: " + audioList.size());
        if (audioList.isEmpty()) {
            Toast.makeText(LocalMusicActivity.this, "没有发现音频", Toast.LENGTH_SHORT).show();
        }
        // The adapter is created here but only attached and filled in initData, after the list
        // above is complete.
        audioAdapter = new MusicAdapter(LocalMusicActivity.this);
    }

    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(audioAdapter);
        audioAdapter.addMusics(audioList);
    }

    @Override
    public void initListener() {
        audioAdapter.setOnMusicClickListener(new MusicAdapter.OnMusicClickListener() {
            @Override
            public void onListenClick(AudioBean bean) {
                String path = bean.getPath();
                Log.d(tag, "onListenClick.path: " + path);
                try {
                    // The player is created on first tap only, and that one instance is reused for
                    // every item in the list.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    }
                    // isPlaying is one flag for the whole list, not per item. For example, if item
                    // A is playing and the user taps listen on item B, the player pauses instead
                    // of switching. A second tap on B then resets the player and plays B.
                    if (!isPlaying) {
                        isPlaying = true;
                        // reset returns a reused player to the idle state. setDataSource only
                        // accepts a new source in that state.
                        mediaPlayer.reset();// 重置
                        mediaPlayer.setDataSource(path);
                        // prepare blocks the main thread until the file is ready to play.
                        mediaPlayer.prepare();// 预加载
                        mediaPlayer.start();
                    } else {//正在播放则暂停
                        isPlaying = false;
                        mediaPlayer.pause();
                    }
                } catch (IOException e) {
                    // Nothing plays, so the next tap tries to play again.
                    isPlaying = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onUseClick(AudioBean bean) {
                String path = bean.getPath();
                Log.d(tag, "onUseClick.path: " + path);
                // The path is posted to the waiting screen, which subscribes to "selectAudio".
                RxBus.get().post("selectAudio", path);
                finish();
            }
        });
    }

    @Override
    public void onMessageEvent(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("本地音乐");
        toolbarHelper.onBackPressed(v -> finish());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A playing player is stopped first; a paused or idle one is released as it is.
        if (mediaPlayer != null) {
            // stop is only valid while the player is actually playing, so it is guarded before
            // release.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    @Override
    public void onClick(View view) {
    }
}
