/*
 * Connects MessageActivity's annotated fields to views found under a root view, and routes taps on
 * the title image and the title text to its onViewClicked. The constructor must run after the
 * layout is set, because each lookup requires the view to exist. unbind undoes this by clearing
 * the fields and removing both click listeners.
 */
package cn.beldator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;
import cn.beldator.pulltorefresh.PullToRefreshGridView;

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private MessageActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the title image; the next field does
   * the same for the title text.
   */
  private View view2131624831;

  private View view2131624832;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // Without an explicit root, the window's whole decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field and method when the id is absent, and
    // castView throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_title, "field 'imgTitle' and method 'onViewClicked'");
    target.imgTitle = Utils.castView(view, R.id.img_title, "field 'imgTitle'", ImageView.class);
    view2131624831 = view;
    // The debouncing listener ignores further taps until the current one has been dispatched, so a
    // rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_title, "field 'textTitle' and method 'onViewClicked'");
    target.textTitle = Utils.castView(view, R.id.text_title, "field 'textTitle'", TextView.class);
    view2131624832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views get no listeners; each one is looked up and cast in a single call.
    target.textMenu = Utils.findRequiredViewAsType(source, R.id.text_menu, "field 'textMenu'", TextView.class);
    target.order1Tv = Utils.findRequiredViewAsType(source, R.id.order1_tv, "field 'order1Tv'", RadioButton.class);
    target.order2Tv = Utils.findRequiredViewAsType(source, R.id.order2_tv, "field 'order2Tv'", RadioButton.class);
    target.rgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'rgSelect'", RadioGroup.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PullToRefreshGridView.class);
    target.ivNoOrders = Utils.findRequiredViewAsType(source, R.id.iv_no_orders, "field 'ivNoOrders'", ImageView.class);
    target.tvNoOrders = Utils.findRequiredViewAsType(source, R.id.tv_no_orders, "field 'tvNoOrders'", TextView.class);
    target.noMessage = Utils.findRequiredViewAsType(source, R.id.no_message, "field 'noMessage'", LinearLayout.class);
    target.messageFragmet = Utils.findRequiredViewAsType(source, R.id.message_fragmet, "field 'messageFragmet'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTitle = null;
    target.textTitle = null;
    target.textMenu = null;
    target.order1Tv = null;
    target.order2Tv = null;
    target.rgSelect = null;
    target.refresh = null;
    target.ivNoOrders = null;
    target.tvNoOrders = null;
    target.noMessage = null;
    target.messageFragmet = null;

    // Removing the listeners, together with nulling the fields, drops the views' references to the
    // activity.
    view2131624831.setOnClickListener(null);
    view2131624831 = null;
    view2131624832.setOnClickListener(null);
    view2131624832 = null;
  }
}
