/*
 * Lets the user switch the gesture lock on or off. The choice is stored as the boolean gesture
 * through SpUtil and mirrored in isOpen and the issend or nosend icon. Turning it off saves false
 * at once. Turning it on opens SetGesturesActivity and saves true only when that screen returns
 * result 2011.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.utils.SpUtil;

/**
 * 这个是手势密码
 */
public class GestureActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.img_isOpen)
    ImageView imgIsOpen;
    /**
     * Tracks what the icon shows, which can run ahead of the stored value while
     * SetGesturesActivity is open.
     */
    private boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        ButterKnife.bind(this);
        textTitle.setText("手势密码");
        boolean gesture = SpUtil.getBoolean(this, "gesture");
        if (gesture) {
            imgIsOpen.setImageResource(R.mipmap.issend);
            isOpen = true;
        } else {
            imgIsOpen.setImageResource(R.mipmap.nosend);
            isOpen = false;
        }
    }

    @OnClick({R.id.img_title, R.id.img_isOpen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.img_isOpen:
                // The icon and isOpen switch on before the result arrives; onActivityResult
                // reverts them if setup is not completed.
                if(!isOpen) {
                    imgIsOpen.setImageResource(R.mipmap.issend);
                    Intent intent = new Intent(GestureActivity.this,SetGesturesActivity.class);
                    startActivityForResult(intent,2010);
                    isOpen = true;
                }else{
                    imgIsOpen.setImageResource(R.mipmap.nosend);
                    SpUtil.put(GestureActivity.this, "gesture", false);
                    isOpen = false;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 2010){
            if(resultCode == 2011){
                SpUtil.put(GestureActivity.this, "gesture", true);
            }else{
                imgIsOpen.setImageResource(R.mipmap.nosend);
                SpUtil.put(GestureActivity.this, "gesture", false);
                isOpen = false;
            }
        }
    }
}
