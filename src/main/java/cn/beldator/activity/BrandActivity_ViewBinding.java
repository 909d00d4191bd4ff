/*
 * Connects a BrandActivity to its views. The constructor looks up each required view by id under
 * the given root, casts it and stores it in the activity's fields. It routes clicks on the title
 * image and the title text to the activity's onViewClicked through debouncing listeners. The two
 * clickable views are also kept here so that unbind can detach their listeners. unbind clears
 * every field and may run only once, because the first call sets the target to null.
 */
package cn.beldator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.view.NoScrollGridView;

public class BrandActivity_ViewBinding implements Unbinder {
  private BrandActivity target;

  private View viewImgTitle;

  private View viewTextTitle;

  @UiThread
  public BrandActivity_ViewBinding(BrandActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandActivity_ViewBinding(final BrandActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_title, "field 'imgTitle' and method 'onViewClicked'");
    target.imgTitle = Utils.castView(view, R.id.img_title, "field 'imgTitle'", ImageView.class);
    viewImgTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_title, "field 'textTitle' and method 'onViewClicked'");
    target.textTitle = Utils.castView(view, R.id.text_title, "field 'textTitle'", TextView.class);
    viewTextTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textMenu = Utils.findRequiredViewAsType(source, R.id.text_menu, "field 'textMenu'", TextView.class);
    target.gridGoods = Utils.findRequiredViewAsType(source, R.id.grid_goods, "field 'gridGoods'", NoScrollGridView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandActivity target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTitle = null;
    target.textTitle = null;
    target.textMenu = null;
    target.gridGoods = null;
    target.refresh = null;

    // Listeners are removed through the views kept in this object, because the target's fields
    // were cleared above.
    viewImgTitle.setOnClickListener(null);
    viewImgTitle = null;
    viewTextTitle.setOnClickListener(null);
    viewTextTitle = null;
  }
}
