/*
 * Assigns the fragment's grid, list and pull-to-refresh fields from a source view by id, failing
 * if a view is missing or of the wrong type; unbind clears those fields.
 */
package cn.beldator.fragment.nearfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.beldator.R;
import cn.beldator.pulltorefresh.PullToRefreshScrollView;
import cn.beldator.view.MyListView;

public class Nshanglvfragment_ViewBinding implements Unbinder {
  private Nshanglvfragment target;

  @UiThread
  public Nshanglvfragment_ViewBinding(Nshanglvfragment target, View source) {
    this.target = target;

    target.neatGridView = Utils.findRequiredViewAsType(source, R.id.neat_gridView, "field 'neatGridView'", GridView.class);
    target.listNear = Utils.findRequiredViewAsType(source, R.id.list_Near, "field 'listNear'", MyListView.class);
    target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_Refresh, "field 'pullRefresh'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Nshanglvfragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.neatGridView = null;
    target.listNear = null;
    target.pullRefresh = null;
  }
}
