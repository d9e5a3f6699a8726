/*
 * Shows a strip of thumbnails, each loaded by Glide from a VideoEditInfo path, with every
 * thumbnail forced to the width given at construction. Rows come from the public videos list,
 * which this adapter never fills itself, so what it shows is whatever its owner puts there.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.entities.VideoEditInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缩略图适配器
 */
public class VideoThumbAdapter extends RecyclerView.Adapter {

    //视频资源列表
    public List<VideoEditInfo> videos = new ArrayList<>();

    //上下文参数
    public Context context;

    //布局器
    public LayoutInflater inflater;

    //缩略图宽度
    public int thumbWidth;

    /**
     * 构造方法
     *
     * @param context
     * @param width
     */
    public VideoThumbAdapter(Context context, int width) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Stored before any holder is created, because each ThumbViewHolder reads it in its
        // constructor.
        this.thumbWidth = width;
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
     * 创建列表项
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item layout params from the
        // RecyclerView without attaching it here.
        View view = inflater.inflate(R.layout.thumb_item, parent, false);

        return new ThumbViewHolder(view);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the image is bound here; the width was set once when the holder was created and
        // stays through recycling.
        ThumbViewHolder thumbViewHolder = (ThumbViewHolder)holder;

        //显示缩略图
        Glide.with(context)
                .load(videos.get(position).getPath())
                .into(thumbViewHolder.thumbView);
    }

    /**
     * 缩略图列表项
     */
    public final class ThumbViewHolder extends RecyclerView.ViewHolder {

        //缩略图
        public ImageView thumbView;

        /**
         * 构造方法
         *
         * @param view
         */
        public ThumbViewHolder(View view) {
            // The cast to LinearLayout.LayoutParams requires the thumbnail's parent in thumb_item
            // to be a LinearLayout; any other parent type makes it throw ClassCastException.
            super(view);

            //获取缩略图
            thumbView = view.findViewById(R.id.item_thumb_image_view);

            //获取布局参数
            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) thumbView.getLayoutParams();

            //设置缩略图宽度
            layoutParams.width = thumbWidth;

            //设置布局参数
            thumbView.setLayoutParams(layoutParams);
        }
    }
}
