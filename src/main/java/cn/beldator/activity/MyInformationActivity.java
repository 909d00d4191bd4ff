/*
 * Lists MyInfo items in a ListView through MyInfoAdapter, which gets this activity as its
 * CallBack; the click method of that CallBack only shows a toast.
 */
package cn.beldator.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.beldator.R;
import cn.beldator.adapter.MyInfoAdapter;
import cn.beldator.bean.MyInfo;

import java.util.ArrayList;
import java.util.List;

public class MyInformationActivity extends BaseActivity implements MyInfoAdapter.CallBack {

    private List<MyInfo> data;
    private ListView listView;
    private MyInfoAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        listView = (ListView) findViewById(R.id.myinfo_listV);
        // initData must run before the adapter is built, because it creates the list the adapter
        // receives.
        initData();
        adapter=new MyInfoAdapter(this,data,this);
        listView.setAdapter(adapter);
        // With the empty list from initData the count is 0, so the target position is -1.
        listView.smoothScrollToPosition(listView.getCount()-1);
    }

    @Override
    public void initView() {}

    @Override
    public void initListener() {}

    @Override
    public void initData() {
        data = new ArrayList<MyInfo>();
    }

    @Override
    public void click(View view) {
        Toast.makeText(this,"测试",Toast.LENGTH_SHORT).show();
    }
}
