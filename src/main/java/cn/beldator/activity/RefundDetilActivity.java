/*
 * Shows the activity_refund_detil layout only; no views are bound and no data is loaded.
 */
package cn.beldator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.beldator.R;

public class RefundDetilActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detil);
    }
}
