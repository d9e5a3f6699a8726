/*
 * Shows a grid of videos, each with a Glide-loaded thumbnail, a formatted duration and a select
 * icon whose visibility depends on mode. setVideos and insertVideos replace the videos reference
 * with the caller's list instead of copying it, so later changes to that list show up at the next
 * bind. A tap on a thumbnail reports the VideoItem, and a tap on the select icon reports the row
 * index, each only when a listener is set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavan.duanshipinqushuiyin.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.media.picker.model.VideoItem;

import app.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoAdapter extends RecyclerView.Adapter {

    //上下文参数
    public Context context;

    //布局器
    public LayoutInflater inflater;

    //视频列表
    public List<VideoItem> videos = new ArrayList<>();

    //点击事件
    public OnVideoClickListener listener;

    //模式
    public int mode;

    /**
     * 构造方法
     *
     * @param context
     * @param mode
     */
    public VideoAdapter(Context context, int mode) {
        this.videos.clear();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // mode 0 hides the select icon of every row; any other value shows it.
        this.mode = mode;
    }

    /**
     * 添加视频列表
     *
     * @param positionStart
     * @param list
     */
    public void insertVideos(int positionStart, List<VideoItem> list) {
        Log.d("VideoAdapter","gridItems.size: " + list.size());
        // The given list is adopted as is and becomes what getItemCount and onBindViewHolder read.
        videos = list;
        // RecyclerView expects the data to reflect a removal already when notifyItemRemoved is
        // called, so list is the list without the item at positionStart. When positionStart equals
        // the new size, the removed item was the last one and no later rows shift.
        notifyItemRemoved(positionStart);
        // Example: with 10 videos and positionStart 4, itemCount is 6; the items from
        // positionStart on are bound again with their new positions.
        if (positionStart != list.size()) {
            int itemCount = list.size() - positionStart;
            // Rebinding the shifted rows also refreshes the positions captured by their click
            // handlers.
            notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    /**
     * 设置视频列表
     * @param list
     */
    public void setVideos(List<VideoItem> list) {
        Log.d("VideoAdapter","gridItems.size: " + list.size());
        videos = list;
        // Replaces the whole list and redraws every row; no removal animation is reported, unlike
        // insertVideos.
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

        // Passing parent with attachToRoot false gives the cell layout params from the
        // RecyclerView without attaching it here.
        View view = inflater.inflate(R.layout.video_gallery_item, parent, false);

        return new VideoViewHolder(view);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates VideoViewHolder instances.
        VideoViewHolder gridHolder = (VideoViewHolder)holder;

        //模式为0时隐藏选择按钮
        if(mode == 0) {
            gridHolder.selectView.setVisibility(View.GONE);
        }
        else {
            gridHolder.selectView.setVisibility(View.VISIBLE);
        }

        //显示视频缩略图
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(videos.get(position).path);

        // centerCrop fills the thumbnail view by cropping the frame. The duration below is
        // integer-divided by 1000 before formatting, so a duration of 65400 is passed as 65.
        request.centerCrop();

        //显示到缩略图控件
        request.into(gridHolder.thumbView);

        //获取时长
        String duration = MediaUtils.formatDuration(videos.get(position).duration / 1000L);

        //显示时长
        gridHolder.durationText.setText(duration);

        //添加事件
        gridHolder.thumbView.setOnClickListener((View view) -> {
            Log.d("VideoAdapter", "onVideoClick");
            //获取视频
            VideoItem gridItem = videos.get(position);
            Log.d("VideoAdapter","gridItem.name:" + gridItem.name);

            //点击视频
            if(listener != null) {
                // With no listener set, a tap only logs and does nothing else.
                listener.onVideoClick(gridItem);
            }
        });

        //选择按钮添加事件
        gridHolder.selectView.setOnClickListener((View view) -> {

            Log.d("VideoAdapter","position: " + position);
            //获取视频
            VideoItem gridItem = videos.get(position);
            Log.d("VideoAdapter","gridItem.name:" + gridItem.name);

            Log.d("VideoAdapter","mOnVideoClickListener:" + listener);
            //点击视频
            if(listener != null) {
                // Only the index captured at bind time is reported, not the item. It matches the
                // current list as long as rows were rebound after each change, which insertVideos
                // and setVideos do.
                listener.onPositionClick(position);
            }
        });
    }

    /**
     * 获取列表数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnVideoClickListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * 视频事件
     */
    public interface OnVideoClickListener {

        //视频点击
        void onVideoClick(VideoItem object);

        //视频选择
        void onPositionClick(int position);
    }

    /**
     * 视频列表项
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {

        //选择区域
        public ImageView selectView;

        //缩略图
        public ImageView thumbView;

        //视频时长
        public TextView durationText;

        /**
         * 构造方法
         *
         * @param view
         */
        public VideoViewHolder(View view) {
            super(view);

            // The three views are looked up once per holder and reused on every bind.
            selectView = view.findViewById(R.id.item_select_view);
            thumbView = view.findViewById(R.id.item_thumb_image_view);
            durationText = view.findViewById(R.id.item_duration_text);
        }
    }
}
