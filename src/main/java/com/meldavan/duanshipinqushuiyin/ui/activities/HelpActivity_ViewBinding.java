/*
 * Binds HelpActivity's rows by id and routes each row's click to its onClick, which tells rows
 * apart by view id. Each lookup throws if the id is missing or the view is not of the cast type,
 * so onClick can rely on all seven rows and the customer TextView existing.
 */
package com.meldavan.duanshipinqushuiyin.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldavan.duanshipinqushuiyin.R;

public class HelpActivity_ViewBinding implements Unbinder {
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    // One local is reused: each row is found, cast into its field, then given its listener before
    // the next lookup.
    View view;
    view = Utils.findRequiredView(source, R.id.LL_ui, "field 'LLUi' and method 'onClick'");
    target.LLUi = Utils.castView(view, R.id.LL_ui, "field 'LLUi'", LinearLayout.class);
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap does not start two feedback screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LL_function, "field 'LLFunction' and method 'onClick'");
    target.LLFunction = Utils.castView(view, R.id.LL_function, "field 'LLFunction'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LL_content, "field 'LLContent' and method 'onClick'");
    target.LLContent = Utils.castView(view, R.id.LL_content, "field 'LLContent'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LL_other, "field 'LLOther' and method 'onClick'");
    target.LLOther = Utils.castView(view, R.id.LL_other, "field 'LLOther'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LL_product, "field 'LLProduct' and method 'onClick'");
    target.LLProduct = Utils.castView(view, R.id.LL_product, "field 'LLProduct'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LL_contact, "field 'LLContact' and method 'onClick'");
    target.LLContact = Utils.castView(view, R.id.LL_contact, "field 'LLContact'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The customer-number TextView is only read, so it is bound without a listener.
    target.mTVCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'mTVCustomer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.LL_logoff, "field 'LLLogoff' and method 'onClick'");
    target.LLLogoff = Utils.castView(view, R.id.LL_logoff, "field 'LLLogoff'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * No listeners are removed and no fields are cleared on unbind.
   */
  @Override
  public void unbind() {}
}
