/*
 * Shows a list of audio entries in a RecyclerView, each row with a name, a formatted size and two
 * tappable areas. addMusics appends to musicList and rebinds every row, and getItemCount and
 * onBindViewHolder read that same list, so it is the one source of rows. A tap on a row's play or
 * use area passes that row's AudioBean to the listener given to setOnMusicClickListener. The tap
 * handlers call the listener directly, so it has to be set before any row can be tapped.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.entities.AudioBean;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表适配器
 */
public class MusicAdapter extends RecyclerView.Adapter {

    /**
     * Receives the play and use taps of every row.
     */
    public OnMusicClickListener musicClickListener;
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    public LayoutInflater inflater;

    //音乐列表
    public List<AudioBean> musicList = new ArrayList<>();

    /**
     * 构造方法
     *
     * @param context
     */
    public MusicAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 获取列表大小
     *
     * @return
     */
    @Override
    public int getItemCount() {
        Log.d("MusicAdapter", "getItemCount.size: " + musicList.size());
        return musicList.size();
    }

    /**
     * 添加音乐列表
     *
     * @param list
     */
    public void addMusics(List<AudioBean> list) {
        // New entries go after the existing ones and nothing is deduplicated, so adding the same
        // list twice shows each entry twice.
        musicList.addAll(list);
        // Rebinds all rows, not only the appended range.
        notifyDataSetChanged();
    }

    /**
     * 创建列表项
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the
        // RecyclerView, while attaching it is left to the RecyclerView.
        View view = inflater.inflate(R.layout.local_audio_item, parent, false);

        return new MusicViewHolder(view);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.d("MusicAdapter","onBindViewHolder.position: " + position);

        // The cast holds because onCreateViewHolder only creates MusicViewHolder instances.
        MusicViewHolder musicViewHolder = (MusicViewHolder)holder;

        //歌曲名称
        musicViewHolder.titleText.setText(musicList.get(position).getName());

        //歌曲大小
        long size = musicList.get(position).getSize();
        // The long size is cast to int in the next step, so by Java narrowing only its low 32 bits
        // reach formatSize.
        Log.d("MusicAdapter","onBindViewHolder.size: " + size);

        //转化为显示文本
        String length = MediaUtils.formatSize((int) size);
        Log.d("MusicAdapter","onBindViewHolder.length: " + length);

        //显示长度
        musicViewHolder.sizeText.setText(length);

        //播放歌曲
        musicViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound, and the entry at that
                // index is read from musicList at tap time.
                AudioBean audio = musicList.get(position);

                //通知播放
                musicClickListener.onListenClick(audio);
            }
        });

        //使用歌曲
        musicViewHolder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioBean audio = musicList.get(position);

                //通知使用
                musicClickListener.onUseClick(audio);
            }
        });
    }

    /**
     * 设置点击事件
     *
     * @param musicClickListener
     */
    public void setOnMusicClickListener(OnMusicClickListener musicClickListener) {
        this.musicClickListener = musicClickListener;
    }

    /**
     * 音乐点击事件监听接口
     */
    public interface OnMusicClickListener {
        void onListenClick(AudioBean bean);

        void onUseClick(AudioBean bean);
    }

    /**
     * 音乐列表项
     */
    public final class MusicViewHolder extends RecyclerView.ViewHolder {

        //歌曲名称
        public TextView titleText;

        //长度
        public TextView sizeText;

        //播放区域
        public TextView playButton;

        //使用区域
        public TextView useButton;

        /**
         * 构造方法
         *
         * @param view
         */
        public MusicViewHolder(View view) {
            super(view);

            // The four views are looked up once per holder, so each bind only sets text and
            // listeners.
            titleText = view.findViewById(R.id.item_title_text);
            sizeText = view.findViewById(R.id.item_size_text);
            playButton = view.findViewById(R.id.item_play_button);
            useButton = view.findViewById(R.id.item_delete_button);
        }
    }
}
