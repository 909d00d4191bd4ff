/*
 * Binds the views of a goods-detail layout into fields of OnLineGoodsDetailsActivity and sends
 * clicks on eight of those views to the activity's single onViewClicked handler. The constructor
 * looks up each view by resource id under a root view and casts it to the field's type. It also
 * keeps a private reference to every clickable view so that its listener can be removed later.
 * unbind reverses the work: it clears the activity's fields and detaches the listeners, and it can
 * succeed only once for each binding.
 */
package cn.beldator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.utils.AdGallery;
import cn.beldator.view.RoundImageView;

public class OnLineGoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the binding as already cleared,
   * and unbind checks for that before doing any work.
   */
  private OnLineGoodsDetailsActivity target;

  /**
   * These eight fields hold the clickable views as plain View objects, so unbind can detach their
   * listeners without casting. Each one is the same object that is stored in the matching field of
   * the activity.
   */
  private View headExitView;
  private View gouwucheView;
  private View rlYonghupingjia1View;
  private View rlYonghupingjiaView;
  private View tvShoppingCarView;
  private View tvPurchaseView;
  private View collectionView;
  private View addCartView;

  @UiThread
  public OnLineGoodsDetailsActivity_ViewBinding(OnLineGoodsDetailsActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the window can be
    // found. The activity's content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnLineGoodsDetailsActivity_ViewBinding(final OnLineGoodsDetailsActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent, findRequiredView throws an IllegalStateException whose message includes
    // this description. A layout that lacks head_exit therefore fails at bind time rather than
    // with a null field later.
    view = Utils.findRequiredView(source, R.id.head_exit, "field 'headExit' and method 'onViewClicked'");
    // castView checks that the view is an ImageView and throws if the layout declares another
    // class at this id.
    target.headExit = Utils.castView(view, R.id.head_exit, "field 'headExit'", ImageView.class);
    headExitView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After one click
    // is handled, further clicks on any of these views are dropped until the re-enable posted to
    // the main thread runs. A fast double tap on purchase therefore reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to this one method with the clicked view as its argument.
        // The handler has to tell the eight sources apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gouwuche, "field 'gouwuche' and method 'onViewClicked'");
    target.gouwuche = Utils.castView(view, R.id.gouwuche, "field 'gouwuche'", ImageView.class);
    gouwucheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step for views that have no
    // handler. No private reference is kept for these views because there is no listener to
    // detach.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.picsviewPv = Utils.findRequiredViewAsType(source, R.id.picsview_pv, "field 'picsviewPv'", AdGallery.class);
    target.ovalLayout = Utils.findRequiredViewAsType(source, R.id.ovalLayout, "field 'ovalLayout'", LinearLayout.class);
    target.adgalleryId = Utils.findRequiredViewAsType(source, R.id.adgalleryId, "field 'adgalleryId'", RelativeLayout.class);
    target.tvGoodsname = Utils.findRequiredViewAsType(source, R.id.tv_goodsname, "field 'tvGoodsname'", TextView.class);
    target.tvSaleprice = Utils.findRequiredViewAsType(source, R.id.tv_saleprice, "field 'tvSaleprice'", TextView.class);
    target.tvSalecount = Utils.findRequiredViewAsType(source, R.id.tv_salecount, "field 'tvSalecount'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_yonghupingjia1, "field 'rlYonghupingjia1' and method 'onViewClicked'");
    target.rlYonghupingjia1 = Utils.castView(view, R.id.rl_yonghupingjia1, "field 'rlYonghupingjia1'", RelativeLayout.class);
    rlYonghupingjia1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_yonghupingjia, "field 'rlYonghupingjia' and method 'onViewClicked'");
    target.rlYonghupingjia = Utils.castView(view, R.id.rl_yonghupingjia, "field 'rlYonghupingjia'", RelativeLayout.class);
    rlYonghupingjiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPingjiaNo = Utils.findRequiredViewAsType(source, R.id.tv_pingjia_no, "field 'tvPingjiaNo'", TextView.class);
    target.layoutNogoods = Utils.findRequiredViewAsType(source, R.id.layout_nogoods, "field 'layoutNogoods'", LinearLayout.class);
    target.goodDetailUser = Utils.findRequiredViewAsType(source, R.id.good_detail_user, "field 'goodDetailUser'", ImageView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", LinearLayout.class);
    target.tvRategrades = Utils.findRequiredViewAsType(source, R.id.tv_rategrades, "field 'tvRategrades'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.layoutSepc = Utils.findRequiredViewAsType(source, R.id.layout_sepc, "field 'layoutSepc'", LinearLayout.class);
    target.tvPingjiaName = Utils.findRequiredViewAsType(source, R.id.tv_pingjia_name, "field 'tvPingjiaName'", TextView.class);
    target.tvPingjiaData = Utils.findRequiredViewAsType(source, R.id.tv_pingjia_data, "field 'tvPingjiaData'", TextView.class);
    target.tvRategrade = Utils.findRequiredViewAsType(source, R.id.tv_rategrade, "field 'tvRategrade'", TextView.class);
    target.tvPingjiaContent = Utils.findRequiredViewAsType(source, R.id.tv_pingjia_content, "field 'tvPingjiaContent'", TextView.class);
    target.tvGoodsColor = Utils.findRequiredViewAsType(source, R.id.tv_goods_color, "field 'tvGoodsColor'", TextView.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    target.tvGoodsSize = Utils.findRequiredViewAsType(source, R.id.tv_goods_size, "field 'tvGoodsSize'", TextView.class);
    target.tvGoodsSizes = Utils.findRequiredViewAsType(source, R.id.tv_goods_sizes, "field 'tvGoodsSizes'", TextView.class);
    target.layoutEvaluate = Utils.findRequiredViewAsType(source, R.id.layout_evaluate, "field 'layoutEvaluate'", RelativeLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.tvProductDetail = Utils.findRequiredViewAsType(source, R.id.tv_product_detail, "field 'tvProductDetail'", TextView.class);
    target.layNotuandetailgoods = Utils.findRequiredViewAsType(source, R.id.lay_notuandetailgoods, "field 'layNotuandetailgoods'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", PullToRefreshScrollView.class);
    target.ivCollecttion = Utils.findRequiredViewAsType(source, R.id.iv_collecttion, "field 'ivCollecttion'", ImageView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.layoutCollection = Utils.findRequiredViewAsType(source, R.id.layout_collection, "field 'layoutCollection'", LinearLayout.class);
    target.llStore = Utils.findRequiredViewAsType(source, R.id.ll_store, "field 'llStore'", LinearLayout.class);
    target.shopCollect = Utils.findRequiredViewAsType(source, R.id.shop_collect, "field 'shopCollect'", ImageView.class);
    target.shopTvCollection = Utils.findRequiredViewAsType(source, R.id.shop_tv_collection, "field 'shopTvCollection'", TextView.class);
    target.llShopCollect = Utils.findRequiredViewAsType(source, R.id.ll_shop_collect, "field 'llShopCollect'", LinearLayout.class);
    target.llTvShop = Utils.findRequiredViewAsType(source, R.id.ll_tv_shop, "field 'llTvShop'", LinearLayout.class);
    // The cart and purchase text views are both clickable. Their clicks go through the same
    // debounce, so tapping one right after the other in the same frame drops the second tap.
    view = Utils.findRequiredView(source, R.id.tv_shopping_car, "field 'tvShoppingCar' and method 'onViewClicked'");
    target.tvShoppingCar = Utils.castView(view, R.id.tv_shopping_car, "field 'tvShoppingCar'", TextView.class);
    tvShoppingCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_purchase, "field 'tvPurchase' and method 'onViewClicked'");
    target.tvPurchase = Utils.castView(view, R.id.tv_purchase, "field 'tvPurchase'", TextView.class);
    tvPurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.goodsdetailOperation = Utils.findRequiredViewAsType(source, R.id.goodsdetail_operation, "field 'goodsdetailOperation'", LinearLayout.class);
    target.relativelayout = Utils.findRequiredViewAsType(source, R.id.relativelayout, "field 'relativelayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.collection, "field 'collection' and method 'onViewClicked'");
    // collection and addCart are RoundImageView instances, and the cast requires the layout to
    // declare that class at these ids.
    target.collection = Utils.castView(view, R.id.collection, "field 'collection'", RoundImageView.class);
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_cart, "field 'addCart' and method 'onViewClicked'");
    target.addCart = Utils.castView(view, R.id.add_cart, "field 'addCart'", RoundImageView.class);
    addCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // If any earlier lookup throws, the fields assigned before it stay set on the activity. The
    // caller then never receives this binding and so has nothing to unbind.
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineGoodsDetailsActivity target = this.target;
    // A second call throws here before touching anything, so double unbinding fails loudly instead
    // of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call sees the cleared state
    // even though the nulling below continues.
    this.target = null;

    // After these assignments the activity's view fields are null, so activity code that touches
    // them after unbind gets a NullPointerException.
    target.headExit = null;
    target.gouwuche = null;
    target.relativeLayout = null;
    target.picsviewPv = null;
    target.ovalLayout = null;
    target.adgalleryId = null;
    target.tvGoodsname = null;
    target.tvSaleprice = null;
    target.tvSalecount = null;
    target.tvTitle1 = null;
    target.rlYonghupingjia1 = null;
    target.tvTitle = null;
    target.rlYonghupingjia = null;
    target.tvPingjiaNo = null;
    target.layoutNogoods = null;
    target.goodDetailUser = null;
    target.layoutTitle = null;
    target.tvRategrades = null;
    target.tvContent = null;
    target.tvSpec = null;
    target.layoutSepc = null;
    target.tvPingjiaName = null;
    target.tvPingjiaData = null;
    target.tvRategrade = null;
    target.tvPingjiaContent = null;
    target.tvGoodsColor = null;
    target.tvGoods = null;
    target.tvGoodsSize = null;
    target.tvGoodsSizes = null;
    target.layoutEvaluate = null;
    target.layout = null;
    target.tvProductDetail = null;
    target.layNotuandetailgoods = null;
    target.scrollView = null;
    target.ivCollecttion = null;
    target.tvCollection = null;
    target.layoutCollection = null;
    target.llStore = null;
    target.shopCollect = null;
    target.shopTvCollection = null;
    target.llShopCollect = null;
    target.llTvShop = null;
    target.tvShoppingCar = null;
    target.tvPurchase = null;
    target.goodsdetailOperation = null;
    target.relativelayout = null;
    target.collection = null;
    target.addCart = null;
    target.tvDiscount = null;

    // Each anonymous listener captures the activity through target. Detaching the listeners stops
    // views that outlive the activity from keeping it reachable. The private references are then
    // dropped as well.
    headExitView.setOnClickListener(null);
    headExitView = null;
    gouwucheView.setOnClickListener(null);
    gouwucheView = null;
    rlYonghupingjia1View.setOnClickListener(null);
    rlYonghupingjia1View = null;
    rlYonghupingjiaView.setOnClickListener(null);
    rlYonghupingjiaView = null;
    tvShoppingCarView.setOnClickListener(null);
    tvShoppingCarView = null;
    tvPurchaseView.setOnClickListener(null);
    tvPurchaseView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    addCartView.setOnClickListener(null);
    addCartView = null;
  }
}
