/*
 * Loads one shop's details and its offline goods by csId, using two independent requests that
 * onCreate starts together. It also tracks whether the logged-in user has bookmarked the shop.
 * onResume rereads the login flag and, when logged in, asks the server for the bookmark state.
 * Both the bookmark icon and the pay button send logged-out users to the login screen. A bookmark
 * tap changes the icon and isCollected at once; the add or delete request then either re-queries
 * the state on success or flips it back on error. picUrl prefixes any image path that is not a
 * full http address.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.bean.OfflineGoods;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 实体店详情
 * 店铺信息（图标、名称、地址、电话、销量）和店内的线下商品；可收藏店铺（收藏类型 3），
 * “买单”进入直接买单，点商品进入线下商品详情。
 */
public class ShopDetailActivity extends Activity implements View.OnClickListener {

    private ImageView imgStore;
    private ImageView imgCollect;
    private TextView textTitle;
    private TextView tvStoreName;
    private TextView tvStoreAddress;
    private TextView tvStorePhone;
    private TextView tvStoreSales;
    private GridView goodsList;
    /**
     * csId keys every request on this screen: store detail, goods list and all three bookmark
     * calls.
     */
    private String csId;
    /**
     * name starts as the intent extra and is replaced by the store reply. The pay screen receives
     * whatever it holds at the time of the tap.
     */
    private String name;
    /**
     * Starts as an empty string, so the pay screen gets "" rather than null if pay is tapped
     * before the store reply arrives.
     */
    private String address = "";
    /**
     * Holds "true" when logged in. It is reread from SpUtil on every onResume.
     */
    private String isLogin;
    /**
     * Local copy of the bookmark state. is_collect sets it, taps flip it, and failed bookmark
     * requests flip it back.
     */
    private boolean isCollected;
    /**
     * The adapter holds this same list instance, so request_Goods refills it in place rather than
     * replacing it.
     */
    private List<OfflineGoods> goods = new ArrayList<OfflineGoods>();
    private GoodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        initView();
        // The two requests run in parallel. Their replies may arrive in either order, and each
        // updates different views.
        request_Store();
        request_Goods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从登录页回来后要用新的登录状态
        isLogin = SpUtil.getString(getApplicationContext(), "isLogin");
        // This runs on every resume while logged in, including the first one, so the icon matches
        // the server after returning from login.
        if (isLogin.equals("true")) {
            is_collect();
        }
    }

    private void initView() {
        imgStore = (ImageView) findViewById(R.id.img_store);
        imgCollect = (ImageView) findViewById(R.id.img_collect);
        textTitle = (TextView) findViewById(R.id.text_title);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreAddress = (TextView) findViewById(R.id.tv_store_address);
        tvStorePhone = (TextView) findViewById(R.id.tv_store_phone);
        tvStoreSales = (TextView) findViewById(R.id.tv_store_sales);
        goodsList = (GridView) findViewById(R.id.goods_list);
        findViewById(R.id.img_title).setOnClickListener(this);
        imgCollect.setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        // 扫码和首页广告进来时只有 csId，店名等店铺信息返回后再显示
        csId = getIntent().getStringExtra("csId");
        name = getIntent().getStringExtra("name");
        // With no name extra, the title keeps the layout's default until the store reply sets it.
        if (name != null) {
            textTitle.setText(name);
            tvStoreName.setText(name);
        }

        adapter = new GoodsAdapter(this, goods);
        goodsList.setAdapter(adapter);
        // The empty view shows until the goods reply adds an item, and it stays if the reply's
        // list is empty.
        goodsList.setEmptyView(findViewById(R.id.tv_no_goods));
        goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopDetailActivity.this, GoodsDetailActivity.class);
                // position indexes goods directly, because the grid's adapter reads the same list.
                intent.putExtra("offgId", goods.get(position).getOffgId());
                intent.putExtra("offgName", goods.get(position).getOffgName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.img_collect:
                // isLogin was read in onResume, which runs before the screen receives taps.
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (!isCollected) {
                        // The icon and flag change before the server answers. CollectCallback
                        // undoes both if the request fails.
                        imgCollect.setImageResource(R.mipmap.collect_selected);
                        add_Collect();
                    } else {
                        imgCollect.setImageResource(R.mipmap.collec_normal);
                        del_collect();
                    }
                    // Flipping right after starting the request keeps isCollected matching the
                    // icon that was just set.
                    isCollected = !isCollected;
                }
                break;
            case R.id.btn_pay:
                if (!isLogin.equals("true")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The pay screen gets csId, name and address as they are now. These may still
                    // be the intent values if the store reply has not arrived.
                    Intent intent = new Intent(this, DirectBuyActivity.class);
                    intent.putExtra("csId", csId);
                    intent.putExtra("name", name);
                    intent.putExtra("address", address);
                    startActivity(intent);
                }
                break;
        }
    }

    //店铺信息
    private void request_Store() {
        RequestParams params = new RequestParams("https://www.shop.example/api/customStore/detail");
        params.addBodyParameter("csId", csId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", "store:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only code "100" fills the header. Otherwise the server's msg is toasted and
                    // the fields keep their layout or intent values.
                    if (obj.getString("code").equals("100")) {
                        JSONObject data = obj.getJSONObject("data");
                        name = data.getString("name");
                        address = data.getString("address");
                        textTitle.setText(name);
                        tvStoreName.setText(name);
                        tvStoreAddress.setText("地址：" + address);
                        // optString returns "" for a missing mobile or totalSales, so those rows
                        // show just their label instead of failing the whole parse.
                        tvStorePhone.setText("电话：" + data.optString("mobile"));
                        tvStoreSales.setText("已售：" + data.optString("totalSales"));
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                .setLoadingDrawableId(R.mipmap.fuzhuang)
                                .setFailureDrawableId(R.mipmap.fuzhuang)
                                .setSize(160, 160)
                                .build();
                        // The logo goes through picUrl, so a relative path gets the upload host
                        // and a full address is used as given.
                        x.image().bind(imgStore, picUrl(data.getString("logo")), imageOptions);
                    } else {
                        ToastUtil.showToast(ShopDetailActivity.this, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure only shows a toast, and the header keeps whatever the intent supplied.
                ToastUtil.showToast(ShopDetailActivity.this, "网络出错了");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //店内商品
    private void request_Goods() {
        RequestParams params = new RequestParams("https://www.shop.example/api/offlineGoods/list");
        params.addBodyParameter("csId", csId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu", "goods:" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("code").equals("100")) {
                        // Gson maps the top-level "list" array of the reply into OfflineGoods
                        // objects.
                        List<OfflineGoods> list = new Gson().fromJson(obj.getJSONArray("list").toString(),
                                new TypeToken<List<OfflineGoods>>() {
                                }.getType());
                        // Clearing and then adding mutates the list the adapter was built with,
                        // and notifyDataSetChanged makes the grid redraw from it.
                        goods.clear();
                        goods.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After a failure the grid keeps its previous list, which is empty on the first
                // load.
                ToastUtil.showToast(ShopDetailActivity.this, "网络出错了");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //查询店铺在没在收藏夹
    private void is_collect() {
        RequestParams params = new RequestParams("https://www.shop.example/api/customCollect/findIfCollect");
        params.addBodyParameter("collectId", csId);
        // Type "3" marks a shop. The add and delete calls send the same value, but under the keys
        // collectType and type.
        params.addBodyParameter("collectType", "3");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    // Only "0" and "1" change the state. Any other value leaves isCollected and
                    // the icon as they were.
                    if (data.equals("0")) {
                        isCollected = false;
                        imgCollect.setImageResource(R.mipmap.collec_normal);
                    } else if (data.equals("1")) {
                        isCollected = true;
                        imgCollect.setImageResource(R.mipmap.collect_selected);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed query changes nothing, so the icon keeps its prior state.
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

    private void add_Collect() {
        RequestParams params = new RequestParams("https://www.shop.example/api/customCollect/addCollect");
        // The add call sends the shop under "id", while the query and delete calls use
        // "collectId".
        params.addBodyParameter("id", csId);
        params.addBodyParameter("collectType", "3");
        x.http().post(params, new CollectCallback());
    }

    //删除收藏
    private void del_collect() {
        RequestParams params = new RequestParams("https://www.shop.example/api/customCollect/delCollect");
        params.addBodyParameter("collectId", csId);
        params.addBodyParameter("type", "3");
        x.http().post(params, new CollectCallback());
    }

    /**
     * Add and delete share this callback, so it cannot tell which one ran. On success it defers to
     * the server through is_collect; on error it reverses the local flip.
     */
    private class CollectCallback implements Callback.CommonCallback<String> {
        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The toast reads the "message" key, whereas the store request reads "msg".
                ToastUtil.showToast(ShopDetailActivity.this, jsonObject.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even when the reply cannot be parsed, so every completed request is followed by
            // a state resync.
            is_collect();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            ToastUtil.showToast(ShopDetailActivity.this, "操作失败!");
            // Reverses the flip made in onClick. For example, a failed add turns isCollected from
            // true back to false and restores the normal icon.
            isCollected = !isCollected;
            imgCollect.setImageResource(isCollected ? R.mipmap.collect_selected : R.mipmap.collec_normal);
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    //不以 http 开头的图片地址放在上传服务器上
    private static String picUrl(String pic) {
        // The "http" prefix also matches "https" addresses. For example, "a/b.png" becomes the
        // upload host followed by "a/b.png".
        return pic.startsWith("http") ? pic : "http://upload.example/" + pic;
    }

    /**
     * Static, so it holds no reference to the activity itself. One ImageOptions is built per
     * adapter and reused for every cell.
     */
    private static class GoodsAdapter extends BaseAdapter {
        private List<OfflineGoods> mData;
        private LayoutInflater inflater;
        private ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                .setFailureDrawableId(R.mipmap.fuzhuang)
                .setSize(240, 240)
                .build();

        /**
         * mData is kept by reference, so changes to the caller's list appear once
         * notifyDataSetChanged is called.
         */
        GoodsAdapter(Context context, List<OfflineGoods> mData) {
            this.mData = mData;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating against parent with attachToRoot false gives the cell the grid's
                // layout params, while the grid still does the adding.
                convertView = inflater.inflate(R.layout.item_shop_goods, parent, false);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OfflineGoods bean = mData.get(position);
            holder.name.setText(bean.getOffgName());
            // offgSalePrice is a string that must hold a number, because parseDouble throws
            // otherwise. For example, "12.5" is shown as "¥ 12.50".
            holder.price.setText("¥ " + new DecimalFormat("0.00").format(Double.parseDouble(bean.getOffgSalePrice())));
            x.image().bind(holder.img, picUrl(bean.getOffgLogo()), imageOptions);
            return convertView;
        }

        private class ViewHolder {
            ImageView img;
            TextView name;
            TextView price;
        }
    }
}
