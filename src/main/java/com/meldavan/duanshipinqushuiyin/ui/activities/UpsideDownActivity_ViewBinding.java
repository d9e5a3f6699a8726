/*
 * Binds UpsideDownActivity's layout views to its public fields and sends the button's clicks to
 * its onClick. unbind reverses this, and it may run only once.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpsideDownActivity_ViewBinding implements Unbinder {
  private UpsideDownActivity target;
  private View viewUpside;

  /**
   * Each lookup throws if the view with that ID is missing or has another type, and the message
   * names the field.
   */
  public UpsideDownActivity_ViewBinding(final UpsideDownActivity target, View source) {
    this.target = target;
    target.mRlVideo = Utils.findRequiredViewAsType(source, 2131230922, "field 'mRlVideo'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, 2131231143, "field 'videoView'", VideoView.class);
    // One lookup serves both the field and the click listener, and the view is kept so unbind can
    // detach the listener.
    View view = Utils.findRequiredView(source, 2131230832, "field 'mBTNUpside' and method 'onClick'");
    viewUpside = view;
    target.mBTNUpside = Utils.castView(view, 2131230832, "field 'mBTNUpside'", Button.class);
    // DebouncingOnClickListener drops a second click that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UpsideDownActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRlVideo = null;
    target.videoView = null;
    target.mBTNUpside = null;
    viewUpside.setOnClickListener(null);
    viewUpside = null;
  }
}
