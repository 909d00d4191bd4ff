/*
 * Shows and edits the signed-in member's profile. initData posts to the member-info endpoint,
 * parses the reply with Gson into CustomInfo and fills each row, using placeholder text for absent
 * values. Row taps open editing screens with startActivityForResult, and onActivityResult reloads
 * the profile when those screens return. When the camera or gallery hands back an image path,
 * onActivityResult uploads it as multipart and uploadAvaterResult shows and stores the new avatar.
 * The exit button opens a confirmation dialog whose buttons route back into onClick; confirming
 * posts a logout request through the handler, clears login state and opens the login screen.
 */
package cn.beldator.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.beldator.R;
import cn.beldator.app.MyApp;
import cn.beldator.bean.CustomInfo;
import cn.beldator.utils.CameraGalleryUtils;
import cn.beldator.utils.PermissionUtils;
import cn.beldator.utils.SpUtil;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PersonData2Activity extends BaseActivity implements View.OnClickListener{
    /**
     * Multipart form field name under which onActivityResult sends the avatar file.
     */
    private static final String IMAGE_FAIL = "imgFile";
    private static final String TAG = "PersonDataActivity";
    /**
     * Request codes given to PermissionUtils; each permission callback acts only when the returned
     * code matches the one it asked with.
     */
    private static final int CAMERA_CODE = 2;
    private static final int REQUEST_CODE = 1;
    /**
     * Replaced on every successful initData reply and null until the first reply arrives.
     */
    private CustomInfo.DataBean dataBean;
    private CustomInfo customInfo;
    /**
     * The "hasPay" flag as read in the latest onResume.
     */
    private String hasPayWord;
    /**
     * Request code for every ModiftyPersonDataActivity launch; a result carrying it makes
     * onActivityResult call initData.
     */
    public static final int CODE = 100;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.reference6)
    ImageView reference6;
    @BindView(R.id.circle_iv_head)
    ImageView circleIvHead;
    @BindView(R.id.relative_head_pic)
    RelativeLayout relativeHeadPic;
    @BindView(R.id.reference5)
    ImageView reference5;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.relative_nick_name)
    RelativeLayout relativeNickName;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.relative_recommand)
    RelativeLayout relativeRecommand;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.relative_identity_code)
    RelativeLayout relativeIdentityCode;
    @BindView(R.id.reference1)
    ImageView reference1;
    @BindView(R.id.tv_weChat)
    TextView tvWeChat;
    @BindView(R.id.relative_wechat_number)
    RelativeLayout relativeWechatNumber;
    @BindView(R.id.reference2)
    ImageView reference2;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.relative_QQ_number)
    RelativeLayout relativeQQNumber;
    @BindView(R.id.relative_my_address)
    RelativeLayout relativeMyAddress;
    @BindView(R.id.btn_exit)
    Button btnExit;
    /**
     * Set by getViewExit and dismissed by tv_yes, tv_no and onDestroy; those two buttons exist
     * only inside this dialog, so it is set before their clicks can arrive.
     */
    AlertDialog mdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound here before any code that reads the @BindView fields runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // Only the exact string "true" hides the pay-word row; any other stored value shows it.
        if (SpUtil.getString(getApplicationContext(), "hasPay").equals("true")) {
            relativeMyAddress.setVisibility(View.GONE);
        } else {
            relativeMyAddress.setVisibility(View.VISIBLE);
        }
        textTitle.setText("个人资料");
    }

    @Override
    public void initListener() {
        imgTitle.setOnClickListener(this);
        relativeHeadPic.setOnClickListener(this);
        relativeNickName.setOnClickListener(this);
        relativeIdentityCode.setOnClickListener(this);
        relativeWechatNumber.setOnClickListener(this);
        relativeQQNumber.setOnClickListener(this);
        relativeMyAddress.setOnClickListener(this);
        btnExit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Re-read on each resume because SetPayWord is started without a result; this branch only
        // hides the row and never shows it again.
        hasPayWord = SpUtil.getString(this, "hasPay");
        if (hasPayWord.equals("true")) {
            relativeMyAddress.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void initData() {
        // The request carries no body parameters; onError, onCancelled and onFinished do nothing,
        // so a failed load leaves the rows as they were.
        RequestParams params = new RequestParams("https://www.app-server.example/api/member/getcommoninfo");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //得到数据
                Gson gson = new Gson();
                // The parsed object replaces the previous one, so each reload fully refreshes the
                // fields below.
                customInfo = gson.fromJson(result, CustomInfo.class);

                dataBean = customInfo.getData();
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setLoadingDrawableId(R.mipmap.fuzhuang)
                        .setFailureDrawableId(R.mipmap.fuzhuang)
                        .setUseMemCache(true)
                        .build();
                // The avatar URL is a fixed image-host prefix plus the relative cmAvatar path. The
                // loading and failure drawables are the same placeholder, so a missing or broken
                // image still shows that placeholder.
                x.image().bind(circleIvHead, "http://image-store.example/" + dataBean.getCmAvatar(), imageOptions);
                //昵称
                if (dataBean.getCmName() == null || dataBean.getCmName().equals("null") || dataBean.getCmName().equals("")) {
                    // The nickname counts as absent when it is null, empty, or the literal text
                    // "null". Among these fields, only the nickname treats the text "null" as
                    // absent.
                    tvNickName.setText("无");
                } else {
                    tvNickName.setText(dataBean.getCmName());
                }
                //推荐码
                if (dataBean.getCmInviteNumber() == null || dataBean.getCmInviteNumber().equals("")) {
                    // The invite number counts as absent when it is null or empty.
                    tvRecommend.setText("无");
                } else {
                    tvRecommend.setText(dataBean.getCmInviteNumber());
                }
                //身份证
                Log.e("wu", dataBean.getCmIdStatus() + "----IdStatue");
                // Status mapping: null means not verified; "1" means under review; "2" means
                // rejected, and the row stays tappable so the user can resubmit; "3" means
                // verified. Statuses "1" and "3" disable the identity row, and nothing in this
                // class enables it again. Any other value leaves the previous text in place.
                if (dataBean.getCmIdStatus() == null) {
                    tvIdcard.setText("【未认证】");
                } else if (dataBean.getCmIdStatus().equals("1")) {
                    tvIdcard.setText("【认证审核中】");
                    relativeIdentityCode.setFocusable(false);
                    relativeIdentityCode.setEnabled(false);
                    relativeIdentityCode.setClickable(false);
                } else if (dataBean.getCmIdStatus().equals("2")) {
                    tvIdcard.setText("【审核不通过】");
                } else if (dataBean.getCmIdStatus().equals("3")) {
                    tvIdcard.setText("【已认证】");
                    relativeIdentityCode.setFocusable(false);
                    relativeIdentityCode.setEnabled(false);
                    relativeIdentityCode.setClickable(false);
                }
                //微信
                if (dataBean.getCmWechatNumber() == null) {
                    // Only null counts as absent here, so an empty WeChat number is shown as blank
                    // text.
                    tvWeChat.setText("无");
                } else {
                    tvWeChat.setText(dataBean.getCmWechatNumber());
                }
                //qq
                if (dataBean.getCmQQNumber() == null || dataBean.getCmQQNumber().equals("")) {
                    // The QQ number counts as absent when it is null or empty.
                    tvQq.setText("无");
                } else {
                    tvQq.setText(dataBean.getCmQQNumber());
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

            }
        });
    }

    //调用xml dialog
    Dialog dialog;

    /**
     * On API 23 and above, only WRITE_EXTERNAL_STORAGE is checked. If it is missing, the request
     * for storage and camera uses code 0 and is answered in onRequestPermissionsResult. Older
     * versions go straight to the picker.
     */
    public void requsetpression() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Log.d("TAG", "没有权限");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
            } else {
                ChangeImage();
            }
        } else {
            ChangeImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 from requsetpression is handled, and an empty grant array is
        // ignored. The decision rests solely on the first entry, write storage; the camera result
        // is not read. A denial closes this screen with a toast.
        if (requestCode == 0 && grantResults.length > 0) {
            //申请的效果，同意或取消
            if (permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE")
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ChangeImage();
            } else {
                Toast.makeText(this, "取消更换", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Message 0 posts the logout request. Because tv_yes sends it through this handler, the
     * request starts after the click handler returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loginOut();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by the title bar, the profile rows, the exit button and the two buttons of the exit
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title:
                finish();
                break;
            //设置头像
            case R.id.relative_head_pic:
                requsetpression();
                break;
            //设置昵称
            case R.id.relative_nick_name:
                // The "modiftyType" extra ("nickName", "weChat" or "qq") tells the editing screen
                // which field it changes. All three use CODE, so returning from any of them
                // reloads the profile.
                Intent intent = new Intent(this, ModiftyPersonDataActivity.class);
                intent.putExtra("modiftyType", "nickName");
                startActivityForResult(intent, CODE);
                break;
            //身份验证
            case R.id.relative_identity_code:
                Intent intentIdentity = new Intent(this, VerfityIdentityCardActivity.class);
                // 3000 is the identity request code; onActivityResult also reloads the profile on
                // it.
                startActivityForResult(intentIdentity, 3000);
                break;
            //设置微信号
            case R.id.relative_wechat_number:
                Intent intentWeChat = new Intent(this, ModiftyPersonDataActivity.class);
                intentWeChat.putExtra("modiftyType", "weChat");
                startActivityForResult(intentWeChat, CODE);
                break;
            //设置qq号
            case R.id.relative_QQ_number:
                Intent intentQQ = new Intent(this, ModiftyPersonDataActivity.class);
                intentQQ.putExtra("modiftyType", "qq");
                startActivityForResult(intentQQ, CODE);
                break;
            //设置支付密码
            case R.id.relative_my_address:
                Intent setPayWordIntent = new Intent(this, SetPayWord.class);
                // Started without a result; onResume picks up the changed "hasPay" flag instead.
                startActivity(setPayWordIntent);
                break;
            //退出登录
            case R.id.btn_exit:
                getViewExit();
                break;
            // Order matters here. The logout message is queued first, then this activity is
            // registered with MyApp and the dialog closes. Stored login info is cleared and
            // "isLogin" set to "false", and the login screen is started before MyApp.app.exit() is
            // called.
            case R.id.tv_yes:
                handler.sendEmptyMessage(0);
                MyApp.app.addActivity(this);
                mdialog.dismiss();
                SpUtil.clearLoginInfo(this);
                SpUtil.put(getApplicationContext(), "isLogin", "false");
                startActivity(new Intent(this, LoginActivity.class));
                MyApp.app.exit();
                break;
            case R.id.tv_no:
                mdialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The server's code and msg are only logged. A reply missing either field throws
     * JSONException, which is caught, and network failures are ignored.
     */
    private void loginOut() {
        RequestParams params = new RequestParams("https://www.app-server.example/api/member/logout");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String msg = obj.getString("msg");
                    Log.e("bbbb", "code:" + code + ",msg:" + msg);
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

            }
        });
    }

    /**
     * Each call inflates and shows a new dialog and replaces mdialog. The activity listens to both
     * buttons, so their clicks land in onClick under tv_yes and tv_no.
     */
    public void getViewExit() {
        View outerView = View.inflate(this, R.layout.dialog_exit, null);
        mdialog = new AlertDialog.Builder(this).setView(outerView).show();
        TextView tv_yes = (TextView) outerView.findViewById(R.id.tv_yes);
        TextView tv_no = (TextView) outerView.findViewById(R.id.tv_no);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }

    private final int MEDIA_CAMERA_REQUEST_CODE = 0x4faa;
    private final int MEDIA_IMAGE_REQUEST_CODE = 0x4fab;
    private final int MEDIA_CROP_REQUEST_CODE = 0x4fac;

    /**
     * Builds a full-width, content-height picker dialog with a window animation, closed by a tap
     * outside. A new Dialog is stored in dialog on each call so onDestroy can dismiss it.
     */
    private void ChangeImage() {
        //填充对话框的布局
        View view = getLayoutInflater().inflate(R.layout.dialog_head, null);
        //初始化控件
        dialog = new Dialog(this, R.style.transprentFrameWindowStyle);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //将布局设置给Dialog

        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        //设置对话框的大小
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示大小
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);

        // Camera, gallery and cancel buttons. Camera and gallery start their permission request
        // first and then dismiss the dialog; cancel only dismisses.
        Button dialog_photograph = (Button) view.findViewById(R.id.dialog_photograph);
        Button dialog_photo = (Button) view.findViewById(R.id.dialog_photo);
        Button dialog_quit = (Button) view.findViewById(R.id.dialog_quit);
        //下面针对不同的用户操作，执行不同的响应 取消不做任何操作
        dialog_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhone();
                dialog.dismiss();
            }
        });
        dialog_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseGallery();
                dialog.dismiss();
            }
        });
        dialog_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Requests read-storage access under REQUEST_CODE and opens the gallery only on grant; a
     * denial does nothing. The chosen image comes back through onActivityResult.
     */
    private void chooseGallery() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionUtils.getInstance(this).requestPermission(permissions, REQUEST_CODE, new PermissionUtils.PermissionCallback() {
            @Override
            public void permissionSuccess(int requestCode) {
                if (requestCode == REQUEST_CODE) {
                    CameraGalleryUtils.startGallery(PersonData2Activity.this);
                }
            }

            @Override
            public void permissionFail(int requestCode) {

            }
        });
    }

    /**
     * Requests camera, read-storage and write-storage access under CAMERA_CODE and opens the
     * camera only on grant; a denial does nothing.
     */
    private void takePhone() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.getInstance(this).requestPermission(permissions, CAMERA_CODE, new PermissionUtils.PermissionCallback() {
            @Override
            public void permissionSuccess(int requestCode) {
                // 打开相机
                if (requestCode == CAMERA_CODE) {
                    CameraGalleryUtils.startCamera(PersonData2Activity.this);
                }
            }

            @Override
            public void permissionFail(int requestCode) {

            }
        });
    }

    /**
     * A code of "100" means the upload succeeded. The new relative path is shown and stored under
     * "cmAvatar". The server's msg is toasted in either case. A missing code, msg or data field
     * throws, is caught, and no toast appears.
     */
    private void uploadAvaterResult(String result) {
        Log.e("PersonDataActivity", "102");
        try {
            JSONObject bean = new JSONObject(result);
            Log.e("bbbb", "uploadAvaterResult: " + bean);
            String code = bean.getString("code");
            if ("100".equals(code)) {
                // Shows the new avatar right away from the prefix plus the returned relative path.
                // Only the relative path, without the prefix, is stored.
                Picasso.with(this).load("http://image-store.example/" + bean.getString("data")).into(circleIvHead);
                Log.e("tmAvatar", bean.getString("data"));
                SpUtil.put(this, "cmAvatar", bean.getString("data"));
            }
            Toast.makeText(this, bean.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("bbb", "ssssssss");
        super.onActivityResult(requestCode, resultCode, data);
        String path = CameraGalleryUtils.getBitmapFromCG(PersonData2Activity.this, requestCode, resultCode, data);
        if (requestCode == CODE || requestCode == 3000) {
            initData();
        }
        // An empty path means this result carried no image, so nothing is uploaded.
        if (path.equals("")) {
            return;
        }
        File file = new File(path);
        RequestParams params = new RequestParams("https://www.app-server.example/api/upload/memberavatar");
        Log.e("bbb", "file:" + file);
        // Multipart sends the file as a file part under IMAGE_FAIL.
        params.setMultipart(true);
        params.addBodyParameter(IMAGE_FAIL, file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // This parse only checks and logs the reply, and uploadAvaterResult parses it
                    // again. A reply that is not valid JSON throws here, so uploadAvaterResult is
                    // skipped and no toast appears.
                    JSONObject obj = new JSONObject(result);
                    Log.e("bbb", "success:" + obj);
                    uploadAvaterResult(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or HTTP failure shows a fixed upload-failed toast.
                Log.e("bbb", "error:");
                Toast.makeText(PersonData2Activity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private Uri imageFilePath;

    /**
     * Opens the uri through the content resolver and decodes it. Any Throwable, including a
     * missing file or an out-of-memory error, is caught and yields null.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Asks the system crop action for a 1:1 crop scaled to outputX by outputY, for example 300 and
     * 300 giving a 300×300 square. The JPEG is written back over the same uri rather than returned
     * in the intent, and the result arrives in onActivityResult under requestCode.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    private Bitmap bitmap;
    @Override
    protected void onDestroy() {
        // Dismisses the exit and avatar picker dialogs if they are still showing, so they do not
        // outlive the activity's window.
        if (mdialog != null) {
            mdialog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
