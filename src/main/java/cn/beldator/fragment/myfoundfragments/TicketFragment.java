/*
 * Fills in RecordFragment's three hooks for annual-ticket records: the adapter for the rows, the
 * endpoint, and how one JSON record becomes a MyFoundBean.
 */
package cn.beldator.fragment.myfoundfragments;

import android.widget.BaseAdapter;

import cn.beldator.adapter.FoundAdapter2;
import cn.beldator.bean.MyFoundBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年票记录: the member's big and small annual-ticket records (我的资金 tab 1).
 */

public class TicketFragment extends RecordFragment {

    @Override
    protected BaseAdapter adapter(List<MyFoundBean> data) {
        return new FoundAdapter2(getActivity(), data);
    }

    @Override
    protected String url() {
        return "https://www.shop-api.example/api/customMemberMoney/showTicket";
    }

    @Override
    protected MyFoundBean record(JSONObject jsonObject) throws JSONException {
        // org.json's getInt and getString throw JSONException when a key is absent. A record
        // lacking any of these four keys therefore makes the whole method throw.
        MyFoundBean myFoundBean = new MyFoundBean();
        //账目类型：1.买家付款，2.订单退款，3系统红冲蓝补；5消费奖励，7活动奖励
        myFoundBean.setType(jsonObject.getInt("rmtType"));
        // 账目状态:1.大年票;2.小年票
        myFoundBean.setStatue(jsonObject.getInt("rmtTicketType"));
        myFoundBean.setTime(jsonObject.getString("rmtAddtime"));
        // rmtUse is kept as text in value and is not parsed into a number.
        myFoundBean.setValue(jsonObject.getString("rmtUse"));
        return myFoundBean;
    }
}
