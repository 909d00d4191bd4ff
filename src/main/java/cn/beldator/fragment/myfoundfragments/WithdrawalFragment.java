package cn.beldator.fragment.myfoundfragments;

import android.widget.BaseAdapter;

import cn.beldator.adapter.FoundAdapter4;
import cn.beldator.bean.MyFoundBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录: the member's withdrawals (我的资金 tab 3).
 */

public class WithdrawalFragment extends RecordFragment {

    @Override
    protected BaseAdapter adapter(List<MyFoundBean> data) {
        return new FoundAdapter4(getActivity(), data);
    }

    @Override
    protected String url() {
        return "https://www.shop-api.example/api/customMemberMoney/showTakeMoney";
    }

    /** FoundAdapter4 reads the amount from money and the bank from value. */
    @Override
    protected MyFoundBean record(JSONObject jsonObject) throws JSONException {
        MyFoundBean myFoundBean = new MyFoundBean();
        //A提现金额
        myFoundBean.setMoney(jsonObject.getDouble("tmMoney"));
        //B开户银行
        myFoundBean.setValue(jsonObject.getString("tmBank"));
        //C审核状态：0:删除 1:申请 2:已通过 3:不通过 4:已打款
        myFoundBean.setStatue(jsonObject.getInt("tmStatus"));
        myFoundBean.setTime(jsonObject.getString("tmAddtime"));
        return myFoundBean;
    }
}
