/*
 * Shows the goods appraisal screen by inflating its layout and does nothing else.
 */
package cn.beldator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.beldator.R;

public class GoodsAppraiseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_appraise);
    }
}
