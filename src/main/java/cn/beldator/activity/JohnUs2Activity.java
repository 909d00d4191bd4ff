/*
 * Plain screen that only shows the activity_john_us2 layout.
 */
package cn.beldator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.beldator.R;

public class JohnUs2Activity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_john_us2);
    }

}
