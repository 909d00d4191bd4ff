/*
 * Connects PersonData2Activity's view fields to the views of its layout. Each constructor looks up
 * every view id under a root view and assigns it to the matching field with the expected type.
 * unbind nulls every field and clears target, so the binding can be released only once.
 */
package cn.beldator.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.beldator.R;

public class PersonData2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to tell a first call from a repeated
   * one.
   */
  private PersonData2Activity target;

  @UiThread
  public PersonData2Activity_ViewBinding(PersonData2Activity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonData2Activity_ViewBinding(PersonData2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has another type. The quoted
    // field name appears in that error, so a layout change that drops one of these ids stops
    // binding here.
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textMenu = Utils.findRequiredViewAsType(source, R.id.text_menu, "field 'textMenu'", TextView.class);
    target.reference6 = Utils.findRequiredViewAsType(source, R.id.reference6, "field 'reference6'", ImageView.class);
    target.circleIvHead = Utils.findRequiredViewAsType(source, R.id.circle_iv_head, "field 'circleIvHead'", ImageView.class);
    target.relativeHeadPic = Utils.findRequiredViewAsType(source, R.id.relative_head_pic, "field 'relativeHeadPic'", RelativeLayout.class);
    target.reference5 = Utils.findRequiredViewAsType(source, R.id.reference5, "field 'reference5'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.relativeNickName = Utils.findRequiredViewAsType(source, R.id.relative_nick_name, "field 'relativeNickName'", RelativeLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.relativeRecommand = Utils.findRequiredViewAsType(source, R.id.relative_recommand, "field 'relativeRecommand'", RelativeLayout.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.relativeIdentityCode = Utils.findRequiredViewAsType(source, R.id.relative_identity_code, "field 'relativeIdentityCode'", RelativeLayout.class);
    target.reference1 = Utils.findRequiredViewAsType(source, R.id.reference1, "field 'reference1'", ImageView.class);
    target.tvWeChat = Utils.findRequiredViewAsType(source, R.id.tv_weChat, "field 'tvWeChat'", TextView.class);
    target.relativeWechatNumber = Utils.findRequiredViewAsType(source, R.id.relative_wechat_number, "field 'relativeWechatNumber'", RelativeLayout.class);
    target.reference2 = Utils.findRequiredViewAsType(source, R.id.reference2, "field 'reference2'", ImageView.class);
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    target.relativeQQNumber = Utils.findRequiredViewAsType(source, R.id.relative_QQ_number, "field 'relativeQQNumber'", RelativeLayout.class);
    target.relativeMyAddress = Utils.findRequiredViewAsType(source, R.id.relative_my_address, "field 'relativeMyAddress'", RelativeLayout.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonData2Activity target = this.target;
    // A second call throws instead of silently nulling fields of an activity that is no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that reads these fields gets null, so nothing may touch them
    // once unbind has run.
    target.imgTitle = null;
    target.textTitle = null;
    target.textMenu = null;
    target.reference6 = null;
    target.circleIvHead = null;
    target.relativeHeadPic = null;
    target.reference5 = null;
    target.tvNickName = null;
    target.relativeNickName = null;
    target.tvRecommend = null;
    target.relativeRecommand = null;
    target.tvIdcard = null;
    target.relativeIdentityCode = null;
    target.reference1 = null;
    target.tvWeChat = null;
    target.relativeWechatNumber = null;
    target.reference2 = null;
    target.tvQq = null;
    target.relativeQQNumber = null;
    target.relativeMyAddress = null;
    target.btnExit = null;
  }
}
