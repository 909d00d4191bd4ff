/*
 * Connects an OffLineDirectBuyActivity to the views of its layout. The constructor looks up each
 * required view by resource id, casts it to the field's declared type and assigns it to the
 * activity. It also wires four of those views so that their clicks all reach the activity's single
 * onViewClicked handler. unbind reverses this by nulling every assigned field and detaching the
 * four listeners, so the binding holds the activity from construction until unbind and may be
 * unbound only once.
 */
package cn.beldator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;

public class OffLineDirectBuyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null here as the sign that the
   * bindings were already cleared.
   */
  private OffLineDirectBuyActivity target;

  /**
   * The four clickable views are kept in fields only so that unbind can remove their listeners;
   * the other views are referenced only through the activity's own fields.
   */
  private View view2131624831;

  private View view2131624196;

  private View view2131624204;

  private View view2131624310;

  @UiThread
  public OffLineDirectBuyActivity_ViewBinding(OffLineDirectBuyActivity target) {
    // Uses the window's decor view as the search root, so every id must be present somewhere in
    // the activity's content; binding before setContentView leaves the ids unfound and the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OffLineDirectBuyActivity_ViewBinding(final OffLineDirectBuyActivity target, View source) {
    this.target = target;

    View view;
    // Uses findRequiredView plus castView instead of findRequiredViewAsType because the raw View
    // is also needed to attach the click listener.
    view = Utils.findRequiredView(source, R.id.img_title, "field 'imgTitle' and method 'onViewClicked'");
    target.imgTitle = Utils.castView(view, R.id.img_title, "field 'imgTitle'", ImageView.class);
    view2131624831 = view;
    // The debouncing base class drops repeated clicks that arrive before it re-enables itself, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four listeners pass the clicked view itself, so the activity has to tell them apart
        // by view id.
        target.onViewClicked(clickedView);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textMenu = Utils.findRequiredViewAsType(source, R.id.text_menu, "field 'textMenu'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.guige = Utils.findRequiredViewAsType(source, R.id.guige, "field 'guige'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.liuyan = Utils.findRequiredViewAsType(source, R.id.liuyan, "field 'liuyan'", TextView.class);
    target.tvJifendikou = Utils.findRequiredViewAsType(source, R.id.tv_jifendikou, "field 'tvJifendikou'", TextView.class);
    target.useIntegralIv = Utils.findRequiredViewAsType(source, R.id.use_integral_iv, "field 'useIntegralIv'", ImageView.class);
    // The container layout, not the use_integral_iv image inside it, receives the clicks for this
    // row.
    view = Utils.findRequiredView(source, R.id.use_integral_rl, "field 'useIntegralRl' and method 'onViewClicked'");
    target.useIntegralRl = Utils.castView(view, R.id.use_integral_rl, "field 'useIntegralRl'", RelativeLayout.class);
    view2131624196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.integralValueEt = Utils.findRequiredViewAsType(source, R.id.integral_value_et, "field 'integralValueEt'", EditText.class);
    target.moneyValueTv = Utils.findRequiredViewAsType(source, R.id.money_value_tv, "field 'moneyValueTv'", TextView.class);
    target.integralValueLl = Utils.findRequiredViewAsType(source, R.id.integral_value_ll, "field 'integralValueLl'", LinearLayout.class);
    target.confirmSum = Utils.findRequiredViewAsType(source, R.id.confirm_sum, "field 'confirmSum'", TextView.class);
    // Same lookup, cast and listener pattern as the title image, here for a TextView.
    view = Utils.findRequiredView(source, R.id.confirm_operation, "field 'confirmOperation' and method 'onViewClicked'");
    target.confirmOperation = Utils.castView(view, R.id.confirm_operation, "field 'confirmOperation'", TextView.class);
    view2131624204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.confirmBottom = Utils.findRequiredViewAsType(source, R.id.confirm_bottom, "field 'confirmBottom'", LinearLayout.class);
    target.confirmLocationImg = Utils.findRequiredViewAsType(source, R.id.confirm_location_img, "field 'confirmLocationImg'", ImageView.class);
    target.confirmArrawImg = Utils.findRequiredViewAsType(source, R.id.confirm_arraw_img, "field 'confirmArrawImg'", ImageView.class);
    target.confirmConsigneeNameTxt = Utils.findRequiredViewAsType(source, R.id.confirm_consigneeName_txt, "field 'confirmConsigneeNameTxt'", TextView.class);
    target.confirmConsigneePhoneTxt = Utils.findRequiredViewAsType(source, R.id.confirm_consigneePhone_txt, "field 'confirmConsigneePhoneTxt'", TextView.class);
    target.confirmReceiverAddress = Utils.findRequiredViewAsType(source, R.id.confirm_receiver_address, "field 'confirmReceiverAddress'", TextView.class);
    target.confirmLocationLinear = Utils.findRequiredViewAsType(source, R.id.confirm_location_linear, "field 'confirmLocationLinear'", LinearLayout.class);
    target.confirmLocationNoAddress = Utils.findRequiredViewAsType(source, R.id.confirm_location_no_address, "field 'confirmLocationNoAddress'", LinearLayout.class);
    // The last of the four click targets; its reference in view2131624310 is what unbind later
    // detaches.
    view = Utils.findRequiredView(source, R.id.ll_confirm_order_head, "field 'llConfirmOrderHead' and method 'onViewClicked'");
    target.llConfirmOrderHead = Utils.castView(view, R.id.ll_confirm_order_head, "field 'llConfirmOrderHead'", RelativeLayout.class);
    view2131624310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.itemTxFreightNum = Utils.findRequiredViewAsType(source, R.id.item_tx_freight_num, "field 'itemTxFreightNum'", TextView.class);
    target.itemRelFreight = Utils.findRequiredViewAsType(source, R.id.item_rel_freight, "field 'itemRelFreight'", RelativeLayout.class);
    target.tvBillMost = Utils.findRequiredViewAsType(source, R.id.tv_billMost, "field 'tvBillMost'", TextView.class);
    target.tvBillDis = Utils.findRequiredViewAsType(source, R.id.tv_billDis, "field 'tvBillDis'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null; subclasses that
   * override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    OffLineDirectBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so the check above rejects any later call.
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity instance
    // outlives its layout.
    target.imgTitle = null;
    target.textTitle = null;
    target.textMenu = null;
    target.img = null;
    target.name = null;
    target.guige = null;
    target.price = null;
    target.count = null;
    target.liuyan = null;
    target.tvJifendikou = null;
    target.useIntegralIv = null;
    target.useIntegralRl = null;
    target.integralValueEt = null;
    target.moneyValueTv = null;
    target.integralValueLl = null;
    target.confirmSum = null;
    target.confirmOperation = null;
    target.confirmBottom = null;
    target.confirmLocationImg = null;
    target.confirmArrawImg = null;
    target.confirmConsigneeNameTxt = null;
    target.confirmConsigneePhoneTxt = null;
    target.confirmReceiverAddress = null;
    target.confirmLocationLinear = null;
    target.confirmLocationNoAddress = null;
    target.llConfirmOrderHead = null;
    target.itemTxFreightNum = null;
    target.itemRelFreight = null;
    target.tvBillMost = null;
    target.tvBillDis = null;

    // Each anonymous listener captures target, so detaching it stops the views from keeping the
    // activity reachable.
    view2131624831.setOnClickListener(null);
    view2131624831 = null;
    view2131624196.setOnClickListener(null);
    view2131624196 = null;
    view2131624204.setOnClickListener(null);
    view2131624204 = null;
    view2131624310.setOnClickListener(null);
    view2131624310 = null;
  }
}
