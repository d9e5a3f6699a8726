/*
 * Shows the available payment modes as a single-choice list of radio buttons. addPaymodes appends
 * to paymodes. bindItem sets each row's label, uses the Alipay icon for type ALIPAY and the WeChat
 * icon for any other type, and checks the row whose index equals checkedPosition, or row 0 while
 * nothing has been picked. When a row's check state changes, its index is stored in
 * checkedPosition and the chosen PayMode goes to the listener. A full rebind is then scheduled,
 * which redraws every other row unchecked.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavan.duanshipinqushuiyin.R;
import com.meldavan.duanshipinqushuiyin.entities.PaymodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表适配器
 */
public class PaymodeAdapter extends RecyclerView.Adapter {

    //上下文参数
    public Context context;

    //布局器
    public LayoutInflater inflater;

    //点击事件
    public OnPaymodeClickListener listener;

    //点击的位置
    public int checkedPosition = -1;

    //支付方式列表
    public List<PaymodeBean.PayMode> paymodes = new ArrayList<>();

    /**
     * 构造器
     *
     * @param context
     */
    public PaymodeAdapter(Context context) {
        // context is kept because bindItem loads the icon drawables from its resources.
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 列表大小
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return paymodes.size();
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
        // Delegates to a helper whose return type is PaymodeViewHolder.
        return createViewHolder(parent);
    }

    /**
     * 创建新的列表项
     *
     * @param parent
     * @return
     */
    public PaymodeViewHolder createViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.paymode_item, parent, false);
        return new PaymodeViewHolder(view);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PaymodeViewHolder instances.
        bindItem((PaymodeViewHolder)holder, position);
    }

    /**
     * 绑定列表项
     *
     * @param holder
     * @param position
     */
    public void bindItem(PaymodeViewHolder holder, int position) {
        //标签
        String desc = paymodes.get(position).getDesc();

        //标签
        holder.descText.setText(desc);

        //图标
        Drawable drawable = null;

        //选择图标
        if(paymodes.get(position).getType().equals("ALIPAY")) {
            // Only the exact string ALIPAY selects this icon; every other type value falls to the
            // WeChat icon.
            drawable = context.getResources().getDrawable(R.mipmap.alipay_icon);
        }
        else {
            // Whichever drawable is chosen gets explicit bounds next, because
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the bounds
            // already set on the drawable.
            drawable = context.getResources().getDrawable(R.mipmap.wechat_icon);
        }

        //图标
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        //修改图标
        holder.descText.setCompoundDrawables(drawable,
                null, null, null);

        // Example: with checkedPosition -1, row 0 shows checked and rows 1 and 2 unchecked; after
        // a tap on row 2, checkedPosition is 2 and only row 2 shows checked.
        Log.d("PaymodeAdapter","onBindViewHolder.temp: " + checkedPosition);
        Log.d("PaymodeAdapter","onBindViewHolder.position: " + position);

        // The listener of the row's previous binding goes first, so setting the state below
        // reports nothing.
        holder.radioButton.setOnCheckedChangeListener(null);

        //默认选择第一个
        if((checkedPosition == -1 && position == 0)
                || checkedPosition == position) {
            //选择支付方式
            holder.radioButton.setChecked(true);

            //图标
            holder.radioButton.setButtonDrawable(R.mipmap.radiobtn_press);
        }
        else {
            // Rows are recycled, so an unchecked row is reset explicitly; otherwise it could keep
            // the checked state and icon from an earlier binding.
            holder.radioButton.setChecked(false);

            //图标
            holder.radioButton.setButtonDrawable(R.mipmap.radiobtn_normal);
        }

        //添加事件
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // position is the index captured at bind time, and it becomes the single checked
                // index that bindItem compares each row against.
                checkedPosition = position;

                Log.d("PaymodeAdapter", "onCheckedChanged.position: " + position);

                //选中的支付方式信息
                PaymodeBean.PayMode paymode = paymodes.get(position);

                //向上传递事件
                listener.onPaymodeSelected(paymode);

                //更新列表
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting defers the full rebind until this check-change callback has
                        // returned, so rows are not rebound while one of them is still dispatching
                        // its event.
                        PaymodeAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * 添加支付方式列表
     *
     * @param list
     */
    public void addPaymodes(List<PaymodeBean.PayMode> list) {
        // Appends after any existing modes; checkedPosition is left as it is, so while it is -1
        // the first row of the combined list stays the default.
        paymodes.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnPaymodeClickListener(OnPaymodeClickListener listener) {
        this.listener = listener;
    }

    /**
     * 支付方式点击事件
     */
    public interface OnPaymodeClickListener {

        //选择支付方式
        void onPaymodeSelected(PaymodeBean.PayMode paymode);
    }

    /**
     * 支付方式列表项
     */
    public  class PaymodeViewHolder extends RecyclerView.ViewHolder {

        //支付方式选择
        public RadioButton radioButton;

        //支付方式标签
        public TextView descText;

        /**
         * 构造器
         *
         * @param view
         */
        public PaymodeViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder and reused on every bind.
            radioButton = view.findViewById(R.id.paymode_radiobutton);
            descText = view.findViewById(R.id.item_desc_text);
        }
    }
}
