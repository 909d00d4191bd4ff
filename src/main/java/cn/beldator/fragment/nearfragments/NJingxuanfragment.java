/*
 * Lists nearby stores sorted by distance from stored coordinates, paged with pull-to-refresh;
 * tapping a row opens the store's detail screen. The view is inflated once and reused, and when
 * the store list is empty getCityId first looks up the city id that matches the stored city name
 * in Constant.cityID. Its onFinished then requests page 1 whether or not the lookup succeeded.
 * request_Data posts the city id, coordinates and page, turns each entry of the reply into a
 * NearCustom, and appends it to custom_list, which backs a single adapter. The shared page field
 * and isLoadMore flag let a failed load-more step the page back.
 */
package cn.beldator.fragment.nearfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.beldator.R;
import cn.beldator.activity.ShopDetailActivity;
import cn.beldator.adapter.NearAdapter;
import cn.beldator.bean.NearCustom;
import cn.beldator.constants.Constant;
import cn.beldator.pulltorefresh.ILoadingLayout;
import cn.beldator.pulltorefresh.PullToRefreshBase;
import cn.beldator.pulltorefresh.PullToRefreshListView;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.SpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * 附近店铺优选
 */


public class NJingxuanfragment extends Fragment {
    /**
     * Kept between onCreateView calls, so the layout is inflated and the coordinates are read only
     * on the first one.
     */
    private View view;
    private Context context;
    private PullToRefreshListView jingxuanListV;
    /**
     * Holds every page loaded so far; only a pull-down clears it.
     */
    private List<NearCustom> custom_list;
    private NearAdapter nearAdapter;
    /**
     * Page used for the next pull-up request.
     */
    private int page;
    private boolean isRefresh;
    /**
     * Set by the pull-up listener and read by onError to undo the page increment.
     */
    private boolean isLoadMore;
    private LoadingDialog loadingDialog;
    private String lng;
    private String lat;
    private int cscId;

    /**
     * Page and list are set on the instance rather than the view, so they persist when the view is
     * recreated.
     */
    public NJingxuanfragment() {
        page =1;
        custom_list=new ArrayList<>();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view==null){
           view=  inflater.inflate(R.layout.njingxuanfragment,container,false);
            jingxuanListV = (PullToRefreshListView) view.findViewById(R.id.jingxuan_listV);

            lat = SpUtil.getString(getContext(), "Latitude");
            lng = SpUtil.getString(getContext(), "Longitude");
            // A stored value of "-1" for either coordinate makes both fall back to the fixed
            // defaults below.
            if(lat.equals("-1") || lng.equals("-1")){
                lng = "120";
                lat = "30";
            }
            Log.e("TAG",lng+"---"+lat);

        }
        // A new dialog is made on every onCreateView, bound to the current context.
        loadingDialog=new LoadingDialog(getContext());
        // The first page is fetched only while the list is empty, once the city id is known.
        // Returning to a populated cached view does not reload it.
        if (custom_list== null||custom_list.size()==0){
            getCityId();

        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so mode, labels and listeners are applied again each time.
        init();
    }

    private void init() {
        jingxuanListV.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新的标签
        ILoadingLayout downLabel = jingxuanListV.getLoadingLayoutProxy(true, false);
        downLabel.setPullLabel("下拉刷新");
        downLabel.setRefreshingLabel("正在刷新...");
        downLabel.setReleaseLabel("松开刷新");
        //设置上拉刷新的标签
        ILoadingLayout upLabel = jingxuanListV.getLoadingLayoutProxy(false, true);
        upLabel.setPullLabel("上拉加载");
        upLabel.setRefreshingLabel("正在刷新...");
        upLabel.setReleaseLabel("松开加载更多");

        jingxuanListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;//下拉时重新请求第一页数据
                isRefresh= true;
                isLoadMore=false;
                String label = DateUtils.formatDateTime(NJingxuanfragment.this.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                jingxuanListV.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Old rows are removed and the adapter told at once, so the list empties while
                // page 1 loads.
                custom_list.clear();
                if (nearAdapter != null) {
                    nearAdapter.notifyDataSetChanged();
                }
                // Uses whatever city id getCityId stored in Constant.cityID.
                request_Data(Constant.cityID,lat,lng,"1","10");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The request is asynchronous and its callbacks run after this method returns, so
                // isLoadMore is already set when onError reads it.
                page++;
                request_Data(Constant.cityID,lat,lng,page+"","10");
                isRefresh= false;
                isLoadMore=true;
                String label = DateUtils.formatDateTime(NJingxuanfragment.this.getContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                jingxuanListV.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
        });

        jingxuanListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from position before indexing custom_list, so the row reported as
                // position 1 maps to the first store.
                String csId = custom_list.get(position-1).getCsId();
                String name = custom_list.get(position-1).getName();
                Intent intent=new Intent();
                intent.putExtra("csId",csId);
                intent.putExtra("name",name);
                intent.setClass(getContext(),ShopDetailActivity.class);
                startActivity(intent);

            }
        });
    }


    /**
     * The lat and lng parameters shadow the fields of the same name.
     */
    private void request_Data(String id, final String lat,final String lng, String page, String rows) {
        loadingDialog.setMsg("正在加载数据,请稍后");
        // Shown for each request and dismissed in every callback.
        loadingDialog.showDialog();
        RequestParams params=new RequestParams("https://www.shop-api.example/api/customStore/orderByDistance");
        params.addBodyParameter("cityId",id);
        params.addBodyParameter("lat",lat+"");
        params.addBodyParameter("lng",lng+"");
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("rows","10");


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("success",result);
                loadingDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if(code.equals("100"))
                    {
                        // Stores arrive under "list"; each entry must carry every key read below,
                        // or JSONException ends the loop and the adapter is not updated.
                        JSONArray array = obj.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject jsonObject=array.getJSONObject(i);
                            String address = jsonObject.getString("address");
                            String returnTicket = jsonObject.getString("returnTicket");
                            String star = jsonObject.getString("star");
                            String distance = jsonObject.getString("distance");
                            String csId = jsonObject.getString("csId");
                            String name = jsonObject.getString("name");
                            String totalSales = jsonObject.getString("totalSales");
                            String storePhoto=jsonObject.getString("logo");
                            // 相对路径的图片补全为完整地址
                            if(storePhoto.contains("upload")&&!storePhoto.startsWith("http")){
                                storePhoto ="http://media-upload.example/"+storePhoto;
                            }
                            //封装
                            NearCustom custom=new NearCustom(address,star,distance,csId,name,
                                    totalSales,storePhoto,returnTicket);
                            //添加
                            custom_list.add(custom);

                        }
                        // The first response builds the adapter over the whole custom_list; later
                        // responses notify it, so appended pages appear below the earlier ones.
                        if (nearAdapter == null) {
                            nearAdapter=new NearAdapter(getActivity(),custom_list);
                            jingxuanListV.setAdapter(nearAdapter);
                        } else {
                            nearAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike onSuccess, a failed load-more returns the page to its earlier value so
                // the next pull-up asks for it again.
                if (isLoadMore) {
                    NJingxuanfragment.this.page--;
                }
                loadingDialog.dismiss();
                jingxuanListV.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                loadingDialog.dismiss();
                jingxuanListV.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
                jingxuanListV.onRefreshComplete();
            }
        });

    }//request_Data
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
    /**
     * 请求城市参数
     */
    private void getCityId() {
        //请求网络
        RequestParams params=new RequestParams("https://www.shop-api.example/api/location/cityList");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("wu","请求城市参数成功");
                Log.e("wu","result:"+result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    if(code.equals("100"))
                    {
                        JSONObject data = obj.getJSONObject("data");
                        // Each key of data is a city id whose value is a city name; the first name
                        // equal to the stored cityName sets Constant.cityID, and with no match the
                        // earlier value stays.
                        for (Iterator it = data.keys(); it.hasNext();)
                        {
                            String key = it.next().toString();
                            Log.e("wu",key);
                            String cityName = data.getString(key);
                            if(SpUtil.getString(getActivity(),"cityName").equals(cityName)){
                                Constant.cityID =key;
                                // Returning here still lets onFinished run and send the first page
                                // request.
                                return;
                            }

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
                // onFinished follows success, error and cancel alike, so page 1 is always
                // requested after the lookup, with whatever city id is set.
                request_Data(Constant.cityID,lat,lng,"1","10");
            }
        });

    }//getCityId

}
