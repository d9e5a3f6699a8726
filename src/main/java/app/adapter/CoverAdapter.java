/*
 * Shows a list of frame items as square thumbnails in a RecyclerView and reports the tapped item
 * to a listener. setData swaps in the caller's list and redraws every cell. onCreateViewHolder
 * fixes each cell to itemSize by itemSize, and onBindViewHolder loads the item's path through
 * Glide with a center crop. The click listener has to be set before any cell is tapped, because
 * the click lambda calls it directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldavan.duanshipinqushuiyin.R;

import app.media.picker.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面候选帧列表适配器：每一项显示一帧的缩略图，点击后交给监听器
 */
public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.CoverViewHolder> {

    public final Context context;
    //缩略图边长
    public final int itemSize;
    /**
     * Starts empty, so getItemCount returns 0 before setData is called.
     */
    public List<VideoItem> covers = new ArrayList<>();
    public OnCoverClickListener coverClickListener;

    public CoverAdapter(Context context, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
    }

    /**
     * Keeps the given list itself rather than a copy, so the caller's later changes to it show up
     * at the next redraw.
     */
    public void setData(List<VideoItem> covers) {
        this.covers = covers;
        notifyDataSetChanged();
    }

    public void setOnCoverClickListener(OnCoverClickListener coverClickListener) {
        this.coverClickListener = coverClickListener;
    }

    @Override
    public int getItemCount() {
        return covers.size();
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cover, parent, false);
        // Replaces the inflated layout params, so every cell is itemSize square whatever sizes the
        // item layout declares.
        view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoverViewHolder holder, int position) {
        Glide.with(context).load(covers.get(position).path).centerCrop().into(holder.coverImage);
        // Reads the holder's adapter position at tap time rather than the bound position, so the
        // reported item follows moves made since binding.
        holder.itemView.setOnClickListener(v -> coverClickListener.onCoverClick(covers.get(holder.getAdapterPosition())));
    }

    /**
     * 封面点击事件监听接口
     */
    public interface OnCoverClickListener {
        void onCoverClick(VideoItem coverItem);
    }

    public static final class CoverViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;

        public CoverViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.iv_cover);
        }
    }
}
