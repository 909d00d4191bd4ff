/*
 * Connects NearFragment1's annotated view fields to views in its layout: the constructor looks up
 * six views by id and stores them in the target's fields, and unbind clears them again.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, using the quoted
 * field description in its message.
 */
package cn.beldator.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.beldator.R;

public class NearFragment1_ViewBinding implements Unbinder {
  private NearFragment1 target;

  @UiThread
  public NearFragment1_ViewBinding(NearFragment1 target, View source) {
    this.target = target;

    // The target's fields are package-private, which lets this class in the same package assign
    // them directly.
    target.fragmentBaseTitleTv = Utils.findRequiredViewAsType(source, R.id.fragment_base_title_tv, "field 'fragmentBaseTitleTv'", TextView.class);
    target.fragmentHomeAddress = Utils.findRequiredViewAsType(source, R.id.fragment_home_address, "field 'fragmentHomeAddress'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.fragmentHomeTitle = Utils.findRequiredViewAsType(source, R.id.fragment_home_title, "field 'fragmentHomeTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearFragment1 target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentBaseTitleTv = null;
    target.fragmentHomeAddress = null;
    target.ivIcon = null;
    target.linearLayout = null;
    target.search = null;
    target.fragmentHomeTitle = null;
  }
}
