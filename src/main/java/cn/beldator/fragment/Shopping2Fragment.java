/*
 * Shows an offline shopping cart. When the view is created it posts to the cart-list endpoint,
 * parses the reply with Gson into one detail bean per row grouped by belongId, and sets a new
 * GouwucheAdapter on the list. The adapter calls back to recompute the selected rows and total, to
 * change a quantity, or to delete a row. Quantity edits and deletes post to the server and then
 * send a Handler message that reloads the whole cart. childBeanLists1, groupLists and trans_list
 * are shared by these callbacks and are cleared before each reload is parsed. The checkout click
 * passes trans_list to ConfirmOrderActivity2 unless the sum text shows zero.
 */
package cn.beldator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.beldator.R;
import cn.beldator.activity.ConfirmOrderActivity2;
import cn.beldator.adapter.GouwucheAdapter;
import cn.beldator.bean.GoodsBean;
import cn.beldator.bean.OfflineCart2;
import cn.beldator.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Shopping2Fragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.tv_gouwuche_operation)
    TextView tvGouwucheOperation;
    @BindView(R.id.tv_gouwuche_sum)
    TextView tvGouwucheSum;
    @BindView(R.id.ll_sum)
    LinearLayout llSum;
    @BindView(R.id.gouwuche_list)
    PullToRefreshListView gouwucheList;
    /**
     * Set in onCreateView and used in onDestroyView to clear the bound views.
     */
    Unbinder unbinder;
    /**
     * One GoodsBean per distinct belongId, in first-seen order. This list is handed to the
     * adapter.
     */
    private List<GoodsBean> groupLists = new ArrayList<>();
    /**
     * A flat list of every cart row. The quantity callbacks search it by cart id.
     */
    private List<GoodsBean.GoodsDetailsBean> childBeanLists1 = new ArrayList<>();
    /**
     * The selected rows, rebuilt by reCalcuate and sent to checkout.
     */
    private List<GoodsBean.GoodsDetailsBean> trans_list = new ArrayList<>();
    private GouwucheAdapter adapter;
    private OfflineCart2 offCart;
    private double totalPrice = 0;
    /**
     * Counts selected rows, not units. A single row with quantity 5 adds 1.
     */
    private int totalCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the system attaches it.
        View view = inflater.inflate(R.layout.fragment_shop2, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter does not exist until the response is parsed, so init and every adapter
        // callback depend on parseJson having run.
        getShoppingCartList();

        return view;
    }

    /**
     * Must run after parseJson creates the adapter, because it registers listeners on that
     * instance.
     */
    private void init() {
        /**
         * 选中、不选中重新计算价格和数量
         */
        adapter.setSelectCouponListener(new GouwucheAdapter.ISelectCouponListener() {
            @Override
            public void reCalcuate(List<GoodsBean> mData) {
                if (trans_list != null) {
                    trans_list.clear();
                }
                totalCount = 0;
                totalPrice = 0.00;
                // Walks every store and every row. For example, selected rows priced 30 with
                // quantity 2 and 15 with quantity 1 give totalCount 2 and totalPrice 75.0.
                for (int i = 0; i < mData.size(); i++) {
                    GoodsBean store = mData.get(i);
                    List<GoodsBean.GoodsDetailsBean> goods = store.getGoods();
                    for (int j = 0; j < goods.size(); j++) {
                        GoodsBean.GoodsDetailsBean bean = goods.get(j);
                        if (bean.isChildSelected()) {
                            trans_list.add(bean);
                            totalCount++;
                            totalPrice += bean.getGoodPrice() * bean.getGoodQuantity();
                        }
                    }
                }

                // The double is appended as is, for example "¥ 75.0". A total of zero gives "¥
                // 0.0", which is the text the checkout check compares against.
                tvGouwucheSum.setText("¥ " + totalPrice);

            }

            // Store-level deletes are not acted on here. Row deletes arrive through childDelete.
            @Override
            public void deleteProduct(int postition, List<GoodsBean> goodsMap) {


            }
        });
        /**
         * 商品数量加减
         */
        adapter.setModifyCountInterface(new GouwucheAdapter.ModifyCountInterface() {
            @Override
            public void doIncrease(int tscId, View showCountView, boolean isChecked) {
                // The loop does not stop at the first match, so every row with this cart id is
                // changed and posted. For example, quantity 3 becomes 4, "4" is sent, and 3 is
                // kept as oldCount so a network error can restore it.
                for (int i = 0; i < childBeanLists1.size(); i++) {
                    GoodsBean.GoodsDetailsBean bean = childBeanLists1.get(i);
                    if (tscId == bean.getCartId()) {
                        int currentCount = bean.getGoodQuantity();
                        currentCount++;
                        bean.setGoodQuantity(currentCount);
                        ((TextView) showCountView).setText(currentCount + "");
                        final String count = ((TextView) showCountView).getText().toString();
                        Log.e("bbb", "carId:" + tscId);
                        edit_cart(tscId, count, currentCount - 1);

                    }
                }
            }

            @Override
            public void doDecrease(int tscId, View showCountView, boolean isChecked) {
                for (int i = 0; i < childBeanLists1.size(); i++) {
                    GoodsBean.GoodsDetailsBean bean = childBeanLists1.get(i);
                    if (tscId == bean.getCartId()) {
                        int currentCount = bean.getGoodQuantity();
                        // 1 is the lowest quantity, so a decrease from 1 is ignored.
                        if (currentCount == 1) return;
                        currentCount--;
                        bean.setGoodQuantity(currentCount);
                        ((TextView) showCountView).setText(currentCount + "");
                        final String count = ((TextView) showCountView).getText().toString();
                        Log.e("bbb", "carId:" + tscId);
                        // oldCount is the value before the decrease. For example, 4 becomes 3, "3"
                        // is sent, and 4 is restored on a network error.
                        edit_cart(tscId, count, currentCount + 1);
                    }
                }
            }

            @Override
            public void childDelete(int tscId) {
                // The local lists are not touched here. The row disappears only when the reload
                // that follows a successful delete arrives.
                delete_Cart(tscId);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null. Pending list loads check gouwucheList for null to
        // drop late replies.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_gouwuche_operation, R.id.tv_gouwuche_sum})
    public void onViewClicked(View view) {
        // Although the annotation lists two ids, only tv_gouwuche_operation has a case, so a click
        // on the sum text changes nothing.
        switch (view.getId()) {
            case R.id.tv_gouwuche_operation:
                String str = tvGouwucheSum.getText().toString();
                // Compares the shown text against two zero formats. "¥ 0.0" is what this class
                // writes, and any other text proceeds to checkout.
                if (str.equals("¥0.00")||str.equals("¥ 0.0")){
                    Toast.makeText(getActivity(),"请选择商品",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getContext(), ConfirmOrderActivity2.class);
                    // The cast holds because trans_list is an ArrayList. Its elements must also be
                    // Serializable when the extra is written.
                    intent.putExtra("transList", (Serializable) trans_list);
                    intent.putExtra("type","offLineCart");
                    startActivity(intent);
                }

                break;
        }
    }



    /**
     * A Handler made with the no-argument constructor uses the Looper of the thread that creates
     * the fragment. Message 0 is sent after a delete and 1 after an edit, and both reload the
     * cart.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    //更新listview;
                    getShoppingCartList();
                    break;
                case 1:
                    getShoppingCartList();
                    break;
            }
        }
    };



    /**
     * The lists, the selection and its total are cleared when the response arrives. An error shows
     * a toast and cancellations are ignored, so a failed load keeps the previous cart.
     */
    private void getShoppingCartList() {
        // The request carries no body parameters.
        RequestParams params = new RequestParams("https://www.shop.example/api/offlineShoppingCart/cartListForIOS");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", "success");
                Log.e("wu", result);
                // A null list means onDestroyView has unbound the views, so the reply is dropped
                // before any shared state is cleared.
                if (gouwucheList == null) return;
                childBeanLists1.clear();
                groupLists.clear();
                trans_list.clear();
                tvGouwucheSum.setText("¥ 0.0");
                parseJson(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getActivity is null once the fragment is detached, and then no toast is shown.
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


    /**
     * Builds one detail bean per cart row. BelongIds are deduplicated in first-seen order, each
     * paired with the store name of its first row.
     */
    private void parseJson(String str) {
        Gson gson = new Gson();
        offCart = gson.fromJson(str, OfflineCart2.class);
        String goodName;// 商品的名称
        String goodLogo;    //商品的图片
        String goodSpec;//商品的尺寸
        int cartId;//购物车id
        int goodPrice;//商品的价格
        int goodQuantity; //商品的个数
        int goodSku;//商品的sku
        int factoryId;  //工厂id
        String groupName;
        // size and every row are read from the freshly parsed offCart, which replaces the previous
        // response.
        int size = offCart.getList().size();
        List<String> set_name = new ArrayList<>();
        Set<Integer> set_Id = new LinkedHashSet<>();
        for (int i = 0; i < size; i++) {
            OfflineCart2.ListBean bean = offCart.getList().get(i);
            groupName = bean.getStoreName();


            goodQuantity = bean.getCount();

            goodName = bean.getName();
            goodLogo = bean.getLogo();
            if(goodLogo.contains("upload")) {
                goodLogo = "http://upload.shop.example/" + goodLogo;
            }
            goodSku = bean.getSkuId();
            factoryId = bean.getBelongId();
            // set_Id.add returns true only for a new belongId, so set_name gets exactly one entry
            // per id in the same order. For example, rows with ids 7, 9, 7 and names A, B, C give
            // ids [7, 9] and names [A, B].
            if (set_Id.add(factoryId)) set_name.add(groupName);
            cartId = bean.getTscId();
            goodSpec = bean.getSkuValue();
            goodPrice = bean.getSalePrice();
            GoodsBean.GoodsDetailsBean goodsDetailsBean = new GoodsBean.GoodsDetailsBean(goodQuantity,
                    goodName, goodLogo, goodSku, factoryId, cartId, goodSpec, goodPrice);

            childBeanLists1.add(goodsDetailsBean);
            Log.e("bbb", "childBeanLists1:" + childBeanLists1.size());
        }

        Log.e("bbb", "list_name:" + set_name.size());
        List<String> list_name = new ArrayList<>(set_name);
        List<Integer> list_Id = new ArrayList<>(set_Id);
        // list_name and list_Id have equal length and matching order, so index i pairs a store
        // name with its id. Each pass scans every row to collect that id's goods.
        for (int i = 0; i < list_name.size(); i++) {
            List<GoodsBean.GoodsDetailsBean> list = new ArrayList<>();
            String name = list_name.get(i);
            int Id = list_Id.get(i);
            for (int j = 0; j < childBeanLists1.size(); j++) {
                GoodsBean.GoodsDetailsBean goodsBean = childBeanLists1.get(j);
                if (Id == goodsBean.getFactoryId()) {
                    list.add(goodsBean);
                }
            }
            Log.e("bbb", "fragment list:" + list.size());
            // The belongId is turned into a string for the GoodsBean's first argument.
            GoodsBean goods = new GoodsBean("" + Id, name, list);
            groupLists.add(goods);
            Log.e("bbb", "groupLists:" + groupLists.size());
        }
        //初始化数据
        adapter = new GouwucheAdapter(getContext(), groupLists);
        init();
        gouwucheList.setAdapter(adapter);
    }



    /**
     * Does nothing. Clicks are handled through onViewClicked.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * carId is sent under the key "tcsId", and count as the shown text. oldCount is used only when
     * the request fails.
     */
    private void edit_cart(final int carId, final String count, final int oldCount) {
        RequestParams params = new RequestParams("https://www.shop.example/api/offlineShoppingCart/editGoodsOfCart");
        params.addBodyParameter("tcsId", carId + "");
        params.addBodyParameter("count", count);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object1 = new JSONObject(result);
                    String code = object1.getString("code");
                    // Only code "100" counts as success. Other codes reload the cart, a network
                    // error puts the old count back, and a malformed body only prints a stack trace.
                    if (code.equals("100")) {
                        adapter.notifyDataSetChanged();
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Restores oldCount on every row with this cart id, then the adapter refresh
                // redraws the counts.
                for (GoodsBean.GoodsDetailsBean bean : childBeanLists1) {
                    if (bean.getCartId() == carId) {
                        bean.setGoodQuantity(oldCount);
                    }
                }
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

    /**
     * Only code "100" triggers a reload, through message 0. Other codes, network errors and
     * malformed bodies leave the cart as shown.
     */
    private void delete_Cart(int carId) {
        RequestParams params = new RequestParams("https://www.shop.example/api/offlineShoppingCart/delByCartId");
        params.addBodyParameter("cartId", carId + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object1 = new JSONObject(result);
                    String code = object1.getString("code");
                    if (code.equals("100")) {
                        adapter.notifyDataSetChanged();
                        handler.sendEmptyMessage(0);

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
