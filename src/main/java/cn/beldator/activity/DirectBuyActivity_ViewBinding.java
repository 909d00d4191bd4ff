/*
 * Binds the views of activity_direct_buy to the fields of DirectBuyActivity and routes clicks on
 * four of them to onViewClicked. The constructor looks up each id under the given root and fails
 * if a view is missing or has the wrong type. It also keeps the four clickable views so their
 * listeners can be removed later. unbind clears every field and listener and may run only once per
 * binding.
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

public class DirectBuyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks that the bindings are cleared.
   */
  private DirectBuyActivity target;

  /**
   * Each of the four View fields keeps a clickable view so unbind can detach its listener after
   * the target fields are nulled.
   */
  private View view2131624205;

  private View view2131624212;

  private View view2131624215;

  private View view2131624222;

  @UiThread
  public DirectBuyActivity_ViewBinding(DirectBuyActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DirectBuyActivity_ViewBinding(final DirectBuyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field in
    // that error.
    view = Utils.findRequiredView(source, R.id.direct_buy_back, "field 'directBuyBack' and method 'onViewClicked'");
    target.directBuyBack = Utils.castView(view, R.id.direct_buy_back, "field 'directBuyBack'", ImageView.class);
    view2131624205 = view;
    // The debouncing listener suppresses rapid repeat clicks before passing the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the type-checked cast in one call.
    target.directShopName = Utils.findRequiredViewAsType(source, R.id.direct_shop_name, "field 'directShopName'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.directBuyAdress = Utils.findRequiredViewAsType(source, R.id.direct_buy_adress, "field 'directBuyAdress'", TextView.class);
    target.txtChargeMoney = Utils.findRequiredViewAsType(source, R.id.txt_charge_money, "field 'txtChargeMoney'", TextView.class);
    target.etRechargeMoney = Utils.findRequiredViewAsType(source, R.id.et_recharge_money, "field 'etRechargeMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.directbuy_select_year, "field 'directbuySelectYear' and method 'onViewClicked'");
    target.directbuySelectYear = Utils.castView(view, R.id.directbuy_select_year, "field 'directbuySelectYear'", ImageView.class);
    view2131624212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemConfirmTip1 = Utils.findRequiredViewAsType(source, R.id.item_confirm_tip1, "field 'itemConfirmTip1'", TextView.class);
    // The count field also gets a click listener, although onViewClicked has no case for its id.
    view = Utils.findRequiredView(source, R.id.directbuy_confirm_usecount_et, "field 'directbuyConfirmUsecountEt' and method 'onViewClicked'");
    target.directbuyConfirmUsecountEt = Utils.castView(view, R.id.directbuy_confirm_usecount_et, "field 'directbuyConfirmUsecountEt'", EditText.class);
    view2131624215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemConfirmTip2 = Utils.findRequiredViewAsType(source, R.id.item_confirm_tip2, "field 'itemConfirmTip2'", TextView.class);
    target.directbuyDimoeny = Utils.findRequiredViewAsType(source, R.id.directbuy_dimoeny, "field 'directbuyDimoeny'", TextView.class);
    target.itemConfirmTip4 = Utils.findRequiredViewAsType(source, R.id.item_confirm_tip4, "field 'itemConfirmTip4'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.directRelateInputCount = Utils.findRequiredViewAsType(source, R.id.direct_relate_inputCount, "field 'directRelateInputCount'", RelativeLayout.class);
    target.directbuyPayMoney = Utils.findRequiredViewAsType(source, R.id.directbuy_pay_money, "field 'directbuyPayMoney'", TextView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", TextView.class);
    target.directbuyRemarks = Utils.findRequiredViewAsType(source, R.id.directbuy_remarks, "field 'directbuyRemarks'", EditText.class);
    view = Utils.findRequiredView(source, R.id.goto_direct, "field 'gotoDirect' and method 'onViewClicked'");
    target.gotoDirect = Utils.castView(view, R.id.goto_direct, "field 'gotoDirect'", TextView.class);
    view2131624222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtUnchargeMoney = Utils.findRequiredViewAsType(source, R.id.txt_uncharge_money, "field 'txtUnchargeMoney'", TextView.class);
    target.etUnrechargeMoney = Utils.findRequiredViewAsType(source, R.id.et_unrecharge_money, "field 'etUnrechargeMoney'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectBuyActivity target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding references to its views.
    target.directBuyBack = null;
    target.directShopName = null;
    target.relativeLayout = null;
    target.directBuyAdress = null;
    target.txtChargeMoney = null;
    target.etRechargeMoney = null;
    target.directbuySelectYear = null;
    target.itemConfirmTip1 = null;
    target.directbuyConfirmUsecountEt = null;
    target.itemConfirmTip2 = null;
    target.directbuyDimoeny = null;
    target.itemConfirmTip4 = null;
    target.linearLayout = null;
    target.directRelateInputCount = null;
    target.directbuyPayMoney = null;
    target.beizhu = null;
    target.directbuyRemarks = null;
    target.gotoDirect = null;
    target.txtUnchargeMoney = null;
    target.etUnrechargeMoney = null;

    // Removing the listeners drops the anonymous listeners, which still refer to the activity.
    view2131624205.setOnClickListener(null);
    view2131624205 = null;
    view2131624212.setOnClickListener(null);
    view2131624212 = null;
    view2131624215.setOnClickListener(null);
    view2131624215 = null;
    view2131624222.setOnClickListener(null);
    view2131624222 = null;
  }
}
