/*
 * Binds HzhubaoFragment's view fields from a source view by id, with each lookup requiring that
 * the view exists and has the expected type. It also routes clicks on img_1 through a debouncing
 * listener to onViewClicked. unbind undoes all of this: it clears the target first, then nulls
 * each field and removes the click listener.
 */
package cn.beldator.fragment.homefragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.utils.AdGallery;
import cn.beldator.view.NoScrollGridView;
import cn.beldator.view.RoundImageView;

public class HzhubaoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Because it is set to null there, a second unbind call can be
   * detected.
   */
  private HzhubaoFragment target;

  /**
   * img_1 is kept as a plain View so unbind can remove its click listener after the target's field
   * has been nulled.
   */
  private View img1View;

  @UiThread
  public HzhubaoFragment_ViewBinding(final HzhubaoFragment target, View source) {
    this.target = target;

    View view;
    target.picsviewPv = Utils.findRequiredViewAsType(source, R.id.picsview_pv, "field 'picsviewPv'", AdGallery.class);
    target.ovalLayout = Utils.findRequiredViewAsType(source, R.id.ovalLayout, "field 'ovalLayout'", LinearLayout.class);
    target.adgalleryId = Utils.findRequiredViewAsType(source, R.id.adgalleryId, "field 'adgalleryId'", RelativeLayout.class);
    target.leader = Utils.findRequiredViewAsType(source, R.id.leader, "field 'leader'", NoScrollGridView.class);
    // findRequiredView and castView are used separately here because the uncast view is also
    // needed to attach the listener.
    view = Utils.findRequiredView(source, R.id.img_1, "field 'img1' and method 'onViewClicked'");
    target.img1 = Utils.castView(view, R.id.img_1, "field 'img1'", RoundImageView.class);
    img1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gridGoods = Utils.findRequiredViewAsType(source, R.id.grid_goods, "field 'gridGoods'", NoScrollGridView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PullToRefreshScrollView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HzhubaoFragment target = this.target;
    // A second unbind finds the target already null and throws instead of touching fields that
    // have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picsviewPv = null;
    target.ovalLayout = null;
    target.adgalleryId = null;
    target.leader = null;
    target.img1 = null;
    target.gridGoods = null;
    target.refresh = null;
    target.img2 = null;

    img1View.setOnClickListener(null);
    img1View = null;
  }
}
