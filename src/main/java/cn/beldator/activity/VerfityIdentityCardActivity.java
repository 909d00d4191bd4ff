/*
 * Collects identity-card details and photos and submits them. Each of the three buttons sets type
 * to a photo slot. After a storage permission check, a bottom dialog offers the camera or the
 * gallery. The picked file comes back in onActivityResult and is uploaded as multipart.
 * uploadAvaterResult then stores the returned server path in path1, path2 or path3, chosen by
 * type, and shows the image. The menu text validates the ID number, the name and all three paths,
 * then postID sends them. type and the three paths are the state shared across clicks, upload
 * callbacks and the submit step.
 */
package cn.beldator.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.utils.CameraGalleryUtils;
import cn.beldator.utils.PermissionUtils;
import cn.beldator.utils.SpUtil;
import cn.beldator.utils.ToastUtil;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class VerfityIdentityCardActivity extends Activity {


    private static final String IMAGE_FAIL = "imgFile";
    /**
     * Request codes given to PermissionUtils; its callbacks compare against them so camera and
     * gallery grants start the matching intent.
     */
    private static final int CAMERA_CODE = 2;
    private static final int REQUEST_CODE = 1;


    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn3)
    Button btn3;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.idCode)
    EditText idCode;
    /**
     * Photo slot 1 to 3 chosen by the last button; at the default 0 an upload result is not placed
     * in any slot.
     */
    private int type;

    AlertDialog mdialog;
    Dialog dialog;

    /**
     * Server-side paths returned by uploads, sent by postID as the handheld, front and back photos
     * respectively; all three must be non-empty before submitting.
     */
    String path1;
    String path2;
    String path3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verfity_identity_card);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        textTitle.setText("绑定身份证");
        textMenu.setVisibility(View.VISIBLE);
        textMenu.setText("上传");
    }
    /**
     * Builds and shows the picker as a full-width dialog whose window is offset vertically by the
     * whole display height, with its own enter and exit animation style.
     */
    private void ChangeImage() {
        View view = getLayoutInflater().inflate(R.layout.dialog_head, null);

        dialog = new Dialog(this, R.style.transprentFrameWindowStyle);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The edited LayoutParams only take effect once they are passed back to the dialog here.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        Button dialog_photograph = (Button) view.findViewById(R.id.dialog_photograph);
        Button dialog_photo = (Button) view.findViewById(R.id.dialog_photo);
        Button dialog_quit = (Button) view.findViewById(R.id.dialog_quit);
        dialog_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed right after the permission request starts; the camera
                // opens later from the permission callback.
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
     * Needs only read-storage permission; a denial is ignored and the gallery simply does not
     * open.
     */
    private void chooseGallery() {
        PermissionUtils
                .getInstance(this)
                .requestPermission(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE,
                        new PermissionUtils.PermissionCallback() {

                            @Override
                            public void permissionSuccess(int requestCode) {
                                if (requestCode == REQUEST_CODE) {
                                    CameraGalleryUtils
                                            .startGallery(VerfityIdentityCardActivity.this);
                                }
                            }

                            @Override
                            public void permissionFail(int requestCode) {

                            }
                        });
    }

    /**
     * Asks for camera, read and write storage together under CAMERA_CODE; the camera starts only
     * when the callback reports that code.
     */
    private void takePhone() {
        PermissionUtils
                .getInstance(this)
                .requestPermission(
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CAMERA_CODE, new PermissionUtils.PermissionCallback() {

                            @Override
                            public void permissionSuccess(int requestCode) {
                                if (requestCode == CAMERA_CODE) {
                                    CameraGalleryUtils
                                            .startCamera(VerfityIdentityCardActivity.this);
                                }
                            }

                            @Override
                            public void permissionFail(int requestCode) {

                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CameraGalleryUtils turns the camera or gallery result into a file path; an empty string
        // means there is nothing to upload, for example after a cancelled pick.
        String path = CameraGalleryUtils.getBitmapFromCG(this, requestCode,
                resultCode, data);
        if (path.equals("")) {
            return;
        }

        File file = new File(path);

        RequestParams params = new RequestParams("https://www.service-host.example/api/upload/uploadImage");
        Log.e("bbb", "file:" + file);
        // Multipart encoding is required because the body carries a File under the imgFile field.
        params.setMultipart(true);// 有上传文件时使用multipart表单, 否则上传原始文件流.
        // 使用multipart表单上传文件
        params.addBodyParameter("imgFile", file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    Log.e("bbb", "success:" + obj);
                    // The JSON is parsed here only for logging; uploadAvaterResult parses the raw
                    // string again itself.
                    uploadAvaterResult(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.e("bbb", "error:");


            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void uploadAvaterResult(String result) {
        try {
            JSONObject bean = new JSONObject(result);
            Log.e("bbbb", "uploadAvaterResult: " + bean);
            String code = bean.getString("code");
            // On code "100", data holds the stored image path; it is appended to the image host
            // prefix for display and kept in the slot chosen by type.
            if ("100".equals(code)) {
                if (type == 1) {
                    path1 = bean.getString("data");
                    Picasso.with(this).load("http://images.example/" + bean.getString("data")).into(img1);
                } else if (type == 2) {
                    path2 = bean.getString("data");
                    Picasso.with(this).load("http://images.example/" + bean.getString("data")).into(img2);
                } else if (type == 3) {
                    path3 = bean.getString("data");
                    Picasso.with(this).load("http://images.example/" + bean.getString("data")).into(img3);
                }
                Log.e("tmAvatar",bean.getString("data"));
                // Every successful upload also overwrites the tmAvatar preference, whichever slot
                // it was for.
                SpUtil.put(this,"tmAvatar",bean.getString("data"));
            }
            // The server msg is toasted on success and failure alike; if msg is missing, the
            // JSONException skips the toast.
            Toast.makeText(this, bean.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.img_title, R.id.btn1, R.id.btn2, R.id.btn3,R.id.text_menu})
    public void onViewClicked(View view) {
        // Each of the three buttons picks a photo slot through type and then starts the permission
        // check and picker.
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.btn1:
                type = 1;
                requsetpression();

                break;
            case R.id.btn2:
                requsetpression();
                type = 2;
                break;
            case R.id.btn3:
                requsetpression();
                type = 3;
                break;
            //上传信息
            case R.id.text_menu:
                // Checks run in order: ID number, name, then the three photo paths; the first
                // missing value shows a toast and stops, and only when all are present is postID
                // called.
                String c_number = idCode.getText().toString().trim();
                String name =etName.getText().toString().trim();
                if (c_number == null || c_number.equals("")) {
                    ToastUtil.showToast(this, "请输入身份证号码");
                } else if (name == null || name.equals("")) {
                    ToastUtil.showToast(this, "请输入姓名");
                } else if (path1 == null || path1.equals("")) {
                    ToastUtil.showToast(this, "请传入身份证照片");
                } else if (path2 == null || path2.equals("")) {
                    ToastUtil.showToast(this, "请传入身份证照片");
                } else if (path3 == null || path3.equals("")) {
                    ToastUtil.showToast(this, "请传入身份证照片");
                }else{
                    postID(c_number,name,path1,path2,path3);
                }
                break;
        }
    }

    /**
     * 请求存储和相机权限
     */


    public void requsetpression() {
        // Below Android M, permissions are granted at install, so the dialog opens directly; on M
        // and above only write-storage is checked before it opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //没有权限则申请
            if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("TAG", "没有权限");
                // Request code 0 is handled in onRequestPermissionsResult, which opens the dialog
                // once the grant arrives.
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
            } else {
                //有权限则直接弹出选择图片的对话框
                ChangeImage();
            }
        } else {
            ChangeImage();
        }
    }
    //动态申请权限后的回调

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request 0 is handled, and only the first entry, write storage, decides; a denial
        // shows a toast and closes the whole screen, while the camera grant is left to takePhone's
        // own request.
        if (requestCode == 0 && grantResults.length > 0) {
            if (permissions[0].equals(WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ChangeImage();
            } else {
                Toast.makeText(this, "取消更换", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    /**
     * Sends the ID number, the real name and the three uploaded paths as form fields; the reply's
     * code and data are shown raw in a toast.
     */
    private void postID(String number, String na, String pth1, String pth2, String pth3) {
        RequestParams params = new RequestParams("https://www.service-host.example/api/member/customMemberIdConfirm");
        params.addBodyParameter("IdCard",number);
        params.addBodyParameter("realName",na);
        params.addBodyParameter("cmHandholdPhoto",pth1);
        params.addBodyParameter("cmPositivePhoto",pth2);
        params.addBodyParameter("cmNegativePhoto",pth3);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("bbb", "请求成功");
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    // getString throws if data is absent, and the catch then skips the toast, so
                    // the user sees nothing.
                    String data = jsb.getString("data");
                    ToastUtil.showToast(VerfityIdentityCardActivity.this,"code:"+code+"----data:"+data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bbb", "请求错误");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
