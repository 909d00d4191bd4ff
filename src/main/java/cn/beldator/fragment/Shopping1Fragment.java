/*
 * Shows the signed-in user's online cart as a flat list of rows, lets the user select, re-count
 * and remove rows, and starts checkout. Creating the view checks the login state and loads the
 * cart. onStart sends the user to login when the stored flag is not "true", then attaches an
 * adapter to childBeanLists1, which the load callback fills. Adapter callbacks and the select-all
 * box change row flags or send quantity and removal requests, and each successful change ends in
 * statistics, which recomputes the total text and the per-factory groups in transList. Checkout
 * first fetches the address list; when at least one address exists, a handler message reads the
 * total text and passes transList and the price to the order screen.
 */
package cn.beldator.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.beldator.R;
import cn.beldator.activity.AddressActivity;
import cn.beldator.activity.ConfirmOrderActivity;
import cn.beldator.activity.LoginActivity;
import cn.beldator.adapter.GouwucheAdapter2;
import cn.beldator.bean.GoodsBean;
import cn.beldator.bean.Productmodule2;
import cn.beldator.pulltorefresh.PullToRefreshListView;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.SpUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the click listener for the select-all box and as the adapter's check and count callback
 * target; every position these callbacks receive is an index into the flat list childBeanLists1.
 */
public class Shopping1Fragment extends Fragment implements View.OnClickListener, GouwucheAdapter2.CheckInterface, GouwucheAdapter2.ModifyCountInterface {
    @BindView(R.id.select_address_img)
    ImageView selectAddressImg;
    @BindView(R.id.tv_gouwuche_operation)
    TextView tvGouwucheOperation;
    @BindView(R.id.head_exit)
    ImageView headExit;
    @BindView(R.id.linear_local)
    LinearLayout linearLocal;
    @BindView(R.id.linear_hot)
    LinearLayout linearHot;
    @BindView(R.id.linear_fenlei)
    LinearLayout linearFenlei;
    @BindView(R.id.text_sc)
    TextView textSc;
    @BindView(R.id.text_std)
    TextView textStd;
    @BindView(R.id.shopping_navigation)
    RelativeLayout shoppingNavigation;
    @BindView(R.id.shopping_no_shoppingcar)
    FrameLayout shoppingNoShoppingcar;
    @BindView(R.id.ck_all)
    CheckBox ckAll;
    @BindView(R.id.gouwuche_list)
    PullToRefreshListView gouwucheList;
    @BindView(R.id.tv_gouwuche_freight)
    TextView tvGouwucheFreight;
    @BindView(R.id.tv_gouwuche_shixiao)
    TextView tvGouwucheShixiao;
    @BindView(R.id.tv_titile)
    TextView tvTitile;
    @BindView(R.id.iv_gouwuche_dele)
    ImageView ivGouwucheDele;
    @BindView(R.id.confirm_bottom)
    LinearLayout confirmBottom;
    @BindView(R.id.tv_gouwuche_operation_hui)
    TextView tvGouwucheOperationHui;
    @BindView(R.id.tv_gouwuche_sum)
    TextView tvGouwucheSum;
    @BindView(R.id.ll_sum)
    LinearLayout llSum;
    /**
     * Set in onCreateView and used in onDestroyView to release the bound views, after which the
     * bound view fields are null.
     */
    Unbinder unbinder;
    private GouwucheAdapter2 adapter;
    private boolean isAllSelect =false;

    /**
     * Receives one group wrapping childBeanLists1 after each successful load, while the adapter is
     * given the flat list itself.
     */
    private List<GoodsBean> groupLists=new ArrayList<>();//分组数据
    /**
     * Passed to the adapter in onStart; all selection, count and removal steps read and change
     * this list.
     */
    private  List<GoodsBean.GoodsDetailsBean> childBeanLists1=new ArrayList<>();//子条目数据集合


    private List<Integer> mGoodCardId;
    private Map<Integer,List<Productmodule2>> map=new HashMap<>();

    private List<Map<String,Object>> goodsMaps;
    private boolean mSelect;
    /**
     * Rebuilt by statistics as one GoodsBean per factoryId among the selected rows, and sent to
     * the order screen at checkout.
     */
    private List<GoodsBean> transList=new ArrayList<>();
    /**
     * Selected rows gathered by statistics, cleared at the start of each run so repeated calls do
     * not pile up.
     */
    private List<GoodsBean.GoodsDetailsBean> listA=new ArrayList<>();
    private LoadingDialog loadingDialog;
    private int mAddressId;
    /**
     * Set to -1 when the last address reply held an empty list and to 0 when it held entries; it
     * is 0 before any reply.
     */
    private int hasAddresss;
    private SparseArray<Boolean> mSelectState = new SparseArray<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop1, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Both requests start here, before onStart has run; the cart reply later calls
        // notifyDataSetChanged on the adapter field that onStart sets.
        ifLoginNormal();
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        String isLogin = SpUtil.getString(getContext(), "isLogin");
        Log.e("bbbb",isLogin);
        // Any stored value other than "true", including the "false" written by ifLoginNormal,
        // opens the login screen and finishes the host activity; the adapter setup below still
        // runs.
        if (!isLogin.equals("true")){
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
        // A new adapter is built on every start and given the current row list, so rows loaded
        // earlier are shown again when the fragment returns.
        adapter = new GouwucheAdapter2(getActivity());
        adapter.setCheckInterface(this);
        adapter.setModifyCountInterface(this);
        gouwucheList.setAdapter(adapter);
        adapter.setShoppingCartBeanList(childBeanLists1);

    }

    private void initView() {
        //获取数据
        getShoppingCarList();
        ckAll.setOnClickListener(this);
    }

    private void ifLoginNormal() {
        // Only a code other than "100" changes anything: the stored login flag becomes "false",
        // which the next onStart reads. Network errors and unparseable replies leave the flag as
        // it was.
        RequestParams params = new RequestParams("https://www.shop.example/api/member/islogin");
        x.http().post( params ,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb","result_ifLoginNormal:"+result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")){
                        Log.e("bbb","用户登录状态正常");
                    }else {
                        //否则用户状态异常
                        SpUtil.put(getActivity(),"isLogin","false");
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


    private void getShoppingCarList() {
        // Both lists are cleared before the request, so a reload replaces the rows instead of
        // appending to them.
        groupLists.clear();
        childBeanLists1.clear();
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMsg("正在加载....");
        loadingDialog.show();
        //请求购物车
        RequestParams params = new RequestParams("https://www.shop.example/api/onlinecart/cartlist");
        x.http().post( params ,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                // ButterKnife sets bound views to null when onDestroyView unbinds, so a reply that
                // arrives after the view is gone is dropped here.
                if (confirmBottom == null) {
                    return;
                }
                Log.e("bbbb","result:"+result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    // Only code "100" shows the bottom bar and the delete icon and hides the
                    // empty-cart view; any other code leaves those views as they were.
                    if (code.equals("100")){
                        confirmBottom.setVisibility(View.VISIBLE);
                        shoppingNoShoppingcar.setVisibility(View.GONE);
                        ivGouwucheDele.setVisibility(View.VISIBLE);
                        JSONObject obj1 = obj.getJSONObject("data");
                        // Each key of data holds an array of cart items. The keys are only logged,
                        // and all items are flattened into one list in the order the keys are
                        // iterated.
                        Iterator<String> iterator = obj1.keys();
                        while (iterator.hasNext()){
                            String str = iterator.next();
                            Log.e("msg","str:"+str.toString());
                            JSONArray array = obj1.getJSONArray(str);
                            for (int i=0;i<array.length();i++){
                                JSONObject obj2 = array.getJSONObject(i);
                                int goodQuantity = obj2.getInt("goodQuantity");
                                String goodName = obj2.getString("goodName");
                                String goodLogo = obj2.getString("goodLogo");
                                // Logo values containing "upload" get the upload host prepended;
                                // other values are kept as sent.
                                if (goodLogo.contains("upload")){
                                    goodLogo="http://upload.shop.example/"+goodLogo;
                                }
                                int goodSku = obj2.getInt("goodSku");
                                int factoryId = obj2.getInt("factoryId");
                                int cartId = obj2.getInt("cartId");
                                String goodSpec = obj2.getString("goodSpec");
                                double goodPrice = obj2.getDouble("goodPrice");
                                GoodsBean.GoodsDetailsBean goodsDetailsBean=new GoodsBean.GoodsDetailsBean(goodQuantity,goodName,goodLogo,goodSku,factoryId, cartId, goodSpec, goodPrice);
                                childBeanLists1.add(goodsDetailsBean);
                                Log.e("bbbb","childBeanLists1:"+childBeanLists1.size());
                            }
                        }
                        // All items are wrapped into a single group with fixed id and name, while
                        // the adapter is refreshed from childBeanLists1.
                        GoodsBean goodsBean = new GoodsBean("a1","十周年",childBeanLists1);
                        groupLists.add(goodsBean);
                        adapter.notifyDataSetChanged();
                        Log.e("bbbb","groupLists:"+groupLists.size());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure dismisses the dialog and shows a toast only while the fragment is
                // attached, since getActivity returns null after detach.
                loadingDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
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
        // Releases the bound views; callbacks that finish after this see null view fields.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_gouwuche_operation, R.id.iv_gouwuche_dele, R.id.tv_gouwuche_operation_hui, R.id.ll_gouwuche_fenxiang, R.id.tv_edit_delete, R.id.tv_complate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Checkout starts with an address lookup; the move to the order screen happens later
            // in getDefaultAddress's callback, through mHandler.
            case R.id.tv_gouwuche_operation:
                //检查用户是否添加过地址
                getDefaultAddress();
                // Logs the value left by an earlier address reply, because the request just sent
                // has not answered yet.
                Log.e("wu","hasAddress:"+hasAddresss);

                break;
            // The remaining ids are bound to this handler but do nothing.
            case R.id.iv_gouwuche_dele:
                break;
            case R.id.tv_gouwuche_operation_hui:
                break;
            case R.id.ll_gouwuche_fenxiang:
                break;
            case R.id.tv_edit_delete:
                break;
            case R.id.tv_complate:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ck_all:
                // With an empty list no flags change, but statistics still runs and writes the
                // zero total.
                if (childBeanLists1.size()!=0){
                    // The checkbox has already toggled when onClick runs, so isChecked is its new
                    // state, and every row copies it.
                    if (  ckAll.isChecked()){
                        //代表全选
                        for (int i=0;i<childBeanLists1.size();i++){
                            childBeanLists1.get(i).setChildSelected(true);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        for (int i=0;i<childBeanLists1.size();i++){
                            childBeanLists1.get(i).setChildSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                statistics();
                break;
        }
    }

    /**
     * 统计操作
     * 1.先清空全局计数器<br>
     * 2.遍历所有子元素，只要子元素被选中，则进行统计<br>
     * 3.给底部的textView进行赋值<br>
     */
    private double totalPrice = 0;// 购买的商品总价
    /**
     * totalCount counts selected rows, not units: two selected rows with quantities 2 and 3 give
     * 2. Both totals are rebuilt from zero on every call.
     */
    private int totalCount = 0;// 购买的商品总数量
    /**
     * Recomputes the total from the selection flags in childBeanLists1, writes it to tvGouwucheSum
     * and rebuilds transList. It has to run after any change to selection, quantity or rows,
     * because checkout reads both the displayed text and transList.
     */
    public void statistics() {
        Set<Integer> setId = new HashSet<>();
        totalCount = 0;
        totalPrice = 0.00;

        if (transList!=null){
            transList.clear();
        }
        if (listA!=null){
            listA.clear();
        }

        for (int i = 0; i < childBeanLists1.size(); i++) {
            GoodsBean.GoodsDetailsBean goodsDetailsBean = childBeanLists1.get(i);
            if (goodsDetailsBean.isChildSelected()) {
                totalCount++;
                // Price times quantity per row: rows at 12.5 x 2 and 3.0 x 1 give 28.0, which is
                // shown below as "¥ 28.00".
                totalPrice += goodsDetailsBean.getGoodPrice()*goodsDetailsBean.getGoodQuantity();//每条条目的价钱
                int factoryId = goodsDetailsBean.getFactoryId();
                // The set keeps each factoryId once, however many selected rows share it.
                setId.add(factoryId);
                listA.add(goodsDetailsBean);

            }
        }
        //计算每个factoryId对应的子条目的价钱
        //listId里面有用户所选中的所有factoryId
        List<Integer> listId = new ArrayList<Integer>(setId);
        Log.e("aaa","listId.size():"+listId.size());
        Log.e("aaa","listA.size():"+listA.size());
        StringBuffer buffer = new StringBuffer();
        for (int i=0;i<listId.size();i++){
           buffer.append(listId.get(i)+",");
        }
        Log.e("aaa","listId:"+buffer);
        // The pattern always gives two decimals, so an empty selection shows "¥ 0.00", one of the
        // forms mHandler treats as nothing selected.
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数 ，不足的补0
        String str = df.format(totalPrice);
        tvGouwucheSum.setText("¥ "+str);
        // Groups follow the set's iteration order, which need not match row order; within a group
        // rows keep their order from childBeanLists1. Each group gets the factoryId as a string
        // and the same fixed "6.0" argument.
        for (int i = 0; i < listId.size(); i++) {
            List<GoodsBean.GoodsDetailsBean> list= new ArrayList<>();
            int id = listId.get(i);

            for (int j=0;j<listA.size();j++){
                GoodsBean.GoodsDetailsBean detailsBean = listA.get(j);
                int factoryId = detailsBean.getFactoryId();
                Log.e("aaa","factoryId"+":"+factoryId);
                if (id==factoryId){
                    list.add(detailsBean);

                }
            }
            Log.e("aaa","list.size():"+list.size());

                    GoodsBean bean = new GoodsBean(id + "", list, "6.0");

                    transList.add(bean);
        }


    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {

        childBeanLists1.get(groupPosition).setChildSelected(isChecked);
        if (isAllCheck()) {
            ckAll.setChecked(true);
        } else {
            ckAll.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        statistics();
    }

    //判断是否全选
    private boolean isAllCheck() {
        // Returns false at the first unselected row; an empty list returns true.
        for (GoodsBean.GoodsDetailsBean group : childBeanLists1) {
            if (!group.isChildSelected())
                return false;
        }
        return true;
    }

    @Override
    public void doIncrease(int groupPosition, View showCountView, boolean isChecked) {
        //请求服务器修改商品数量
        //请求修改的购物车编号，修改的数量
        //请求参数 购物车编号cartId ,数量quantity
        GoodsBean.GoodsDetailsBean bean = childBeanLists1.get(groupPosition);
        // The count view changes before the server replies. The row and the totals change only
        // after the server answers with code 100.
        int currentCount = bean.getGoodQuantity();
        currentCount++;
        ((TextView) showCountView).setText(currentCount+"");
        //先获取当前购物车编号，然后获取当前数量
        int carId = bean.getCartId();
        // The count is read back from the view, so the string sent equals the one shown: quantity
        // 3 is sent as "4".
        String count = ((TextView) showCountView).getText().toString();
        //请求修改购物车商品数量
        modify_count(carId,count);
    }

    @Override
    public void doDecrease(int groupPosition, View showCountView, boolean isChecked) {
        GoodsBean.GoodsDetailsBean bean = childBeanLists1.get(groupPosition);
        int currentCount = bean.getGoodQuantity();
        // At quantity 1 nothing changes and no request is sent, so a decrease never goes below 1.
        if (currentCount == 1)
            return;
        currentCount--;
        ((TextView) showCountView).setText(currentCount + "");
        //先获取当前购物车编号，然后获取当前数量
        int carId = bean.getCartId();
        // As in doIncrease, the bean keeps its old quantity until modify_count gets a reply with
        // code 100.
        String count = ((TextView) showCountView).getText().toString();
        //请求修改购物车商品数量
        modify_count(carId,count);
    }

    @Override
    public void childDelete(int groupPosition) {
        //请求服务器移除购物车一条数据
        //请求参数 购物车编号
        GoodsBean.GoodsDetailsBean bean = childBeanLists1.get(groupPosition);
        //先获取当前购物车编号
        int carId = bean.getCartId();
        //请求删除该购物车条目
        delete_cart(carId,groupPosition);
    }

    //请求修改购物车商品数量
    private void modify_count(final int carId, final String count) {
        // Sends the cart id and the new quantity as form fields; count is the text taken from the
        // row's count view.
        RequestParams params = new RequestParams("https://www.shop.example/api/onlinecart/editcart");
        params.addBodyParameter("cartId",carId+"");
        params.addBodyParameter("quantity",count);

        x.http().post( params ,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")){
                        // Every row with this cart id takes the new quantity, and statistics then
                        // recomputes the totals from it.
                        for (GoodsBean.GoodsDetailsBean b : childBeanLists1) {
                            if (b.getCartId() == carId) {
                                b.setGoodQuantity(Integer.parseInt(count));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        statistics();
                    } else {
                        // For any other code, and in onError below, the bean quantity stays
                        // unchanged and only the list is redrawn; a parse error does neither.
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
       
        
    }
    private void delete_cart(final int carId, final int pos) {
        // Removes the cart entry on the server; network errors and codes other than "100" leave
        // the local list unchanged.
        RequestParams params = new RequestParams("https://www.shop.example/api/onlinecart/removegoods");
        params.addBodyParameter("cartId",carId+"");
        
        x.http().post( params ,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if (code.equals("100")){
                        // The row is removed by its cart id, and only after the server answers
                        // with code 100.
                        Iterator<GoodsBean.GoodsDetailsBean> it = childBeanLists1.iterator();
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while every row with this cart id is dropped.
                        while (it.hasNext()) {
                            if (it.next().getCartId() == carId) {
                                it.remove();
                            }
                        }
                        // statistics then removes the deleted row from the total and from
                        // transList.
                        adapter.notifyDataSetChanged();
                        statistics();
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
    private void getDefaultAddress() {
        // Requests the first page of up to ten addresses only to learn whether any exist; the
        // reply decides between a prompt and checkout.
        RequestParams params = new RequestParams("https://www.shop.example/api/customAddress/addressList");
        params.addBodyParameter("page","1");
        params.addBodyParameter("rows","10");
        x.http().post( params ,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                    Log.e("wu","result:"+result);
                    Log.e("bbb","请求默认地址成功");
                    try {
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        // A code other than "100" ends the flow with neither a dialog nor
                        // checkout, as do network and parse errors.
                        if (code.equals("100")){
                            JSONArray array = obj.getJSONArray("list");
                            Log.e("wu","是否有收获地址："+"array.length()"+array.length());

                            //当数组长度为0，用户无收获地址
                            if (array.length()==0){
                                //设置hasAddress为-1
                               hasAddresss=-1;
                                Log.e("wu","hasAddress:"+hasAddresss);
                            }else {
                                hasAddresss=0;
                            }
                            //弹框提示添加
                            if (hasAddresss==-1){
                                //提示用户添加收获地址
                                AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                                alert.setTitle("操作提示");
                                alert.setMessage("您尚未添加收获地址，请先添加地址");
                                alert.setButton(Dialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                // Confirming opens the address screen with type "3". Either button
                                // closes the dialog, and checkout does not continue from here.
                                alert.setButton(Dialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转到添加收获地址界面
                                        Intent intent = new Intent(getActivity(), AddressActivity.class);
                                        intent.putExtra("type","3");
                                        startActivity(intent);
                                    }
                                });

                                alert.show();

                            }else {
                                // When at least one address exists, checkout continues through
                                // message 0 of mHandler.
                                mHandler.sendEmptyMessage(0);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbb","请求失败");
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
     * Created without a Looper argument, so it handles messages on the looper of the thread that
     * creates the fragment; only message 0 does anything.
     */
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    //获得UI数据
                    String str = tvGouwucheSum.getText().toString();
                    // The check works on the displayed text, so statistics must already have
                    // written it; "¥ 0.00" is the form statistics writes for an empty selection.
                    if (str.equals("¥0.00")||str.equals("¥ 0.0")||str.equals("¥ 0.00")){
                        Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_SHORT).show();
                    }else {
                        //跳转到确认订单
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ConfirmOrderActivity.class);
                        // The cast succeeds because the field holds an ArrayList; the receiver
                        // gets the groups from the last statistics run.
                        intent.putExtra("transList", (Serializable) transList);
                        intent.putExtra("type", "onLineCart");
                        // For "¥ 28.00", trim changes nothing and substring(1) drops the currency
                        // sign, leaving " 28.00" with its leading space.
                        intent.putExtra("price",str.trim().substring(1,str.length()));//价钱
                        startActivity(intent);
                    }

                    break;
                case 1:

                    break;
            }
        }
    };

}
