/*
 * Binds ConfirmOrderActivity2's view fields to views found under a source view and routes clicks
 * on four of them to onViewClicked; unbind undoes both. The one-argument constructor uses the
 * activity window's decor view as the source. Each required lookup throws if the id is missing or
 * has the wrong type, and puts the description string into the message. The four clickable views
 * are held in their own fields so that unbind can detach their listeners after nulling the
 * activity's fields.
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
import cn.beldator.view.NoScrollListView;

public class ConfirmOrderActivity2_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null so a second unbind can be detected.
   */
  private ConfirmOrderActivity2 target;

  /**
   * Kept only so unbind can remove the click listeners set below.
   */
  private View headExitView;
  private View useIntegralRlView;
  private View confirmSumView;
  private View confirmOperationView;

  @UiThread
  public ConfirmOrderActivity2_ViewBinding(ConfirmOrderActivity2 target) {
    // Binding must happen after setContentView, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity2_ViewBinding(final ConfirmOrderActivity2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_exit, "field 'headExit' and method 'onViewClicked'");
    target.headExit = Utils.castView(view, R.id.head_exit, "field 'headExit'", ImageView.class);
    headExitView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // re-enabled, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.confirmList = Utils.findRequiredViewAsType(source, R.id.confirm_list, "field 'confirmList'", NoScrollListView.class);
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
    // confirm_sum gets a listener too, matching the ids listed in the activity's @OnClick.
    view = Utils.findRequiredView(source, R.id.confirm_sum, "field 'confirmSum' and method 'onViewClicked'");
    target.confirmSum = Utils.castView(view, R.id.confirm_sum, "field 'confirmSum'", TextView.class);
    confirmSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_operation, "field 'confirmOperation' and method 'onViewClicked'");
    target.confirmOperation = Utils.castView(view, R.id.confirm_operation, "field 'confirmOperation'", TextView.class);
    confirmOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.confirmBottom = Utils.findRequiredViewAsType(source, R.id.confirm_bottom, "field 'confirmBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity2 target = this.target;
    // A second call fails here instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the state counts as unbound even if a later step
    // throws.
    this.target = null;

    target.headExit = null;
    target.relativeLayout = null;
    target.confirmList = null;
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

    // Removing the listeners stops these views from keeping a reference to the activity.
    headExitView.setOnClickListener(null);
    headExitView = null;
    useIntegralRlView.setOnClickListener(null);
    useIntegralRlView = null;
    confirmSumView.setOnClickListener(null);
    confirmSumView = null;
    confirmOperationView.setOnClickListener(null);
    confirmOperationView = null;
  }
}
