/*
 * Shows the signed-in member's avatar, name and share code, plus a QR image that encodes a
 * registration link carrying that code. Every value is read from SpUtil once, in onCreate, and
 * nothing on the screen is refreshed afterwards.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.beldator.R;
import cn.beldator.utils.SpUtil;
import cn.beldator.view.RoundImageView;

import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QRcodeActivity extends Activity {

    @BindView(R.id.cl_head_deminsion)
    RoundImageView clHeadDeminsion;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_two_deminsion)
    ImageView ivTwoDeminsion;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Holds the generated QR bitmap so it stays referenced while it is displayed.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        String uri = SpUtil.getString(this, "cmAvatar");
        // Null, an empty string and the literal text "null" are all treated as having no avatar,
        // and the bundled image is shown instead.
        if (uri != null && !uri.equals("") && !uri.equals("null")) {
            Picasso.with(this).load("http://upload.example/" + uri).into(clHeadDeminsion);
        } else {
            clHeadDeminsion.setImageResource(R.mipmap.shizhounian);
        }
        String name = SpUtil.getString(this, "cmName");
        String code = SpUtil.getString(this, "shareCode");
        tvName.setText(name);
        tvAddress.setText(code);
        // The code is appended as is. A null code would produce the text "inviteCode=null" through
        // string concatenation.
        String tempStr = "http://wx.example/wechat/reg.html?inviteCode=" + code;
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shizhounian);
        // The link is drawn as a QR image with the app's mipmap image passed in as the logo
        // bitmap.
        mBitmap = CodeUtils.createImage(tempStr, 400, 600, logoBitmap);
        ivTwoDeminsion.setImageBitmap(mBitmap);

    }
}
