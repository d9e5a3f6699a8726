/*
 * Assigns VideoCutTime's four view fields from the inflated layout by resource ID, and each lookup
 * throws if its view is missing or has another type. unbind clears nothing, so the fields keep
 * their views after unbinding.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.view.CcxDoubleBar;

public class VideoCutTime_ViewBinding implements Unbinder {

  public VideoCutTime_ViewBinding(VideoCutTime target, View source) {
    target.video_view = Utils.findRequiredViewAsType(source, 2131231141, "field 'video_view'", VideoView.class);
    target.scrollBar = Utils.findRequiredViewAsType(source, 2131231008, "field 'scrollBar'", SeekBar.class);
    target.addView = Utils.findRequiredViewAsType(source, 2131231142, "field 'addView'", LinearLayout.class);
    target.barDouble = Utils.findRequiredViewAsType(source, 2131230795, "field 'barDouble'", CcxDoubleBar.class);
  }

  @Override
  public void unbind() {
  }
}
