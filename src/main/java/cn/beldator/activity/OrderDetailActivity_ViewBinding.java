/*
 * Wires OrderDetailActivity's annotated fields to views in its layout and forwards clicks to its
 * onViewClicked. The constructor looks up each id under a source view, checks the view's type and
 * stores it in the activity's package-visible fields. Three views (head_exit, order_bt_left,
 * order_bt_right) also get a click listener, and those views are kept here so that unbind can
 * detach the listeners. unbind undoes all of this and clears the target, so it can succeed only
 * once.
 */
package cn.beldator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;
import cn.beldator.view.MyListView;
import cn.beldator.view.MyScrollView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to tell whether the bindings are still
   * live.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so that unbind can remove the listener set on each clickable view.
   */
  private View headExitView;
  private View orderBtLeftView;
  private View orderBtRightView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // onCreate does before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is not under
    // source, so a layout missing any of these ids fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.head_exit, "field 'headExit' and method 'onViewClicked'");
    // castView throws if the view is not an ImageView; the same view object then gets the listener
    // below.
    target.headExit = Utils.castView(view, R.id.head_exit, "field 'headExit'", ImageView.class);
    headExitView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without handlers are looked up and type-checked in a single call.
    target.applySales = Utils.findRequiredViewAsType(source, R.id.apply_sales, "field 'applySales'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.textDetailsPrompt = Utils.findRequiredViewAsType(source, R.id.text_details_prompt, "field 'textDetailsPrompt'", TextView.class);
    target.confirmLocationImg = Utils.findRequiredViewAsType(source, R.id.confirm_location_img, "field 'confirmLocationImg'", ImageView.class);
    target.confirmConsigneeNameTxt = Utils.findRequiredViewAsType(source, R.id.confirm_consigneeName_txt, "field 'confirmConsigneeNameTxt'", TextView.class);
    target.confirmConsigneePhoneTxt = Utils.findRequiredViewAsType(source, R.id.confirm_consigneePhone_txt, "field 'confirmConsigneePhoneTxt'", TextView.class);
    target.confirmReceiverAddress = Utils.findRequiredViewAsType(source, R.id.confirm_receiver_address, "field 'confirmReceiverAddress'", TextView.class);
    target.llConfirmOrderHead = Utils.findRequiredViewAsType(source, R.id.ll_confirm_order_head, "field 'llConfirmOrderHead'", RelativeLayout.class);
    target.myOrderDetailsList = Utils.findRequiredViewAsType(source, R.id.my_order_details_list, "field 'myOrderDetailsList'", MyListView.class);
    target.tvOrderDeduction = Utils.findRequiredViewAsType(source, R.id.tv_order_deduction, "field 'tvOrderDeduction'", TextView.class);
    target.tvOrderFreight = Utils.findRequiredViewAsType(source, R.id.tv_order_freight, "field 'tvOrderFreight'", TextView.class);
    target.tvOrderReal = Utils.findRequiredViewAsType(source, R.id.tv_order_real, "field 'tvOrderReal'", TextView.class);
    target.orderPayMoney = Utils.findRequiredViewAsType(source, R.id.order_pay_money, "field 'orderPayMoney'", TextView.class);
    target.tvConfirmOrderGetGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_get_good_num, "field 'tvConfirmOrderGetGoodNum'", TextView.class);
    target.llConfirmOrderGetGoodNum = Utils.findRequiredViewAsType(source, R.id.ll_confirm_order_get_good_num, "field 'llConfirmOrderGetGoodNum'", RelativeLayout.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOrderRemark = Utils.findRequiredViewAsType(source, R.id.tv_order_remark, "field 'tvOrderRemark'", TextView.class);
    target.llOrderRemark = Utils.findRequiredViewAsType(source, R.id.ll_order_remark, "field 'llOrderRemark'", LinearLayout.class);
    target.tvConfirmOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_confirm_order_date, "field 'tvConfirmOrderDate'", TextView.class);
    target.tvOrderCancelDate = Utils.findRequiredViewAsType(source, R.id.tv_order_cancel_date, "field 'tvOrderCancelDate'", TextView.class);
    target.llOrderCancelDate = Utils.findRequiredViewAsType(source, R.id.ll_order_cancel_date, "field 'llOrderCancelDate'", LinearLayout.class);
    target.tvOrderPaytime = Utils.findRequiredViewAsType(source, R.id.tv_order_paytime, "field 'tvOrderPaytime'", TextView.class);
    target.llOrderPaytime = Utils.findRequiredViewAsType(source, R.id.ll_order_paytime, "field 'llOrderPaytime'", LinearLayout.class);
    target.tvOrderWuliuCom = Utils.findRequiredViewAsType(source, R.id.tv_order_wuliu_com, "field 'tvOrderWuliuCom'", TextView.class);
    target.llOrderWuliuCom = Utils.findRequiredViewAsType(source, R.id.ll_order_wuliu_com, "field 'llOrderWuliuCom'", LinearLayout.class);
    target.tvOrderWuliuNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_wuliu_number, "field 'tvOrderWuliuNumber'", TextView.class);
    target.llOrderWuliuNumber = Utils.findRequiredViewAsType(source, R.id.ll_order_wuliu_number, "field 'llOrderWuliuNumber'", LinearLayout.class);
    target.llLookPingjia = Utils.findRequiredViewAsType(source, R.id.ll_look_pingjia, "field 'llLookPingjia'", LinearLayout.class);
    target.relativeOrder = Utils.findRequiredViewAsType(source, R.id.relative_order, "field 'relativeOrder'", LinearLayout.class);
    target.svAll = Utils.findRequiredViewAsType(source, R.id.sv_all, "field 'svAll'", MyScrollView.class);
    // Both order buttons forward to the same handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.order_bt_left, "field 'orderBtLeft' and method 'onViewClicked'");
    target.orderBtLeft = Utils.castView(view, R.id.order_bt_left, "field 'orderBtLeft'", Button.class);
    orderBtLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_bt_right, "field 'orderBtRight' and method 'onViewClicked'");
    target.orderBtRight = Utils.castView(view, R.id.order_bt_right, "field 'orderBtRight'", Button.class);
    orderBtRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.orderBottomLin = Utils.findRequiredViewAsType(source, R.id.order_bottom_lin, "field 'orderBottomLin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree while the activity
    // object itself stays reachable.
    target.headExit = null;
    target.applySales = null;
    target.relativeLayout = null;
    target.textDetailsPrompt = null;
    target.confirmLocationImg = null;
    target.confirmConsigneeNameTxt = null;
    target.confirmConsigneePhoneTxt = null;
    target.confirmReceiverAddress = null;
    target.llConfirmOrderHead = null;
    target.myOrderDetailsList = null;
    target.tvOrderDeduction = null;
    target.tvOrderFreight = null;
    target.tvOrderReal = null;
    target.orderPayMoney = null;
    target.tvConfirmOrderGetGoodNum = null;
    target.llConfirmOrderGetGoodNum = null;
    target.tvOrderNumber = null;
    target.tvOrderRemark = null;
    target.llOrderRemark = null;
    target.tvConfirmOrderDate = null;
    target.tvOrderCancelDate = null;
    target.llOrderCancelDate = null;
    target.tvOrderPaytime = null;
    target.llOrderPaytime = null;
    target.tvOrderWuliuCom = null;
    target.llOrderWuliuCom = null;
    target.tvOrderWuliuNumber = null;
    target.llOrderWuliuNumber = null;
    target.llLookPingjia = null;
    target.relativeOrder = null;
    target.svAll = null;
    target.orderBtLeft = null;
    target.orderBtRight = null;
    target.orderBottomLin = null;

    // The saved view references still point to the clickable views, so their listeners can be
    // removed even after the target's fields are null.
    headExitView.setOnClickListener(null);
    headExitView = null;
    orderBtLeftView.setOnClickListener(null);
    orderBtLeftView = null;
    orderBtRightView.setOnClickListener(null);
    orderBtRightView = null;
  }
}
