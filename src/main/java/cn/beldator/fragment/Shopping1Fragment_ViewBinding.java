/*
 * Binds views from a root view into the fields of a Shopping1Fragment and sends clicks on six of
 * them to the fragment's onViewClicked through debouncing listeners. The constructor runs once
 * with the fragment's inflated view and fills every field. unbind then nulls each bound field and
 * detaches the six listeners. Because target is cleared at the start of unbind, a second call
 * throws IllegalStateException instead of running again. Each clickable view is kept in its own
 * field so that unbind can still reach it after the fragment's fields are nulled.
 */
package cn.beldator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;
import cn.beldator.pulltorefresh.PullToRefreshListView;

public class Shopping1Fragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null in unbind, which is how a repeated
   * unbind is detected.
   */
  private Shopping1Fragment target;

  /**
   * Holds the head_exit view so its click listener can be removed in unbind. Each view field below
   * keeps one other clickable view in the same way.
   */
  private View view2131624155;

  private View view2131624202;

  private View view2131624656;

  private View view2131624662;

  private View view2131624653;

  private View view2131624654;

  @UiThread
  public Shopping1Fragment_ViewBinding(final Shopping1Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.head_exit, "field 'headExit' and method 'onViewClicked'");
    target.headExit = Utils.castView(view, R.id.head_exit, "field 'headExit'", ImageView.class);
    view2131624155 = view;
    // A debouncing listener, so a quick repeat tap does not trigger a second handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same onViewClicked, which must tell them apart by the
        // id of the view passed in.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and type-checked in one call and need no holder
    // field here.
    target.tvTitile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tvTitile'", TextView.class);
    target.ivGouwucheDele = Utils.findRequiredViewAsType(source, R.id.iv_gouwuche_dele, "field 'ivGouwucheDele'", ImageView.class);
    target.shoppingNavigation = Utils.findRequiredViewAsType(source, R.id.shopping_navigation, "field 'shoppingNavigation'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_bottom, "field 'confirmBottom' and method 'onViewClicked'");
    target.confirmBottom = Utils.castView(view, R.id.confirm_bottom, "field 'confirmBottom'", LinearLayout.class);
    view2131624202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gouwuche_operation, "field 'tvGouwucheOperation' and method 'onViewClicked'");
    target.tvGouwucheOperation = Utils.castView(view, R.id.tv_gouwuche_operation, "field 'tvGouwucheOperation'", TextView.class);
    view2131624656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGouwucheOperationHui = Utils.findRequiredViewAsType(source, R.id.tv_gouwuche_operation_hui, "field 'tvGouwucheOperationHui'", TextView.class);
    target.tvGouwucheShixiao = Utils.findRequiredViewAsType(source, R.id.tv_gouwuche_shixiao, "field 'tvGouwucheShixiao'", TextView.class);
    target.tvGouwucheSum = Utils.findRequiredViewAsType(source, R.id.tv_gouwuche_sum, "field 'tvGouwucheSum'", TextView.class);
    target.tvGouwucheFreight = Utils.findRequiredViewAsType(source, R.id.tv_gouwuche_freight, "field 'tvGouwucheFreight'", TextView.class);
    target.llSum = Utils.findRequiredViewAsType(source, R.id.ll_sum, "field 'llSum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_address_img, "field 'selectAddressImg' and method 'onViewClicked'");
    target.selectAddressImg = Utils.castView(view, R.id.select_address_img, "field 'selectAddressImg'", ImageView.class);
    view2131624662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shoppingNoShoppingcar = Utils.findRequiredViewAsType(source, R.id.shopping_no_shoppingcar, "field 'shoppingNoShoppingcar'", FrameLayout.class);
    target.textSc = Utils.findRequiredViewAsType(source, R.id.text_sc, "field 'textSc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_local, "field 'linearLocal' and method 'onViewClicked'");
    target.linearLocal = Utils.castView(view, R.id.linear_local, "field 'linearLocal'", LinearLayout.class);
    view2131624653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textStd = Utils.findRequiredViewAsType(source, R.id.text_std, "field 'textStd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_hot, "field 'linearHot' and method 'onViewClicked'");
    target.linearHot = Utils.castView(view, R.id.linear_hot, "field 'linearHot'", LinearLayout.class);
    view2131624654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearFenlei = Utils.findRequiredViewAsType(source, R.id.linear_fenlei, "field 'linearFenlei'", LinearLayout.class);
    target.ckAll = Utils.findRequiredViewAsType(source, R.id.ck_all, "field 'ckAll'", CheckBox.class);
    // The list is of the app's own PullToRefreshListView type, so the cast checks against that
    // class.
    target.gouwucheList = Utils.findRequiredViewAsType(source, R.id.gouwuche_list, "field 'gouwucheList'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Shopping1Fragment target = this.target;
    // target is read into a local and cleared before anything else, so a second call fails here
    // rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of the view hierarchy that is
    // being torn down.
    target.headExit = null;
    target.tvTitile = null;
    target.ivGouwucheDele = null;
    target.shoppingNavigation = null;
    target.confirmBottom = null;
    target.tvGouwucheOperation = null;
    target.tvGouwucheOperationHui = null;
    target.tvGouwucheShixiao = null;
    target.tvGouwucheSum = null;
    target.tvGouwucheFreight = null;
    target.llSum = null;
    target.selectAddressImg = null;
    target.shoppingNoShoppingcar = null;
    target.textSc = null;
    target.linearLocal = null;
    target.textStd = null;
    target.linearHot = null;
    target.linearFenlei = null;
    target.ckAll = null;
    target.gouwucheList = null;

    // Each listener is removed first and its holder nulled after, so the views no longer call back
    // into the fragment.
    view2131624155.setOnClickListener(null);
    view2131624155 = null;
    view2131624202.setOnClickListener(null);
    view2131624202 = null;
    view2131624656.setOnClickListener(null);
    view2131624656 = null;
    view2131624662.setOnClickListener(null);
    view2131624662 = null;
    view2131624653.setOnClickListener(null);
    view2131624653 = null;
    view2131624654.setOnClickListener(null);
    view2131624654 = null;
  }
}
