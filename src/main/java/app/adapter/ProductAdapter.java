/*
 * Shows one card per product with its name and discount price, and tracks a single selected index
 * in checkedPosition. onBindViewHolder marks a card selected when its position equals
 * checkedPosition. A tap moves checkedPosition to that card, calls the listener with its product,
 * then redraws all cards so the previously chosen one loses its selected state. setData replaces
 * the list and resets the selection to the first card, while addProducts appends and keeps the
 * current selection.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.entities.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表适配器: one card per product, with its name and price. The first card is selected until
 * another is tapped; a tap hands the product to the listener.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    //布局器
    public LayoutInflater inflater;

    //点击事件
    public OnProductClickListener listener;

    //选中的位置
    public int checkedPosition = 0;

    //产品列表
    public List<Product.Result> products = new ArrayList<>();

    public ProductAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cards use the activity_test layout, whose tv_time and tv_price views the holder binds to
        // name and price.
        return new ProductViewHolder(inflater.inflate(R.layout.activity_test, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        Product.Result product = products.get(position);
        holder.nameText.setText(product.name);
        // The price text is a yuan sign followed by the discount price, so a discountPrice of 9.9
        // shows "¥9.9".
        holder.priceText.setText("¥" + product.discountPrice);
        // Sets the view's selected state, which state-list resources respond to.
        holder.itemView.setSelected(position == checkedPosition);
        holder.itemView.setOnClickListener(v -> {
            checkedPosition = holder.getAdapterPosition();
            listener.onProductClick(products.get(checkedPosition));
            // A full redraw is needed because both the old and the new selected cards change
            // appearance.
            notifyDataSetChanged();
        });
    }

    /**
     * 设置产品列表
     */
    public void setData(List<Product.Result> list) {
        products.clear();
        products.addAll(list);
        // Resets the selection so an index from the old list never points into the new one.
        checkedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * 添加产品列表
     */
    public void addProducts(List<Product.Result> list) {
        // The selection is kept, so the chosen card stays at the same index after appending.
        products.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * 产品点击事件
     */
    public interface OnProductClickListener {
        void onProductClick(Product.Result product);
    }

    /**
     * 产品卡片, the views of activity_test
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView priceText;

        public ProductViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_time);
            priceText = view.findViewById(R.id.tv_price);
        }
    }
}
