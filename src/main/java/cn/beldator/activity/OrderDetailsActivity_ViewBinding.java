/*
 * Wires an OrderDetailsActivity's views from a root view: each required view is looked up by id,
 * cast to its widget type and stored in the activity's fields. Clicks on the title image and the
 * call image go to the activity's onViewClicked through debouncing listeners. The one-argument
 * constructor uses the window's decor view as the root. unbind clears every field and detaches
 * both listeners, and a second unbind throws.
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

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  /**
   * Keeps the title image view so unbind can remove its click listener.
   */
  private View view2131624831;

  /**
   * Keeps the call image view so unbind can remove its click listener.
   */
  private View view2131624424;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // The decor view spans the whole window, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the error raised when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.img_title, "field 'imgTitle' and method 'onViewClicked'");
    target.imgTitle = Utils.castView(view, R.id.img_title, "field 'imgTitle'", ImageView.class);
    view2131624831 = view;
    // The debouncing listener drops a second tap that arrives while the first is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same activity method, which tells them apart by the clicked
        // view's id.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, failing if the view is
    // missing or of another type.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textMenu = Utils.findRequiredViewAsType(source, R.id.text_menu, "field 'textMenu'", TextView.class);
    target.payAmount = Utils.findRequiredViewAsType(source, R.id.payAmount, "field 'payAmount'", TextView.class);
    target.yearBill = Utils.findRequiredViewAsType(source, R.id.yearBill, "field 'yearBill'", TextView.class);
    target.cusGoods = Utils.findRequiredViewAsType(source, R.id.cusGoods, "field 'cusGoods'", TextView.class);
    target.cusBusiness = Utils.findRequiredViewAsType(source, R.id.cusBusiness, "field 'cusBusiness'", TextView.class);
    target.consumer = Utils.findRequiredViewAsType(source, R.id.consumer, "field 'consumer'", TextView.class);
    target.cusType = Utils.findRequiredViewAsType(source, R.id.cusType, "field 'cusType'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.payTime, "field 'payTime'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'", TextView.class);
    target.transNumber = Utils.findRequiredViewAsType(source, R.id.transNumber, "field 'transNumber'", TextView.class);
    target.bnessNumber = Utils.findRequiredViewAsType(source, R.id.bnessNumber, "field 'bnessNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'onViewClicked'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", ImageView.class);
    view2131624424 = view;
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
    OrderDetailsActivity target = this.target;
    // A null target means unbind already ran, so repeated calls fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even a partly finished unbind makes a later call
    // hit the guard.
    this.target = null;

    target.imgTitle = null;
    target.textTitle = null;
    target.textMenu = null;
    target.payAmount = null;
    target.yearBill = null;
    target.cusGoods = null;
    target.cusBusiness = null;
    target.consumer = null;
    target.cusType = null;
    target.payTime = null;
    target.payType = null;
    target.transNumber = null;
    target.bnessNumber = null;
    target.call = null;

    // The anonymous listeners hold the activity, so detaching them lets it be released.
    view2131624831.setOnClickListener(null);
    view2131624831 = null;
    view2131624424.setOnClickListener(null);
    view2131624424 = null;
  }
}
