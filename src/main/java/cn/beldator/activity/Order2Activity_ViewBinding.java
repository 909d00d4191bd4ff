/*
 * Connects an Order2Activity to its layout: the constructor finds each required view by id in
 * source, casts it, and stores it in the target's fields. img_title and text_title both send their
 * clicks to target.onViewClicked through a debouncing listener. unbind undoes this by clearing the
 * fields and both listeners.
 */
package cn.beldator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;
import cn.beldator.pulltorefresh.PullToRefreshListView;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.view.Myexpandablelistview;

public class Order2Activity_ViewBinding implements Unbinder {
  private Order2Activity target;

  private View imgTitleView;

  private View textTitleView;

  @UiThread
  public Order2Activity_ViewBinding(Order2Activity target) {
    // With no source view given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Order2Activity_ViewBinding(final Order2Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_title, "field 'imgTitle' and method 'onViewClicked'");
    target.imgTitle = Utils.castView(view, R.id.img_title, "field 'imgTitle'", ImageView.class);
    // The clickable views are kept so that unbind can remove their listeners.
    imgTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_title, "field 'textTitle' and method 'onViewClicked'");
    target.textTitle = Utils.castView(view, R.id.text_title, "field 'textTitle'", TextView.class);
    textTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing id makes findRequiredViewAsType fail, so the layout must contain every listed
    // view.
    target.textMenu = Utils.findRequiredViewAsType(source, R.id.text_menu, "field 'textMenu'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.orderExlist = Utils.findRequiredViewAsType(source, R.id.order_exlist, "field 'orderExlist'", Myexpandablelistview.class);
    target.PullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.PullToRefreshScrollView, "field 'PullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.ivNoOrders = Utils.findRequiredViewAsType(source, R.id.iv_no_orders, "field 'ivNoOrders'", ImageView.class);
    target.tvNoOrders = Utils.findRequiredViewAsType(source, R.id.tv_no_orders, "field 'tvNoOrders'", TextView.class);
    target.pullList = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pullList'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Order2Activity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTitle = null;
    target.textTitle = null;
    target.textMenu = null;
    target.tabLayout = null;
    target.orderExlist = null;
    target.PullToRefreshScrollView = null;
    target.ivNoOrders = null;
    target.tvNoOrders = null;
    target.pullList = null;

    // Detaching the listeners stops later clicks from reaching the released target.
    imgTitleView.setOnClickListener(null);
    imgTitleView = null;
    textTitleView.setOnClickListener(null);
    textTitleView = null;
  }
}
