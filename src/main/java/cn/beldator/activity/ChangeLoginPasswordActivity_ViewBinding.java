/*
 * Connects ChangeLoginPasswordActivity's fields to views in its layout and sends clicks on the
 * back image and the confirm button to its onViewClicked. The constructor looks up each view by id
 * under the given root, which by default is the window's decor view. It throws if a required view
 * is missing or has the wrong type. The two clickable views are kept in fields so unbind can
 * detach their listeners; unbind also nulls the activity's view fields and may run only once.
 */
package cn.beldator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.beldator.R;

public class ChangeLoginPasswordActivity_ViewBinding implements Unbinder {
  private ChangeLoginPasswordActivity target;

  /**
   * Kept only so unbind can remove the listener set on the back image; the field below does the
   * same for the confirm button.
   */
  private View view2131624831;

  private View view2131624147;

  @UiThread
  public ChangeLoginPasswordActivity_ViewBinding(ChangeLoginPasswordActivity target) {
    // Uses the decor view as root so ids anywhere in the activity's window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeLoginPasswordActivity_ViewBinding(final ChangeLoginPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_title, "field 'imgTitle' and method 'onViewClicked'");
    target.imgTitle = Utils.castView(view, R.id.img_title, "field 'imgTitle'", ImageView.class);
    view2131624831 = view;
    // The debouncing listener ignores further clicks until the main thread's next loop pass, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textMenu = Utils.findRequiredViewAsType(source, R.id.text_menu, "field 'textMenu'", TextView.class);
    target.etOld = Utils.findRequiredViewAsType(source, R.id.et_old, "field 'etOld'", EditText.class);
    target.etNewOne = Utils.findRequiredViewAsType(source, R.id.et_new_one, "field 'etNewOne'", EditText.class);
    target.etNewTwo = Utils.findRequiredViewAsType(source, R.id.et_new_two, "field 'etNewTwo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    view2131624147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeLoginPasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTitle = null;
    target.textTitle = null;
    target.textMenu = null;
    target.etOld = null;
    target.etNewOne = null;
    target.etNewTwo = null;
    target.btnSure = null;

    // Removing the listeners drops the activity references held by the anonymous listener objects.
    view2131624831.setOnClickListener(null);
    view2131624831 = null;
    view2131624147.setOnClickListener(null);
    view2131624147 = null;
  }
}
