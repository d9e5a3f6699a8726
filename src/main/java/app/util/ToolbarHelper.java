/*
 * Adds its own TextViews to a Toolbar for a centered title and a right-side action. Each view is
 * created on first use and reused afterward, so repeated setTitle or setRightText calls only
 * change the text and the listener. onBackPressed turns on the action bar's up arrow and routes
 * the navigation click to the given listener. setRightButton is an alias of setRightText.
 */
package app.util;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/**
 * 标题栏：居中的标题、返回按钮和右侧的文字按钮。
 */
public class ToolbarHelper {

    public final Toolbar toolbar;
    public final ActionBar actionBar;

    //标题
    public TextView titleText;

    //右侧按钮
    public TextView rightText;

    public ToolbarHelper(Toolbar toolbar, ActionBar actionBar) {
        this.toolbar = toolbar;
        this.actionBar = actionBar;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (titleText == null) {
            // Created only once; a later setTitle reuses this view instead of adding another.
            titleText = addText(Gravity.CENTER);
            // The size 18 is in sp, the default unit of TextView.setTextSize.
            titleText.setTextSize(18);
        }
        titleText.setText(title);
    }

    /**
     * 显示返回按钮
     */
    public void onBackPressed(View.OnClickListener listener) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * 设置右侧文字按钮；再次调用时替换文字和事件
     */
    public void setRightText(String text, View.OnClickListener listener) {
        if (rightText == null) {
            rightText = addText(Gravity.END | Gravity.CENTER_VERTICAL);
            // Padding is in pixels: 24 on the left and 24 on the right.
            rightText.setPadding(24, 0, 24, 0);
        }
        rightText.setText(text);
        rightText.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setRightText(text, listener);
    }

    private TextView addText(int gravity) {
        TextView textView = new TextView(toolbar.getContext());
        textView.setTextColor(Color.BLACK);
        // Toolbar.LayoutParams with a gravity positions the view inside the toolbar, for example
        // CENTER for the title and END for the right text.
        toolbar.addView(textView, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, gravity));
        return textView;
    }
}
