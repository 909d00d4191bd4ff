/*
 * Profile screen for the signed-in member. It fills the nick name, invite code, wechat and qq
 * fields from stored preferences, and the common-info request posted in initData replaces them
 * with server values when it returns. It also changes the avatar: a permission check, a chooser
 * sheet, a camera or gallery pick and a square crop lead to a multipart PNG upload on an
 * AsyncTask. The new avatar path is saved for later screens. Edit screens are started for the text
 * fields, and their results are written back to the views and preferences. A confirmation dialog
 * handles logout. The field imageFilePath carries the picked image across the chain of activity
 * results, so each step expects the one before it to have set it.
 */
package cn.beldator.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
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
import cn.beldator.utils.MultipartEntity;
import cn.beldator.utils.PicUtils;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.circle_iv_head)
    ImageView circleIvHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_weChat)
    TextView tvWeChat;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.relative_head_pic)
    RelativeLayout relativeHeadPic;
    @BindView(R.id.reference1)
    ImageView reference1;
    @BindView(R.id.relative_nick_name)
    RelativeLayout relativeNickName;
    @BindView(R.id.reference2)
    ImageView reference2;
    @BindView(R.id.relative_wechat_number)
    RelativeLayout relativeWechatNumber;
    @BindView(R.id.relative_QQ_number)
    RelativeLayout relativeQQNumber;
    @BindView(R.id.relative_identity_code)
    RelativeLayout relativeIdentityCode;
    @BindView(R.id.reference5)
    ImageView reference5;
    @BindView(R.id.relative_my_address)
    RelativeLayout relativeMyAddress;
    @BindView(R.id.reference6)
    ImageView reference6;
    @BindView(R.id.relative_recommand)
    RelativeLayout relativeRecommand;
    @BindView(R.id.btn_exit)
    Button btnExit;
    /**
     * Request code shared by the nick name, wechat and qq edit screens; onActivityResult tells
     * their results apart by resultCode 1, 2 or 3, not by request code.
     */
    public static final int CODE = 100;
    private static final String TAG = "PersonDataActivity";
    /**
     * Set by the common-info callback in initData from the parsed JSON; dataBean is its data
     * section, used to fill the fields.
     */
    private CustomInfo customInfo;
    private CustomInfo.DataBean dataBean;
    /**
     * Last bitmap decoded from the cropped image Uri; it is shown in the head view and uploaded.
     */
    private Bitmap bitmap;
    //拍照、图库选择及裁剪所用的图片Uri
    private Uri imageFilePath;
    //拍照、图库、裁剪的请求码
    private final int MEDIA_CAMERA_REQUEST_CODE = 20394;
    /**
     * The camera code leads to a crop into the same Uri, the gallery code replaces imageFilePath
     * with the picked Uri and then crops, and the crop code decodes the result.
     */
    private final int MEDIA_IMAGE_REQUEST_CODE = 20395;
    private final int MEDIA_CROP_REQUEST_CODE = 20396;
    /**
     * Bottom sheet for picking the avatar source; it is kept in a field so onDestroy can dismiss
     * it if it is still showing.
     */
    Dialog dialog;
    /**
     * Created on the thread that builds the activity, so message 0 runs loginOut on that thread
     * after the current click handler returns; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loginOut();
                    break;
            }
        }
    };
    /**
     * Logout confirmation dialog; it is kept in a field because the tv_yes and tv_no clicks reach
     * the shared onClick and must dismiss it there.
     */
    AlertDialog mdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        ButterKnife.bind(this);
    }

    /**
     * The pay-password row is hidden once the stored "hasPay" flag is the string "true"; any other
     * stored value shows it.
     */
    @Override
    public void initView() {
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

    /**
     * Posts the common-info request first and then fills the fields from preferences right away.
     * The request is asynchronous, so stored values appear at once and are overwritten by server
     * values when onSuccess runs. Errors, cancels and finish are ignored, so on failure the stored
     * values stay.
     */
    @Override
    public void initData() {
        String url = "https://www.shop.example/api/member/getcommoninfo";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The response is parsed straight into CustomInfo with no check of a status code
                // inside it.
                customInfo = gson.fromJson(result, CustomInfo.class);
                dataBean = customInfo.getData();
                ImageOptions imageOptions = new ImageOptions.Builder()
                        //设置图片的缩放方式
                        .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        //设置加载过程中的图片
                        .setLoadingDrawableId(R.mipmap.fuzhuang)
                        //设置加载失败后的图片
                        .setFailureDrawableId(R.mipmap.fuzhuang)
                        //设置自己去支持图片缓存
                        .setUseMemCache(true)
                        .build();
                // The avatar URL is the fixed host plus the server's relative avatar path; loading
                // and failure both show the fuzhuang drawable.
                x.image().bind(circleIvHead, "http://avatar-upload.example/" + dataBean.getCmAvatar(), imageOptions);
                // Only the nick name also treats the literal text "null" as empty; the other three
                // fields check only for null and the empty string.
                if (dataBean.getCmName() == null || dataBean.getCmName().equals("null") || dataBean.getCmName().equals("")) {
                    tvNickName.setText("无");
                } else {
                    tvNickName.setText(dataBean.getCmName());
                }
                if (dataBean.getCmInviteNumber() == null || dataBean.getCmInviteNumber().equals("")) {
                    tvRecommend.setText("无");
                } else {
                    tvRecommend.setText(dataBean.getCmInviteNumber());
                }
                if (dataBean.getCmWechatNumber() == null || dataBean.getCmWechatNumber().equals("")) {
                    tvWeChat.setText("无");
                } else {
                    tvWeChat.setText(dataBean.getCmWechatNumber());
                }
                if (dataBean.getCmQQNumber() == null || dataBean.getCmQQNumber().equals("")) {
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
        // These image options are the same as the ones in the callback and apply to the avatar
        // bound from preferences below.
        ImageOptions imageOptions = new ImageOptions.Builder()
                //设置图片的缩放方式
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                //设置加载过程中的图片
                .setLoadingDrawableId(R.mipmap.fuzhuang)
                //设置加载失败后的图片
                .setFailureDrawableId(R.mipmap.fuzhuang)
                //设置自己去支持图片缓存
                .setUseMemCache(true)
                .build();
        // A stored avatar of "null" or empty shows the built-in shizhounian image instead of
        // loading from the network.
        if (SpUtil.getString(this, "tmAvatar").equals("null") || SpUtil.getString(this, "tmAvatar") == null || SpUtil.getString(this, "tmAvatar").equals("")) {
            circleIvHead.setImageResource(R.mipmap.shizhounian);
        } else {
            x.image().bind(circleIvHead, "http://avatar-upload.example/" + SpUtil.getString(this, "tmAvatar"), imageOptions);
        }
        if (SpUtil.getString(this, "tmName").equals("null") || SpUtil.getString(this, "tmName").equals("") || SpUtil.getString(this, "tmName") == null) {
            tvNickName.setText("无");
        } else {
            tvNickName.setText(SpUtil.getString(this, "tmName"));
        }
        // An invite code of "-1" counts as no code, along with "null" and empty, and is shown as
        // "无".
        if (SpUtil.getString(this, "inviteCode").equals("-1") || SpUtil.getString(this, "inviteCode").equals("") || SpUtil.getString(this, "inviteCode") == null || SpUtil.getString(this, "inviteCode").equals("null")) {
            tvRecommend.setText("无");
        } else {
            tvRecommend.setText(SpUtil.getString(this, "inviteCode"));
        }
        // The stored value is trimmed only for the check, so a value of blanks shows "无", while
        // any other value is shown untrimmed.
        if (SpUtil.getString(this, "tmWechatNumber").trim().equals("null") || SpUtil.getString(this, "tmWechatNumber").trim().equals("") || SpUtil.getString(this, "tmWechatNumber").trim() == null) {
            tvWeChat.setText("无");
        } else {
            tvWeChat.setText(SpUtil.getString(this, "tmWechatNumber"));
        }
        if (SpUtil.getString(this, "tmqqNumber").equals("null") || SpUtil.getString(this, "tmqqNumber").equals("") || SpUtil.getString(this, "tmqqNumber") == null) {
            tvQq.setText("无");
        } else {
            tvQq.setText(SpUtil.getString(this, "tmqqNumber"));
        }
    }

    //请求权限
    public void requsetpression() {
        // From API 23 on, permissions are granted at run time; below that they come with install,
        // so the chooser opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("TAG", "没有权限");
                // Storage and camera are asked for together under request code 0; the answer
                // arrives in onRequestPermissionsResult, which opens the chooser.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
            } else {
                //已经授权
                ChangeImage();
            }
        } else {
            //系统低于6.0直接执行
            ChangeImage();
        }
    }

    /**
     * Only request code 0 is handled here, and only the first entry (storage) decides the outcome.
     * Code 1, sent by the camera button, does nothing here, so the user taps the camera option
     * again after granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0 && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许改权限
                ChangeImage();
            } else {
                //用户不允许该权限
                Toast.makeText(this, "取消更换", Toast.LENGTH_SHORT).show();
                // Turning down storage closes this whole screen, not just the avatar chooser.
                finish();
            }
        }
    }

    /**
     * One listener serves both the screen's rows and the two buttons of the logout dialog, because
     * getViewExit registers this activity on tv_yes and tv_no.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_head_pic:
                //修改头像
                requsetpression();
                break;
            case R.id.relative_nick_name:
                //跳转到修改个人资料页面
                Intent intent = new Intent(this, ModiftyPersonDataActivity.class);
                intent.putExtra("modiftyType", "nickName");
                startActivityForResult(intent, CODE);
                break;
            case R.id.relative_identity_code:
                //身份验证
                Intent intentIdentity = new Intent(this, VerfityIdentityCardActivity.class);
                // Request code 3000 has no branch in onActivityResult, so the identity screen's
                // result is not read back here.
                startActivityForResult(intentIdentity, 3000);
                break;
            case R.id.relative_wechat_number:
                //跳转到修改个人资料页面
                Intent intentWeChat = new Intent(this, ModiftyPersonDataActivity.class);
                intentWeChat.putExtra("modiftyType", "weChat");
                startActivityForResult(intentWeChat, CODE);
                break;
            case R.id.relative_QQ_number:
                //跳转到修改个人资料页面
                Intent intentQQ = new Intent(this, ModiftyPersonDataActivity.class);
                intentQQ.putExtra("modiftyType", "qq");
                startActivityForResult(intentQQ, CODE);
                break;
            case R.id.relative_my_address:
                startActivity(new Intent(PersonDataActivity.this, SetPayWord.class));
                break;
            case R.id.btn_exit:
                //注销
                getViewExit();
                break;
            //注销弹窗
            case R.id.tv_yes:
                // The logout request is queued through the handler and posted after this handler
                // returns, while the local login data is cleared below right away.
                handler.sendEmptyMessage(0);
                MyApp.app.addActivity(this);
                Intent intentExit = new Intent(this, LoginActivity.class);
                startActivityForResult(intentExit, 102);
                // Login info is cleared and isLogin set to "false" before MyApp.app.exit() runs,
                // so the login screen started above sees the user as signed out.
                SpUtil.clearLoginInfo(this);
                SpUtil.put(getApplicationContext(), "isLogin", "false");
                mdialog.dismiss();
                MyApp.app.exit();
                break;
            case R.id.tv_no:
                mdialog.dismiss();
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }

    /**
     * 注销
     */
    private void loginOut() {
        // Fire-and-forget logout call: the response's code and msg are only logged, and failures
        // are ignored, because local sign-out has already happened in onClick.
        String url = "https://www.shop.example/api/member/logout";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // A response without "code" or "msg" throws JSONException, which is only printed.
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //注销弹窗
    public void getViewExit() {
        View outerView = View.inflate(this, R.layout.dialog_exit, null);
        // show() returns the dialog, so mdialog refers to the visible instance that tv_yes and
        // tv_no later dismiss.
        mdialog = new AlertDialog.Builder(this).setView(outerView).show();
        TextView tv_yes = (TextView) outerView.findViewById(R.id.tv_yes);
        TextView tv_no = (TextView) outerView.findViewById(R.id.tv_no);
        tv_yes.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }

    /**
     * 改变头像
     */
    private void ChangeImage() {
        // Builds a full-width sheet with take-photo, pick-from-gallery and cancel buttons. Each
        // button dismisses the sheet, and touching outside it cancels it.
        View view = getLayoutInflater().inflate(R.layout.dialog_head, null);//获得布局view
        dialog = new Dialog(this, R.style.transprentFrameWindowStyle); //创建Dialog并设置样式主题
        dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));//设置内容
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);//设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        //根据x，y坐标设置窗口需要显示的位置
        wl.x = 0; //x小于0左移动,大于0右移动
        // A y offset equal to the display height pushes the window as far down as the screen
        // allows, so the sheet rests on the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight(); //y小于0上移，大于0下移
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;      //宽度填满
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        // The changed layout params take effect only through this call, made before show().
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);//点击外部是否可以取消
        Button dialog_photograph = (Button) view.findViewById(R.id.dialog_photograph);
        Button dialog_photo = (Button) view.findViewById(R.id.dialog_photo);
        Button dialog_quit = (Button) view.findViewById(R.id.dialog_quit);
        dialog_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照并写入外部存储
                if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // If the camera is still not granted, its request goes out under code 1 and
                    // the sheet closes without starting the camera.
                    ActivityCompat.requestPermissions(PersonDataActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    dialog.dismiss();
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "testing");
                values.put(MediaStore.Images.Media.DESCRIPTION, "this is description");
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                // Inserting an empty MediaStore row gives a content Uri for the camera to write
                // into. It is stored in imageFilePath because the camera result carries no image,
                // and the crop step reads it from there.
                imageFilePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // With EXTRA_OUTPUT set, the camera saves the full image to that Uri instead of
                // returning a thumbnail in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
                startActivityForResult(intent, MEDIA_CAMERA_REQUEST_CODE);
                dialog.dismiss();
            }
        });
        dialog_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery picker is started by PicUtils with this activity, so its result also
                // comes back to onActivityResult.
                PicUtils.doPickPhotoFromGallery(PersonDataActivity.this);
                dialog.dismiss();
            }
        });
        dialog_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();//显示对话框
    }

    @Override
    protected void onDestroy() {
        // Dismissing the chooser before the activity is destroyed keeps its window from outliving
        // the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The UploadTask constructor shows its progress dialog at once on the calling thread; the
     * compress and network work then run in the background.
     */
    private void uploadBmp(Bitmap b) {
        new UploadTask().execute(b);
    }

    /**
     * Parses the upload response body. Only code "100" counts as success: the new avatar is loaded
     * with Picasso and its relative path saved as tmAvatar, which initData reads next time. The
     * server's msg is toasted whatever the code; a body that is not JSON, such as the empty string
     * returned after a failed upload, shows the failure toast instead.
     */
    private void uploadAvaterResult(String result) {
        Log.e(TAG, "102");
        JSONObject bean = null;
        try {
            bean = new JSONObject(result);
            Log.e("bbbb", "uploadAvaterResult: " + bean);
            String code = bean.getString("code");
            if ("100".equals(code)) {
                Picasso.with(this).load("http://avatar-upload.example/" + bean.getString("url")).into(circleIvHead);
                Log.e("tmAvatar", bean.getString("url"));
                SpUtil.put(this, "tmAvatar", bean.getString("url"));
            }
            Toast.makeText(getApplicationContext(), bean.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Two independent parts. The first acts only on RESULT_OK and drives the avatar chain (camera
     * or gallery, then crop, then decode, then upload). The second needs non-null data and handles
     * the edit screens, which return their own codes 1, 2 or 3 rather than RESULT_OK, so they
     * never enter the first part.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == MEDIA_CROP_REQUEST_CODE) {
                //裁剪返回后
                bitmap = decodeUriAsBitmap(imageFilePath);//解析图片
                // A null bitmap means the cropped image could not be opened or decoded; the user
                // is asked to choose again and nothing is uploaded.
                if (bitmap != null) {
                    //设置照片
                    circleIvHead.setImageBitmap(bitmap);
                    //上传
                    uploadBmp(bitmap);
                } else {
                    showMsg("图片选择失败，请重新选择...");
                }
            } else if (requestCode == MEDIA_IMAGE_REQUEST_CODE) {
                //图库返回后
                if (data != null) {
                    // The gallery Uri replaces the camera Uri in imageFilePath, because the crop
                    // step writes to and the decode step reads from whatever Uri is stored there.
                    imageFilePath = data.getData();
                    //裁剪图片，指定Uri
                    cropImageUri(imageFilePath, 100, 100, MEDIA_CROP_REQUEST_CODE);
                }
            } else if (requestCode == MEDIA_CAMERA_REQUEST_CODE) {
                //照相后
                cropImageUri(imageFilePath, 100, 100, MEDIA_CROP_REQUEST_CODE);
            } else if (requestCode == 169) {
                //从图库选择图片返回后
                if (data != null) {

                    // This path crops with return-data true, so the 130x130 result comes back
                    // inside the result intent under code 170 instead of being written to a Uri.
                    Intent intent = new Intent("com.android.camera.action.CROP");

                    intent.setDataAndType(data.getData(), "image/*");

                    /**
                     * 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
                     */

                    intent.putExtra("crop", true);

                    // aspectX aspectY 是宽高的比例

                    intent.putExtra("aspectX", 1);

                    intent.putExtra("aspectY", 1);

                    // outputX outputY 是裁剪图片宽高

                    intent.putExtra("outputX", 130);

                    intent.putExtra("outputY", 130);

                    intent.putExtra("scale", true);

                    intent.putExtra("return-data", true);

                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                    intent.putExtra("noFaceDetection", true);

                    // Code 170 is handled below by reading the bitmap from the extras.
                    startActivityForResult(intent, 170);

                } else {

                    ToastUtil.showToast(this, "图片选择失败！");

                }

            } else if (requestCode == 170) {
                //裁剪后返回图片数据
                try {
                    // A missing data intent or extras throws here; the catch below only prints it,
                    // so nothing is shown or uploaded.
                    Bitmap myBitmap = data.getExtras().getParcelable("data");
                    if (myBitmap != null) {
                        // The bitmap passes through PicUtils.comp before it is shown and uploaded.
                        Bitmap bitImage = PicUtils.comp(myBitmap);

                        circleIvHead.setImageBitmap(bitImage);
                        uploadBmp(bitImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (data != null) {
            if (requestCode == CODE) {

                // Codes 1, 2 and 3 come from the edit screen and carry the new value under
                // "modiftyResult"; each is shown and saved under the same preference key initData
                // reads.
                if (resultCode == 1) {
                    // Only a nick name change sends the "open" broadcast, with extra send =
                    // "name".
                    Intent intent = new Intent("open");
                    intent.putExtra("send", "name");
                    sendBroadcast(intent);
                    tvNickName.setText(data.getStringExtra("modiftyResult"));
                    SpUtil.put(PersonDataActivity.this, "tmName", data.getStringExtra("modiftyResult"));
                }
                if (resultCode == 2) {
                    tvWeChat.setText(data.getStringExtra("modiftyResult"));
                    SpUtil.put(PersonDataActivity.this, "tmWechatNumber", data.getStringExtra("modiftyResult"));
                }
                if (resultCode == 3) {
                    tvQq.setText(data.getStringExtra("modiftyResult"));
                    SpUtil.put(PersonDataActivity.this, "tmqqNumber", data.getStringExtra("modiftyResult"));
                }
            }
        }

    }

    /**
     * Opens the Uri through the content resolver and decodes it. Any Throwable, including
     * out-of-memory during decode, yields null, and decodeStream itself gives null for data it
     * cannot decode; the stream is closed in every case.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    /**
     * Starts the crop activity at a 1:1 aspect ratio, scaled to outputX by outputY. The result is
     * written back over the same Uri rather than returned as data, so the caller must keep that
     * Uri to read the cropped image.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY,
                              int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // Input and output are the same Uri, which is why the MEDIA_CROP branch decodes
        // imageFilePath again after the crop.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * Background upload of the avatar bitmap: compress to PNG, POST as multipart, read the body,
     * and hand it to uploadAvaterResult on the UI thread.
     */
    private class UploadTask extends AsyncTask<Bitmap, String, String> {

        ProgressDialog progressDialog = null;

        /**
         * The progress dialog is created and shown in the constructor, so new UploadTask() must be
         * called on the UI thread.
         */
        public UploadTask() {
            progressDialog = new ProgressDialog(PersonDataActivity.this);
            progressDialog.setTitle("请稍等");
            progressDialog.setMessage("正在请求数据");
            progressDialog.show();
        }


        @Override
        protected String doInBackground(Bitmap... params) {
            // Returns null for a null bitmap; both callers check for null first, so this path is
            // not taken from this class.
            if (params[0] == null) {
                return null;
            }

            Bitmap b = params[0];
            ByteArrayOutputStream fos = null;
            InputStream in = null;
            HttpResponse response = null;
            fos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect; the whole encoded image
            // is held in memory as a byte array.
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            in = new ByteArrayInputStream(fos.toByteArray());
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.shop.example/api/upload/memberavatar");
            MultipartEntity reqEntity = new MultipartEntity();

            // The part is sent under field "imgFile" with a file name of the current time in
            // milliseconds plus ".png", for example 1700000000000.png.
            reqEntity.addPart("imgFile", System.currentTimeMillis() + ".png", in);
            httppost.setEntity(reqEntity);
            Log.e(TAG, System.currentTimeMillis() + ".png");

            // The response body is copied 8 KB at a time into baoss, which starts empty, so any
            // path that skips the read returns "".
            final int BUFFER_SIZE = 1024 * 8;
            StatusLine statusLine = null;
            InputStream is = null;
            Log.e(TAG, "111");
            ByteArrayOutputStream baoss = new ByteArrayOutputStream();
            Log.e(TAG, "222");
            byte[] buff = new byte[BUFFER_SIZE];
            Log.e(TAG, "333");
            int len = 0;
            try {
                // Any exception from the request or from reading the body is caught below, leaving
                // baoss empty; the cleanup after it still runs.
                response = httpclient.execute(httppost);
                Log.e(TAG, "444");
                if (response != null) {
                    Log.e(TAG, "555");
                    statusLine = response.getStatusLine();
                    Log.e(TAG, statusLine.getStatusCode() + "Code");
                    Log.e(TAG, "666");
                    System.out.println(statusLine.getStatusCode());
                    if (statusLine != null) {
                        // The body is read only for HTTP 200. Any other status returns an empty
                        // string, which fails JSON parsing in uploadAvaterResult; that error is
                        // caught and a failure toast appears.
                        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                            is = response.getEntity().getContent();
                            baoss.reset();
                            Log.e(TAG, "777");
                            // read returns -1 at the end of the body; each pass writes only the
                            // len bytes actually read.
                            while ((len = is.read(buff)) != -1) {
                                baoss.write(buff, 0, len);
                            }
                            System.out.println(baoss.toString());
                            Log.e(TAG, "888");
                        }
                    }
                    Log.e(TAG, "999");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                System.out.println("responseInfo>>" + response.getStatusLine().toString());
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Shutting down the connection manager releases this client's connections; a new
            // client is built for each upload.
            httpclient.getConnectionManager().shutdown();

            // Decodes the collected bytes with the platform default charset: the full body on HTTP
            // 200, or "" otherwise.
            return baoss.toString();
        }

        /**
         * Runs on the UI thread, so the dialog can be dismissed and the result shown in views and
         * toasts.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG, "101");
            progressDialog.dismiss();
            uploadAvaterResult(result);

        }


    }
}
