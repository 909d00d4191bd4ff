/*
 * Shows the member's personal-center screen. Each resume fetches the member profile from the
 * server, caches name, balances, VIP flag, avatar and share code through SpUtil, and fills the
 * avatar, name and three balance texts. Every click first rereads the cached login and VIP flags
 * through initView, then either sends a logged-out user to LoginActivity or opens the matching
 * screen with its extras. On view creation ifLoginNormal checks the server session; if it is not
 * valid and a saved account exists, loginByPassword signs in again, which reloads the profile and
 * the pay-password flag. The VIP row opens a dialog whose buttons call back into onClick, which
 * hands the fee fetched by getVipFee to SelectPayActivity.
 */
package cn.beldator.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.beldator.R;
import cn.beldator.activity.AddressActivity;
import cn.beldator.activity.Collection2Activity;
import cn.beldator.activity.JoinUsActivity;
import cn.beldator.activity.LoginActivity;
import cn.beldator.activity.MessageActivity;
import cn.beldator.activity.MyMoney;
import cn.beldator.activity.Order2Activity;
import cn.beldator.activity.OrderActivity;
import cn.beldator.activity.OverMoneyActivity;
import cn.beldator.activity.PersonData2Activity;
import cn.beldator.activity.QRcodeActivity;
import cn.beldator.activity.RecommendActivity;
import cn.beldator.activity.SecurityCenterActivity;
import cn.beldator.activity.SelectBankActivity;
import cn.beldator.activity.SelectPayActivity;
import cn.beldator.activity.SettingActivity;
import cn.beldator.activity.ShareActivity;
import cn.beldator.bean.CustomInfo;
import cn.beldator.encoder.AesEncode;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;

import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 个人中心
 *
 */

public class MeFragment extends Fragment implements View.OnClickListener {

    /**
     * VIP offer dialog created by getVipView; onClick dismisses it, so it must be set before
     * either dialog button can fire.
     */
    AlertDialog dialog;
    @BindView(R.id.user_img)
    ImageView userImg;
    @BindView(R.id.tv_titile)
    TextView tvTitile;
    @BindView(R.id.iv_gouwuche_dele)
    ImageView ivGouwucheDele;
    @BindView(R.id.shopping_navigation)
    RelativeLayout shoppingNavigation;
    @BindView(R.id.relay_wdxinxi)
    RelativeLayout relayWdxinxi;
    @BindView(R.id.text_big)
    TextView textBig;
    @BindView(R.id.text_small)
    TextView textSmall;
    @BindView(R.id.text_balance)
    TextView textBalance;
    @BindView(R.id.text_balance1)
    TextView textBalance1;
    @BindView(R.id.img_chongzhi)
    ImageView imgChongzhi;
    @BindView(R.id.relay_wdzijin)
    RelativeLayout relayWdzijin;
    @BindView(R.id.relay_wdyinhangka)
    RelativeLayout relayWdyinhangka;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.img_daifukuan)
    ImageView imgDaifukuan;
    @BindView(R.id.img_daifahuo)
    ImageView imgDaifahuo;
    @BindView(R.id.img_daishouhuo)
    ImageView imgDaishouhuo;
    @BindView(R.id.shitidian)
    ImageView shitidian;
    @BindView(R.id.relay_wdshoucang)
    RelativeLayout relayWdshoucang;
    @BindView(R.id.relay_wdshouhuodizhi)
    RelativeLayout relayWdshouhuodizhi;
    @BindView(R.id.relay_chengweivip)
    RelativeLayout relayChengweivip;
    @BindView(R.id.relay_wdyaoqingma)
    RelativeLayout relayWdyaoqingma;
    @BindView(R.id.relay_wdtuijian)
    RelativeLayout relayWdtuijian;
    @BindView(R.id.relay_welfare)
    RelativeLayout relayWelfare;
    @BindView(R.id.relay_share)
    RelativeLayout relayShare;
    @BindView(R.id.relay_joinus)
    RelativeLayout relayJoinus;
    @BindView(R.id.relay_security)
    RelativeLayout relaySecurity;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.head_exit)
    ImageView headExit;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.textView)
    TextView textView;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView so the bound
     * views are not kept after the view is gone.
     */
    Unbinder unbinder;
    /**
     * Last profile response parsed by Gson in getInformation; replaced on every successful reply.
     */
    private CustomInfo custominfo;
    /**
     * Copies of the "isLogin" and "isvip" preference strings, refreshed by initView; each login
     * gate in onViewClicked compares isLogin with "true".
     */
    private String isLogin, isVip;
    private CustomInfo.DataBean cusData;
    /**
     * Encrypts the saved account and password before loginByPassword posts them; created in
     * onCreateView before any login retry can need it.
     */
    private AesEncode aesEncode;
    /**
     * The "data" string of the fee reply; stays null until a reply with code "100" arrives, and
     * keeps its last value if a later request fails.
     */
    private String VipFee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a fragment must; the fragment manager
        // adds the returned view.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // This listener is set by hand before ButterKnife.bind; bind then assigns the field from
        // the view with the same id, so the listener remains on that view.
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                startActivity(intent);
            }
        });
        unbinder = ButterKnife.bind(this, view);
        // Must exist before ifLoginNormal, because that request's reply can call loginByPassword,
        // which encrypts with this object.
        aesEncode = new AesEncode();
        // Runs once per view creation, while the profile request runs on every resume.
        ifLoginNormal();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // getInformation is asynchronous, so initView, which runs immediately after it, reads the
        // flags cached by an earlier profile reply, not by this one.
        getInformation();
        initView();
    }

    /**
     * Reloads the login and VIP flags from preferences. A VIP value of "1" hides the become-VIP
     * row. Any other value requests the fee again, so it is ready when the dialog's yes button is
     * pressed.
     */
    private void initView() {
        isLogin = SpUtil.getString(getActivity(), "isLogin");
        isVip = SpUtil.getString(getActivity(), "isvip");
        if (isVip.equals("1")) {
            relayChengweivip.setVisibility(View.GONE);
        } else {
            getVipFee();
        }

    }

    /**
     * Inflates layout_vip into a dialog, keeps it in the dialog field, and routes both buttons to
     * this fragment's onClick.
     */
    public void getVipView() {
        View outerView = View.inflate(getContext(), R.layout.layout_vip, null);
        dialog = new AlertDialog.Builder(getContext()).setView(outerView).show();
        Button btn_yes = (Button) outerView.findViewById(R.id.btn_yes);
        Button btn_no = (Button) outerView.findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);
        btn_yes.setOnClickListener(this);

    }

    /**
     * 获得会员卡的费用
     */
    private void getVipFee() {
        // The request has no body parameters. Only a reply whose "code" is "100" updates VipFee.
        // Network errors and bad JSON leave it as it was.
        RequestParams params = new RequestParams("https://www.shop.example/api/member/getVipServiceFee");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", result);
                try {
                    JSONObject jsb = new JSONObject(result);
                    // The code is read and compared as a string here, while getInformation
                    // compares the Gson-parsed code as a number.
                    if (jsb.getString("code").equals("100")) {
                        VipFee = jsb.getString("data");
                        Log.e("wu", "VIP费用:" + VipFee);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Posts the profile request and parses the whole reply with Gson. With code 100 it caches the
     * member fields. It then binds avatar, name and balances from the parsed data.
     */
    private void getInformation() {
        RequestParams params = new RequestParams("https://www.shop.example/api/member/getcommoninfo");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbbb", "MeFragment Success");
                Gson gson = new Gson();
                custominfo = gson.fromJson(result, CustomInfo.class);
                if (custominfo.getCode() == 100) {
                    cusData = custominfo.getData();
                    // A successful profile reply counts as logged in, so the login gates in
                    // onViewClicked pass from then on.
                    SpUtil.put(getActivity(), "isLogin", "true");
                    SpUtil.put(getActivity(), "cmName", cusData.getCmName());
					// Balances are stored as String.valueOf of the numeric getters, not in the
					// two-decimal display form used below.
					SpUtil.put(getActivity(), "cmSticketBalance", String.valueOf(cusData.getCmSticketBalance()));
					SpUtil.put(getActivity(), "cmBticketBalance", String.valueOf(cusData.getCmBticketBalance()));
					SpUtil.put(getActivity(), "cmAccountBalance", String.valueOf(cusData.getCmAccountBalance()));
                    SpUtil.put(getActivity(), "isvip", cusData.getIsvip());
                    SpUtil.put(getActivity(), "cmAvatar", cusData.getCmAvatar());
                    SpUtil.put(getActivity(), "shareCode", cusData.getShareCode());

                }
                // data and cusData point to the same DataBean; the views below read from data.
                CustomInfo.DataBean data = custominfo.getData();
                cusData = custominfo.getData();
                Log.e("bbbb", cusData.toString());
                // Loads the avatar at 300 by 300 with FIT_XY scaling and shows the same
                // placeholder image while loading and on failure.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setLoadingDrawableId(R.mipmap.fuzhuang)
                        .setFailureDrawableId(R.mipmap.fuzhuang)
                        .setSize(300, 300)
                        .build();
                // The avatar value from the reply is treated as a path and appended to a fixed
                // image host.
                x.image().bind(userImg, "http://images.example/" + custominfo.getData().getCmAvatar(), imageOptions);
                userName.setText(data.getCmName());

                // The "0.00" pattern always prints two decimals, e.g. 12.5 becomes "12.50" and 0
                // becomes "0.00"; appending "" does not change the text.
                textBig.setText(new DecimalFormat("0.00").format(data.getCmBticketBalance()) + "");
                textSmall.setText(new DecimalFormat("0.00").format(data.getCmSticketBalance()) + "");
                // This formatted text is what the recharge click later reads and passes on as
                // "money".
                textBalance.setText(new DecimalFormat("0.00").format(data.getCmAccountBalance()) + "");
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbbb", "MeFragment error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings after the view is destroyed; the fragment may outlive
        // its view, and the view is recreated in onCreateView.
        unbinder.unbind();
    }

    /**
     * Click handler for the view ids listed in the annotation. initView runs first so isLogin
     * matches the latest cache; for a non-VIP member it also sends a new fee request on each
     * click.
     */
    @OnClick({2131624593, 2131624590, 2131624594, 2131624597, 2131624598, 2131624602, 2131624603, 2131624604,
            2131624599, 2131624600, 2131624605, 2131624606, 2131624607, 2131624608, 2131624609, 2131624610, 2131624611,
            2131624612, 2131624613, 2131624614, 2131624615, 2131624617, 2131624616, 2131624618, 2131624619})
    public void onViewClicked(View view) {
        initView();
        switch (view.getId()) {
            case R.id.iv_gouwuche_dele:
                // Most cases below follow the same gate: any isLogin value other than "true" opens
                // LoginActivity instead of the target screen.
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }

                break;
            case R.id.user_img:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PersonData2Activity.class));
                }
                break;
            case R.id.img_chongzhi:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), OverMoneyActivity.class);
                    // Passes the displayed, already formatted balance, e.g. "12.50", rather than
                    // the raw number.
                    String money = textBalance.getText().toString();
                    intent.putExtra("money", money);
                    startActivity(intent);
                }

                break;
            case R.id.img_more:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // The four order entries open OrderActivity with paired string extras: "all"
                    // with "0", "daifukuan" with "1", "daifahuo" with "2" and "daishouhuo" with
                    // "3".
                    Intent intent_all = new Intent(getActivity(), OrderActivity.class);
                    intent_all.putExtra("type", "all");
                    intent_all.putExtra("position", "0");
                    startActivity(intent_all);
                }

                break;

            case R.id.img_daifukuan:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent_daifukuan = new Intent(getActivity(), OrderActivity.class);
                    intent_daifukuan.putExtra("type", "daifukuan");
                    intent_daifukuan.putExtra("position", "1");
                    startActivity(intent_daifukuan);
                }
                break;
            case R.id.img_daifahuo:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent_daifahuo = new Intent(getActivity(), OrderActivity.class);
                    intent_daifahuo.putExtra("type", "daifahuo");
                    intent_daifahuo.putExtra("position", "2");
                    startActivity(intent_daifahuo);
                }
                break;
            case R.id.img_daishouhuo:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent_daishouhuo = new Intent(getActivity(), OrderActivity.class);
                    intent_daishouhuo.putExtra("type", "daishouhuo");
                    intent_daishouhuo.putExtra("position", "3");
                    startActivity(intent_daishouhuo);
                }

                break;
            case R.id.shitidian:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Opens Order2Activity with position "1" and no type extra, unlike the
                    // OrderActivity cases.
                    Intent intent_Shitidian = new Intent(getActivity(), Order2Activity.class);
                    intent_Shitidian.putExtra("position", "1");
                    startActivity(intent_Shitidian);
                }
                break;
            case R.id.relay_chengweivip:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Only logged-in users get the VIP dialog; VIP members never see this row
                    // because initView hides it.
                    getVipView();
                }

                break;
            case R.id.relay_wdyaoqingma:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), QRcodeActivity.class));
                }
                break;
            case R.id.relay_wdzijin:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyMoney.class));
                }
                break;
            case R.id.relay_wdyinhangka:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intentBank = new Intent(getActivity(), SelectBankActivity.class);
                    // SelectBankActivity receives type "2", the same type value the address entry
                    // below passes to AddressActivity.
                    intentBank.putExtra("type","2");
                    startActivity(intentBank);
                }
                break;
            case R.id.relay_wdshoucang:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Collection2Activity.class));
                }
                break;
            case R.id.relay_wdxinxi:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;
            case R.id.relay_wdshouhuodizhi:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent intent_address = new Intent(getActivity(),AddressActivity.class);
                    intent_address.putExtra("type","2");
                    startActivity(intent_address);
                }
                break;
            case R.id.relay_wdtuijian:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), RecommendActivity.class));
                }
                break;
            // The welfare, share and join-us entries skip the login gate: welfare only shows a
            // toast, and the other two open their screens directly.
            case R.id.relay_welfare:
                //福利
                ToastUtil.showToast(getActivity(), "此功能正在开发，敬请期待！");
                break;
            case R.id.relay_share:
                //分享
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
            case R.id.relay_joinus:
                startActivity(new Intent(getActivity(), JoinUsActivity.class));
                break;
            case R.id.relay_security:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SecurityCenterActivity.class));
                }
                break;

        }
    }


    /**
     * Asks the server whether the current session is valid. A code of "100" only logs. Any other
     * code marks the cache as logged out and, when a saved account is present, retries with the
     * stored credentials.
     */
    private void ifLoginNormal() {
        RequestParams params = new RequestParams("https://www.shop.example/api/member/islogin");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", "result_ifLoginNormal:" + result);
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    if (code.equals("100")) {//登录状态正常
                        Log.e("bbb", "用户登录状态正常");
                    } else {
                        // Set to "false" before the retry, so clicks made while the retry is still
                        // pending go to LoginActivity.
                        SpUtil.put(getActivity(), "isLogin", "false");
                        String admin = SpUtil.getString(getActivity(), "user");
                        String pwd = SpUtil.getString(getActivity(), "pwd");
                        // A saved account of "" or "-1" means no retry is made.
                        if (!admin.equals("") && !admin.equals("-1") && admin != null) {
                            Log.e("wu", "之前登录过");
                            loginByPassword(admin, pwd);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Handles only the two VIP dialog buttons wired in getVipView; both close the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                dialog.dismiss();
                break;
            case R.id.btn_yes:
                // Pays for VIP through SelectPayActivity with the fetched fee as "value" and type
                // "4"; the fee is concatenated with "", so a null fee would be sent as the text
                // "null".
                Intent intent = new Intent(getContext(), SelectPayActivity.class);
                intent.putExtra("value", "" + VipFee);
                intent.putExtra("type", "4");
                startActivity(intent);
                dialog.dismiss();
                break;
        }

    }

    /**
     * 登录
     */
    private void loginByPassword(String admin, final String passWord) {
        Log.e("bbbb", "SplishActivity执行力aaaaa");
        // Posts the AES-encrypted account and password with loginType "1". On code "100" it
        // reloads the profile and the pay-password state and marks the cache as logged in. Other
        // codes, errors and bad JSON change nothing.
        RequestParams params = new RequestParams("https://www.shop.example/api/member/loginbyaccountormobile");
        String encryptResult = aesEncode.encrypt(admin);
        String encryptPassWord = aesEncode.encrypt(passWord);
        params.addBodyParameter("accountOrMobile", encryptResult);
        params.addBodyParameter("password", encryptPassWord);
        params.addBodyParameter("loginType", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String msg = obj.getString("msg");
                    if (code.equals("100")) {
                        //登录成功
                        getInformation();
                        hasPaywords();
                        SpUtil.put(getActivity(), "isLogin", "true");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*
                    * 判断是否有支付密码
                    * */
    private void hasPaywords() {
        //  发送数据,请求是否设置过支付密码
        RequestParams params = new RequestParams("https://www.shop.example/api/member/isemptypaypassword");
        // Posts with no parameters. Code "100" means no pay password is set and stores "hasPay" as
        // "no". Any other code stores "true". Network errors and bad JSON leave the flag
        // unchanged.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")) {
                        //空，没有设置过密码
                        SpUtil.put(getActivity(), "hasPay", "no");

                    } else {
                        SpUtil.put(getActivity(), "hasPay", "true");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
