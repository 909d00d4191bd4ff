/*
 * Displays the order detail layout and adds no further setup or behaviour in code.
 */
package cn.beldator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.beldator.R;

public class MyOrderDetialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_detial);
    }
}
