/*
 * Shows the member's saved bank cards, fetched from the server on each resume, and either returns
 * a picked card to the caller or lets the user delete cards. The "type" extra picks the mode: with
 * "1" a tapped row is sent back through setResult. The adapter's delete listener, attached in
 * loadBank, opens a confirmation popup whose delete button calls loadDelBank. That reply removes
 * the row from bankModelList, the list the adapter built in loadBank renders. bankModelList,
 * selectListAdapter and popupWindow are shared by these callbacks and are replaced on each reload.
 */
package cn.beldator.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.adapter.SelectListAdapter;
import cn.beldator.bean.BankListModel;
import cn.beldator.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择银行卡
 */

public class SelectBankActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String TAG = "SelectBankActivity";
    private ImageView img_title, img_my_bank;
    private TextView text_title, text_menu, text_my_bank;
    private Context mContext;
    /**
     * Holds the cards parsed from the last reply; row positions from the list, the delete listener
     * and the popup all index into it.
     */
    private List<BankListModel> bankModelList;
    private SelectListAdapter selectListAdapter;
    private ListView list_select;
    /**
     * Mode read from the "type" extra: "1" selects and returns a card, "2" only lists cards; any
     * other value sets no adapter before loadBank runs.
     */
    private String type;
    /**
     * Points at the most recent popup; its button handlers read this field when clicked, so they
     * dismiss whichever popup was created last.
     */
    private PopupWindow popupWindow = null;
    private String tmTbId;
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
    }

    @Override
    public void initView() {
        init();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
    }


    private void init() {
        mContext = this;
        text_title = (TextView) findViewById(R.id.text_title);
        img_title = (ImageView) findViewById(R.id.img_title);
        text_menu = (TextView) findViewById(R.id.text_menu);
        text_title.setText("我的银行卡");
        text_menu.setVisibility(View.VISIBLE);
        text_menu.setText("添加");
        img_title.setOnClickListener(this);
        text_menu.setOnClickListener(this);
        tmTbId = getIntent().getStringExtra("tbId");
        type = getIntent().getStringExtra("type");
        img_my_bank = (ImageView) findViewById(R.id.img_my_bank);
        text_my_bank = (TextView) findViewById(R.id.text_my_bank);
        list_select = (ListView) findViewById(R.id.list_select);
        // The empty-state image and text are filled in here, but whether they or the list are
        // shown is decided by loadBank and loadDelBank from the card count.
        text_my_bank.setText("您没有添加过银行卡~");
        img_my_bank.setImageResource(R.mipmap.bank);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // bankModelList and the adapter are replaced and the cards loaded again on every resume.
        // loadBank fills whichever list the field holds when its reply arrives, then builds its
        // own adapter over it.
        bankModelList = new ArrayList<>();
        if ("1".equals(type)) {
            text_title.setText("选择银行卡");
            selectListAdapter = new SelectListAdapter(this, bankModelList, type);
            list_select.setAdapter(selectListAdapter);
            list_select.setOnItemClickListener(this);
            Log.e("tag", "if.type==1");
        } else if ("2".equals(type)) {
            text_title.setText("我的银行卡");
            selectListAdapter = new SelectListAdapter(this, bankModelList, type);
            list_select.setAdapter(selectListAdapter);
            Log.e("tag", "if.type==2");
        }
        loadBank();
    }

    /**
     * Posts the look-up request with no body and, on code "100", turns each entry of the "data"
     * array into a BankListModel appended to bankModelList. For example a reply with two entries
     * hides the empty-state views, shows the list and adds two models; an empty array does the
     * reverse. Any other code dismisses the dialog and leaves the list as it was, with no message.
     */
    private void loadBank() {
        // A new dialog is made for each load and is dismissed in both onSuccess and onError.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMsg("加载中...");
        loadingDialog.showDialog();
        RequestParams params = new RequestParams("https://www.shop.example/api/customMemberBank/lookBankCard");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    Log.e(TAG, "SelectBankActivity" + result);
                    if (object.getString("code").equals("100")) {
                        JSONArray memberArray = object.getJSONArray("data");
                        if (memberArray.length() == 0) {
                            img_my_bank.setVisibility(View.VISIBLE);
                            text_my_bank.setVisibility(View.VISIBLE);
                            list_select.setVisibility(View.GONE);
                        } else {
                            img_my_bank.setVisibility(View.GONE);
                            text_my_bank.setVisibility(View.GONE);
                            list_select.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < memberArray.length(); i++) {
                            JSONObject temp = memberArray.getJSONObject(i);
                            // A missing "cmbId", "cmbNumber" or "cmbName" key throws into the
                            // catch below before the adapter is rebuilt, so the failure message is
                            // shown.
                            String tmb_id = temp.getString("cmbId");
                            String tmb_number = temp.getString("cmbNumber");
                            String tmb_bank_name = temp.getString("cmbName");
                            Log.e("tmb_number",tmb_number);
                            BankListModel model = new BankListModel();
                            model.setTmb_id(tmb_id);
                            model.setTmb_number(tmb_number);
                            model.setTmb_bank_name(tmb_bank_name);
                            bankModelList.add(model);
                        }
                        // A fresh adapter is built over the filled list and given the delete
                        // listener, which the adapter made in onResume lacks; loadDelBank later
                        // notifies this adapter through the field.
                        selectListAdapter = new SelectListAdapter(SelectBankActivity.this, bankModelList, type);
                        list_select.setAdapter(selectListAdapter);
                        selectListAdapter.setDeleteListener(new SelectListAdapter.iDeleteListener() {
                            @Override
                            public void deleteBank(int position) {
                                Log.e("TAG", "do delete in activity");
                                showpopupwindow(position);
                            }
                        });
                        selectListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMsg("请求服务器失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                showMsg("请求服务器失败");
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
     * Deletes the card at position on the server, sending its cmbId. The same index is used to
     * remove the row when the reply arrives, so it must still be valid in bankModelList then.
     * Example: with three cards, deleting position 1 leaves two and keeps the list visible;
     * deleting the only card shows the empty-state views.
     */
    private void loadDelBank(final int position) {
        RequestParams params = new RequestParams("https://www.shop.example/api/customMemberBank/deleteBankCard");
        String tmbId = bankModelList.get(position).getTmb_id();
        params.addBodyParameter("cmbId", tmbId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.getString("code");
                    if ("100".equals(code)) {
                        bankModelList.remove(position);
                        selectListAdapter.notifyDataSetChanged();
                        if (bankModelList.isEmpty()) {
                            img_my_bank.setVisibility(View.VISIBLE);
                            text_my_bank.setVisibility(View.VISIBLE);
                            list_select.setVisibility(View.GONE);
                        }
                    } else {
                        // On any code other than "100" the server's "message" text is shown and
                        // the list is left unchanged; a reply without "message" throws and is only
                        // logged.
                        String msg = object.getString("message");
                        showMsg(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showMsg("请检查网络");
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            // When AddBankActivity closes, onResume reloads the cards, so a newly added card
            // appears without extra handling here.
            case R.id.text_menu:
                Intent text_menu = new Intent();
                text_menu.setClass(this, AddBankActivity.class);
                startActivity(text_menu);
                break;
        }

    }

    /**
     * Registered on the list only in mode "1" (see onResume), where it hands the tapped card's id,
     * bank name and number back under result code 3000 and closes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 1; i < bankModelList.size(); i++) {
        }
        selectListAdapter.notifyDataSetChanged();
        if (type.equals("1")){
            Intent intent = new Intent();
            intent.putExtra("tmb_id", bankModelList.get(position).getTmb_id());
            intent.putExtra("tmb_name", bankModelList.get(position).getTmb_bank_name());
            intent.putExtra("tmb_number", bankModelList.get(position).getTmb_number());
            Log.e("bbb", bankModelList.get(position).getTmb_id() + "------" + bankModelList.get(position).getTmb_bank_name());
            setResult(3000, intent);
            finish();
        }else if (type.equals("2")){
            Log.e("tag","type==2");
            showpopupwindow(position);
        }
    }

    /**
     * Shows a full-screen confirmation popup for the card at position; a new popup is created on
     * each call and its handlers capture that position.
     */
    @SuppressLint("InflateParams")
    private void showpopupwindow(final int position) {
        // 引入窗口配置文件
        View view = getLayoutInflater().inflate(R.layout.popupwindow_reminder, null);
        TextView text_hint = (TextView) view.findViewById(R.id.text_hint);
        text_hint.setText("您确定删除这张银行卡吗？");
        TextView txt_cancel2 = (TextView) view.findViewById(R.id.txt_cancel2);
        // txt_cancel2 is the button that deletes: it starts the request and closes the popup
        // without waiting for the reply.
        txt_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 删除成功后由请求回调移除该项
                loadDelBank(position);
                popupWindow.dismiss();
            }
        });

        TextView txt_confirm = (TextView) view.findViewById(R.id.txt_confirm);
        // txt_confirm only closes the popup; no request is sent.
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 创建PopupWindow对象
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true);// 设置PopupWindow外部可触摸
        // With a background drawable set, touches outside the popup and the back key can dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 在列表上居中显示
        popupWindow.showAtLocation(list_select, Gravity.CENTER, 0, 0);
    }
}
