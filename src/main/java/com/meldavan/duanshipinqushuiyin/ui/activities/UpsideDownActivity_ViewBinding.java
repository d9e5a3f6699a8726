package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

public class UpsideDownActivity_ViewBinding implements Unbinder {

  public UpsideDownActivity_ViewBinding(final UpsideDownActivity target, View source) {
    target.mRlVideo = c_2.b(source, 2131230922, "field 'mRlVideo'", RelativeLayout.class);
    target.videoView = c_2.b(source, 2131231143, "field 'videoView'", VideoView.class);
    // The button's view is looked up once, then cast for the field, and the same view gets the
    // click listener.
    View view = c_2.a(source, 2131230832, "field 'mBTNUpside' and method 'onClick'");
    target.mBTNUpside = c_2.a(view, 2131230832, "field 'mBTNUpside'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        // Every click on the button reaches onClick, so repeated taps start repeated FFmpeg runs.
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
