/*
 * Takes a search keyword and keeps a list of recent keywords. history is the ArrayAdapter's data.
 * onResume reloads it from SpUtil. search moves the keyword to the front, trims the list to 10,
 * writes it back as JSON and opens the results screen. The clear link empties both the list and
 * the stored value.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.beldator.R;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商品搜索 ---- 输入关键字页面
 * The keyword is handed to GoodSearchActivity as "keyWord". The last 10 keywords are kept in
 * SpUtil under "searchHistory" as a JSON array, newest first; tapping one searches it again.
 */
public class SearchHistoryActivity extends Activity implements View.OnClickListener {

    private ImageView imgTitle;
    private EditText etSearch;
    private TextView tvSearch;
    private TextView tvClear;
    private ListView listHistory;

    /**
     * Newest first; changes made to it show in the list only after notifyDataSetChanged.
     */
    private List<String> history = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        initView();
    }

    private void initView() {
        imgTitle = (ImageView) findViewById(R.id.img_title);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        listHistory = (ListView) findViewById(R.id.list_history);
        imgTitle.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, history);
        listHistory.setAdapter(adapter);
        listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Searching a history entry moves it to the top; for example, tapping the third of
                // A, B, C gives C, A, B.
                search(history.get(position));
            }
        });
        //软键盘回车搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key sends both a down and an up event. Only the down event, or
                // a null event from an IME action, starts a search, and the up is consumed so the
                // same keyword is not searched twice.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                search(etSearch.getText().toString().trim());
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a keyword searched a moment ago is at the top.
        history.clear();
        String saved = SpUtil.getString(this, "searchHistory");
        // "-1" is treated as meaning nothing is stored, so a first visit shows an empty list.
        if (!saved.equals("-1")) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.getString(i));
                }
            } catch (JSONException e) {
                // A stored value that is not a valid JSON array leaves the list empty or only
                // partly filled.
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void search(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.showToast(this, "请输入搜索内容");
            return;
        }
        // Removing first keeps each keyword only once; searching B in A, B, C gives B, A, C rather
        // than a duplicate.
        history.remove(keyWord);
        history.add(0, keyWord);
        // Drops the oldest entries until 10 remain; with 10 stored, a new keyword pushes out the
        // last one.
        while (history.size() > 10) {
            history.remove(history.size() - 1);
        }
        // Saved before the results screen opens, so onResume reads the updated list on return.
        SpUtil.put(this, "searchHistory", new JSONArray(history).toString());
        adapter.notifyDataSetChanged();

        Intent intent = new Intent(this, GoodSearchActivity.class);
        intent.putExtra("keyWord", keyWord);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.tv_search:
                search(etSearch.getText().toString().trim());
                break;
            case R.id.tv_clear:
                history.clear();
                // Stores an empty JSON array rather than removing the key, so onResume parses it
                // into an empty list.
                SpUtil.put(this, "searchHistory", new JSONArray(history).toString());
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
