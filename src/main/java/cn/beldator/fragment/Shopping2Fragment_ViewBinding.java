/*
 * Binds four views from a root view into the fields of a Shopping2Fragment and sends clicks on the
 * checkout text and the sum text to onViewClicked through debouncing listeners. unbind nulls the
 * four fields and removes both listeners. Because target is cleared first, calling unbind twice
 * throws IllegalStateException.
 */
package cn.beldator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;
import cn.beldator.pulltorefresh.PullToRefreshListView;

public class Shopping2Fragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private Shopping2Fragment target;

  /**
   * Keeps each clickable view so unbind can remove its listener after the fragment fields are
   * nulled.
   */
  private View view2131624656;

  private View view2131624659;

  @UiThread
  public Shopping2Fragment_ViewBinding(final Shopping2Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_gouwuche_operation, "field 'tvGouwucheOperation' and method 'onViewClicked'");
    target.tvGouwucheOperation = Utils.castView(view, R.id.tv_gouwuche_operation, "field 'tvGouwucheOperation'", TextView.class);
    view2131624656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The sum text also gets a click listener, so onViewClicked receives its clicks as well.
    view = Utils.findRequiredView(source, R.id.tv_gouwuche_sum, "field 'tvGouwucheSum' and method 'onViewClicked'");
    target.tvGouwucheSum = Utils.castView(view, R.id.tv_gouwuche_sum, "field 'tvGouwucheSum'", TextView.class);
    view2131624659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSum = Utils.findRequiredViewAsType(source, R.id.ll_sum, "field 'llSum'", LinearLayout.class);
    target.gouwucheList = Utils.findRequiredViewAsType(source, R.id.gouwuche_list, "field 'gouwucheList'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Shopping2Fragment target = this.target;
    // Read into a local, then cleared, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGouwucheOperation = null;
    target.tvGouwucheSum = null;
    target.llSum = null;
    target.gouwucheList = null;

    view2131624656.setOnClickListener(null);
    view2131624656 = null;
    view2131624659.setOnClickListener(null);
    view2131624659 = null;
  }
}
