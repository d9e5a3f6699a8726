/*
 * Binds the image-erase screen's views into ImgEraseActivity through ButterKnife: it looks up the
 * menu layout, the two buttons and the content layout in the given source view and assigns them to
 * the target's fields. It also routes both buttons' taps to the activity's single onClick.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class ImgEraseActivity_ViewBinding implements Unbinder {
  public ImgEraseActivity_ViewBinding(final ImgEraseActivity target, View source) {
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    View view;
    // findRequiredView throws if the id is missing from the layout. Both buttons forward to the
    // same target.onClick, so the activity has to tell them apart by view id. The debouncing
    // listener drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.mBTNClip, "field 'mBTNClip' and method 'onClick'");
    target.mBTNClip = Utils.castView(view, R.id.mBTNClip, "field 'mBTNClip'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBTNErase, "field 'mBTNErase' and method 'onClick'");
    target.mBTNErase = Utils.castView(view, R.id.mBTNErase, "field 'mBTNErase'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  /**
   * Nothing is released here, so the target keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
