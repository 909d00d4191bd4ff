/*
 * Share screen with four icons bound by ButterKnife. All four taps are routed to onViewClicked,
 * but only the link icon has a case, which shows a toast; taps on the weibo, friend and kongjian
 * icons match no case and do nothing.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;

/**
 *  分享界面
 */

public class ShareActivity extends Activity {
    @BindView(R.id.img_weibo)
    ImageView imgWeibo;
    @BindView(R.id.img_friend)
    ImageView imgFriend;
    @BindView(R.id.img_kongjian)
    ImageView imgKongjian;
    @BindView(R.id.img_link)
    ImageView imgLink;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        ButterKnife.bind(this);

    }


    @OnClick({R.id.img_weibo, R.id.img_friend, R.id.img_kongjian, R.id.img_link})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_link:
                Toast.makeText(this, "你点击了LINK", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
