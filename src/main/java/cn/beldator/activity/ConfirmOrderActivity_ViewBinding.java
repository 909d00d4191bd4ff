/*
 * Binds ConfirmOrderActivity's view fields to views found under a source view and sends clicks on
 * three of them to onViewClicked; unbind reverses this. The one-argument constructor takes the
 * activity window's decor view as the source. Here the clickable views are head_exit,
 * use_integral_rl and the confirm_bottom container, while confirm_operation and confirm_sum are
 * plain lookups, so taps on the bottom bar reach the activity through its container. Each required
 * lookup throws with the given description when the id is missing or has the wrong type.
 */
package cn.beldator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; nulled so a repeated unbind is caught.
   */
  private ConfirmOrderActivity target;

  /**
   * Holds the views that receive listeners, so unbind can remove them.
   */
  private View headExitView;
  private View useIntegralRlView;
  private View confirmBottomView;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // The layout must already be set on the activity, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_exit, "field 'headExit' and method 'onViewClicked'");
    target.headExit = Utils.castView(view, R.id.head_exit, "field 'headExit'", ImageView.class);
    headExitView = view;
    // The debouncing listener drops a click that follows another before dispatch is re-enabled, so
    // onViewClicked runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    // isSendSelect, relIsneadSend and shoppingAddress are bound here but get no listener.
    target.isSendSelect = Utils.findRequiredViewAsType(source, R.id.isSend_select, "field 'isSendSelect'", ImageView.class);
    target.relIsneadSend = Utils.findRequiredViewAsType(source, R.id.rel_isnead_send, "field 'relIsneadSend'", RelativeLayout.class);
    target.shoppingAddress = Utils.findRequiredViewAsType(source, R.id.shopping_address, "field 'shoppingAddress'", LinearLayout.class);
    target.tvJifendikou = Utils.findRequiredViewAsType(source, R.id.tv_jifendikou, "field 'tvJifendikou'", TextView.class);
    target.useIntegralIv = Utils.findRequiredViewAsType(source, R.id.use_integral_iv, "field 'useIntegralIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.use_integral_rl, "field 'useIntegralRl' and method 'onViewClicked'");
    target.useIntegralRl = Utils.castView(view, R.id.use_integral_rl, "field 'useIntegralRl'", RelativeLayout.class);
    useIntegralRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.integralValueEt = Utils.findRequiredViewAsType(source, R.id.integral_value_et, "field 'integralValueEt'", EditText.class);
    target.moneyValueTv = Utils.findRequiredViewAsType(source, R.id.money_value_tv, "field 'moneyValueTv'", TextView.class);
    target.integralValueLl = Utils.findRequiredViewAsType(source, R.id.integral_value_ll, "field 'integralValueLl'", LinearLayout.class);
    target.activityConfirmOrderScrollView = Utils.findRequiredViewAsType(source, R.id.activity_confirm_order_scrollView, "field 'activityConfirmOrderScrollView'", ScrollView.class);
    target.confirmSum = Utils.findRequiredViewAsType(source, R.id.confirm_sum, "field 'confirmSum'", TextView.class);
    // confirm_operation is bound without a click listener in this class.
    target.confirmOperation = Utils.findRequiredViewAsType(source, R.id.confirm_operation, "field 'confirmOperation'", TextView.class);
    // The listener sits on the confirm_bottom container, so a tap anywhere inside it reaches
    // onViewClicked with that container's id.
    view = Utils.findRequiredView(source, R.id.confirm_bottom, "field 'confirmBottom' and method 'onViewClicked'");
    target.confirmBottom = Utils.castView(view, R.id.confirm_bottom, "field 'confirmBottom'", LinearLayout.class);
    confirmBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the state counts as unbound even if a later step
    // throws.
    this.target = null;

    target.headExit = null;
    target.relativeLayout = null;
    target.isSendSelect = null;
    target.relIsneadSend = null;
    target.shoppingAddress = null;
    target.tvJifendikou = null;
    target.useIntegralIv = null;
    target.useIntegralRl = null;
    target.integralValueEt = null;
    target.moneyValueTv = null;
    target.integralValueLl = null;
    target.activityConfirmOrderScrollView = null;
    target.confirmSum = null;
    target.confirmOperation = null;
    target.confirmBottom = null;

    // Detaching listeners drops the views' references back to the activity.
    headExitView.setOnClickListener(null);
    headExitView = null;
    useIntegralRlView.setOnClickListener(null);
    useIntegralRlView = null;
    confirmBottomView.setOnClickListener(null);
    confirmBottomView = null;
  }
}
