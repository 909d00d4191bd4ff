/*
 * Supplies the top-up record list: its API path, FoundAdapter3, and the mapping from one rmr row
 * to a MyFoundBean.
 */
package cn.beldator.fragment.myfoundfragments;

import android.widget.BaseAdapter;

import cn.beldator.adapter.FoundAdapter3;
import cn.beldator.bean.MyFoundBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录: the member's top-ups (我的资金 tab 2).
 */

public class RechargeFragment extends RecordFragment {

    @Override
    protected BaseAdapter adapter(List<MyFoundBean> data) {
        return new FoundAdapter3(getActivity(), data);
    }

    @Override
    protected String url() {
        return "https://www.shop-api.example/api/customMemberMoney/showRecharge";
    }

    @Override
    protected MyFoundBean record(JSONObject jsonObject) throws JSONException {
        // getInt and getString throw when a field is missing. RecordFragment.getData catches that
        // and stops reading the page.
        MyFoundBean myFoundBean = new MyFoundBean();
        //充值平台;1：安卓手机端;2：IOS手机端;3:微信端;4:web端
        myFoundBean.setType(jsonObject.getInt("rmrPlatform"));
        //充值结果:0:失败;1:成功;2:充值中
        myFoundBean.setStatue(jsonObject.getInt("rmrStatus"));
        myFoundBean.setTime(jsonObject.getString("rmrAddtime"));
        // Time and amount are kept as the server's text.
        myFoundBean.setValue(jsonObject.getString("rmrMoney"));
        return myFoundBean;
    }
}
