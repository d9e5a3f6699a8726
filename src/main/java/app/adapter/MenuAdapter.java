/*
 * Renders MenuBean entries as icon-and-label rows and passes a tapped row's MenuBean to the
 * listener. setData clears the adapter's own list, copies the given entries into it, then redraws
 * every row. addMenus does the same, so it replaces the menus rather than appending. Each bind
 * installs a fresh click handler that captures that row's MenuBean.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.entities.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单列表适配器：图标加名称
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    //布局器
    public LayoutInflater inflater;

    //点击事件
    public OnMenuClickListener listener;

    //菜单列表
    public List<MenuBean> menus = new ArrayList<>();

    /**
     * The inflater is made once from the context and reused for every row.
     */
    public MenuAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(inflater.inflate(R.layout.menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuBean menu = menus.get(position);
        holder.iconImage.setImageResource(menu.getResId());
        holder.nameText.setText(menu.getName());
        // Captures the bound menu object, not its position; rows are rebound after each setData,
        // so the captured object stays current.
        holder.itemView.setOnClickListener(v -> listener.onMenuClick(menu));
    }

    /**
     * 设置菜单列表
     */
    public void setData(List<MenuBean> list) {
        // Clearing first means a call with an empty list leaves no menus.
        menus.clear();
        menus.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Behaves like setData, replacing the list instead of extending it. For example, menus A,B
     * followed by addMenus([C]) leaves only C.
     */
    public void addMenus(List<MenuBean> list) {
        setData(list);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * 菜单点击事件
     */
    public interface OnMenuClickListener {
        void onMenuClick(MenuBean menuBean);
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage;
        public TextView nameText;

        public MenuViewHolder(View view) {
            super(view);
            iconImage = view.findViewById(R.id.item_menu_icon);
            nameText = view.findViewById(R.id.item_menu_name);
        }
    }
}
