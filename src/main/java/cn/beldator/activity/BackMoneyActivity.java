/*
 * Lets a user request a refund for an order. It reads the order's type, id, total and deduction
 * from the launching Intent, then collects a reason, an optional description and up to three
 * photos, and posts them to one of two refund endpoints. Tapping an image slot records the slot in
 * type and opens a bottom sheet whose buttons request permissions and then start the camera or
 * gallery through CameraGalleryUtils. The picked image comes back in onActivityResult and is
 * uploaded at once; uploadAvaterResult then appends the server's stored path to buffer and shows
 * the image in the slot. On submit, the reason label is mapped to a code that depends on
 * orderType, and buffer's contents become the photo field.
 */
package cn.beldator.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.beldator.R;
import cn.beldator.utils.CameraGalleryUtils;
import cn.beldator.utils.PermissionUtils;
import cn.beldator.utils.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BackMoneyActivity extends Activity {

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_chose_backmoney)
    EditText tvChoseBackmoney;
    @BindView(R.id.et_desp)
    EditText etDesp;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, so the bound views are
     * dropped together with the activity.
     */
    Unbinder butterKnife;

    private DecimalFormat df;

    /**
     * Holds the uploaded image paths joined by commas. img1 appends its path bare, while img2 and
     * img3 add a comma only when buffer already holds a path, so uploading img1 then img2 gives
     * "a.jpg,b.jpg". Uploading to the
     * same slot again appends rather than replaces.
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Request codes passed to PermissionUtils; each permission callback checks for its own code
     * before launching the gallery or the camera.
     */
    private static final int REQUEST_CODE = 1;
    private static final int CAMERA_CODE = 2;

    /**
     * Slot (1, 2 or 3) of the image view tapped last; read when the upload reply arrives to pick
     * which ImageView shows the image and whether a comma separator is added.
     */
    private int type;

    private String orderType; //判断线上是线下
    private String orderId;  //订单id
    private String price; //订单总金额
    private String bill; //订单抵扣
    private String reson;//退款原因
    private String desp; //退款描述
    /**
     * Stays empty until submit copies buffer into it; while it is empty, either request leaves out
     * its photo field.
     */
    private String path = ""; //退款图片  多张用,号分割

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_money);
        butterKnife = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Always two decimals, so a totalPrice extra of "12.5" shows as 12.50 and "3" as 3.00.
        df = new DecimalFormat("0.00");

        orderType = getIntent().getStringExtra("orderType");
        orderId = getIntent().getStringExtra("orderID");
        price = getIntent().getStringExtra("totalPrice");
        bill = getIntent().getStringExtra("bill");
        textTitle.setText("申请退款");
        Log.e("app", "type:" + orderType + "---orderId:" + orderId + "---totalPrice:" + price
                + "---bill:" + bill);
        // Both extras must be numeric strings; Double.parseDouble throws on null or non-numeric
        // text, so every caller must pass totalPrice and bill.
        tvAmount.setText("总金额：" + df.format(Double.parseDouble(price)) +
                "　年票抵扣：" + df.format(Double.parseDouble(bill)));
    }

    /**
     * Kept as a field so the anonymous button listeners in ChangeImage can dismiss the sheet they
     * belong to.
     */
    Dialog dialog;

    /**
     * Builds a new bottom sheet on each call that offers camera, gallery or cancel; every choice
     * dismisses it.
     */
    private void ChangeImage() {
        View view = getLayoutInflater().inflate(R.layout.dialog_head, null);

        dialog = new Dialog(this, R.style.transprentFrameWindowStyle);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the screen height pushes the dialog against the bottom edge of the display.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        Button dialog_photograph = (Button) view.findViewById(R.id.dialog_photograph);
        Button dialog_photo = (Button) view.findViewById(R.id.dialog_photo);
        Button dialog_quit = (Button) view.findViewById(R.id.dialog_quit);

        //拍照
        dialog_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhone();
                dialog.dismiss();
            }
        });
        //相册
        dialog_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseGallery();
                dialog.dismiss();
            }
        });
        //取消
        dialog_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //调用相册
    private void chooseGallery() {
        // Asks only for storage read access; the gallery opens only when the callback reports
        // REQUEST_CODE.
        PermissionUtils instance = PermissionUtils.getInstance(this);
        instance.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE, new PermissionUtils.PermissionCallback() {
            @Override
            public void permissionSuccess(int requestCode) {
                if (requestCode == REQUEST_CODE) {
                    CameraGalleryUtils.startGallery(BackMoneyActivity.this);
                }
            }

            @Override
            public void permissionFail(int requestCode) {

            }
        });
    }

    //启动系统照相机
    private void takePhone() {
        PermissionUtils instance = PermissionUtils.getInstance(this);
        // The camera path needs camera access plus storage read and write access, and starts only
        // when the callback reports CAMERA_CODE.
        instance.requestPermission(new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_CODE, new PermissionUtils.PermissionCallback() {
            @Override
            public void permissionSuccess(int requestCode) {
                if (requestCode == CAMERA_CODE) {
                    CameraGalleryUtils.startCamera(BackMoneyActivity.this);
                }
            }

            @Override
            public void permissionFail(int requestCode) {

            }
        });
    }


    /**
     * A single ButterKnife click handler serves the back arrow, the reason picker, the submit
     * button and the three image slots.
     */
    @OnClick({R.id.img_title, R.id.tv_chose_backmoney, R.id.btn_commit, R.id.img1, R.id.img2, R.id.img3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.tv_chose_backmoney:
                //选择退款原因
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setIcon(R.mipmap.icon_clean);
                dialog.setTitle("请选择退款原因");
                // Submit maps these labels back to codes by exact text, so a label changed here
                // must be changed in both mapping chains below.
                final String[] reasons = {"缺货", "协商一致退款", "未按约定时间发货", "拍错/多拍/不想要"};
                dialog.setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvChoseBackmoney.setText(reasons[which]);
                    }
                });
                dialog.show();

                break;
            case R.id.btn_commit:
                // The reason field is an EditText, so typed text that matches none of the four
                // labels skips the mapping and is sent as typed.
                reson = tvChoseBackmoney.getText().toString().trim();
                desp = etDesp.getText().toString().trim();
                if (reson == null || reson.equals("")) {
                    ToastUtil.showToast(BackMoneyActivity.this, "请选择退款原因");
                } else {
                    // Each order type has its own reason codes: online maps the four labels to
                    // "64" through "67" and offline maps them to "1" through "4". For example,
                    // 未按约定时间发货 becomes "66" online and "3" offline. Any other orderType sends
                    // nothing.
                    if (orderType.equals("1")) {
                        if (reson.equals("缺货")) {
                            reson = "64";
                        } else if (reson.equals("协商一致退款")) {
                            reson = "65";
                        } else if (reson.equals("未按约定时间发货")) {
                            reson = "66";
                        } else if (reson.equals("拍错/多拍/不想要")) {
                            reson = "67";
                        }
                        // An empty description is replaced by "." so the desp field is never
                        // blank.
                        if (desp == null || desp.equals("")) {
                            desp = ".";
                        }
                        // path takes buffer's text, which is still empty if no image was uploaded,
                        // so the photos field is then left out of the request.
                        if (buffer != null && !buffer.equals("")) {
                            path = buffer.toString();
                        }
                        commitReson_onLIne();
                    } else if (orderType.equals("2")) {
                        if (reson.equals("缺货")) {
                            reson = "1";
                        } else if (reson.equals("协商一致退款")) {
                            reson = "2";
                        } else if (reson.equals("未按约定时间发货")) {
                            reson = "3";
                        } else if (reson.equals("拍错/多拍/不想要")) {
                            reson = "4";
                        }
                        if (desp == null || desp.equals("")) {
                            desp = ".";
                        }
                        if (buffer != null && !buffer.equals("")) {
                            path = buffer.toString();
                        }
                        commitReson_offline();
                    }
                }

                break;
            case R.id.img1:
                // The slot is stored before the picker opens because the upload reply arrives
                // later and reads type to decide where the image goes.
                type = 1;
                ChangeImage();
                break;
            case R.id.img2:
                type = 2;
                ChangeImage();
                break;
            case R.id.img3:
                type = 3;
                ChangeImage();
                break;
        }
    }

    /**
     * 线上提交退款
     */
    private void commitReson_onLIne() {

        // Posts orderId, desp, reason and, when present, the comma-joined photos. The server's
        // data string is always shown as a toast, and the screen closes only when code is "100".
        RequestParams params = new RequestParams("https://www.shop.example/api/onlineOrder/refundOnlineOrder");

        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("desp", desp);
        if (!path.equals("")) {
            params.addBodyParameter("photos", path);
        }
        params.addBodyParameter("reason", reson);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("app", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // If code or data is missing, getString throws JSONException, which is caught
                    // and printed, so neither the toast nor finish happens.
                    final String code = obj.getString("code");
                    String data = obj.getString("data");
                    ToastUtil.showToast(BackMoneyActivity.this, data);
                    if (code.equals("100")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only logged; the user sees no message and stays on the
                // form.
                Log.e("app", "error");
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
     * 线下提交退款
     */
    private void commitReson_offline() {

        // Sends the same values as the online request, but keyed ogoId and photo. On code "100" it
        // only shows a success toast and leaves the screen open.
        RequestParams params = new RequestParams("https://www.shop.example/api/offlineOrderUntread/addRefund");

        params.addBodyParameter("ogoId", orderId);
        params.addBodyParameter("desp", desp);
        params.addBodyParameter("reason", reson);
        if (!path.equals("")) {
            params.addBodyParameter("photo", path);
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("app", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    final String code = obj.getString("code");
                    if (code.equals("100")) {
                        ToastUtil.showToast(BackMoneyActivity.this, "申请退款成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("app", "error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //图片到服务器
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results only start the crop and give ""; CameraGalleryUtils turns the
        // crop result into a file path, which is then uploaded as the multipart field "imgFile".
        super.onActivityResult(requestCode, resultCode, data);
        // 获取返回的图片
        String path = CameraGalleryUtils.getBitmapFromCG(this, requestCode, resultCode, data);
        // The local path shadows the field, so an upload never touches the submit value directly;
        // its result reaches buffer only through uploadAvaterResult. An empty string means there
        // is no file to send yet.
        if (path.equals("")) {
            return;
        }

        //处理图片，进行上传
        File file = new File(path);
        RequestParams params = new RequestParams("https://www.shop.example/api/upload/uploadImage");
        Log.e("bbb", "file:" + file);
        params.setMultipart(true);//有上传文件时使用multipart表单
        params.addBodyParameter("imgFile", file);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("app", result);
                uploadAvaterResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("app", "upload error");
                // On failure buffer is left unchanged, so the same slot can be tapped again to
                // retry.
                ToastUtil.showToast(BackMoneyActivity.this, "图片上传失败，请重新选择图片");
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
     * Parses the upload reply. On code "100" it records the stored path in buffer and loads the
     * image into the slot chosen by type; the msg field is shown as a toast for any code.
     */
    private void uploadAvaterResult(String result) {
        JSONObject bean = null;
        try {
            bean = new JSONObject(result);
            Log.e("bbbb", "uploadAvaterResult: " + bean);
            String code = bean.getString("code");
            if ("100".equals(code)) {
                //更新成功
                ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.mipmap.fuzhuang).setSize(200, 200).build();
                if (type == 1) {
                    String path = bean.getString("data");
                    buffer.append(path);
                    // The view loads the image from the uploads host with data appended, while
                    // buffer keeps only the bare data value, which is what submit sends.
                    x.image().bind(img1, "http://uploads.shop.example/" + bean.getString("data"), imageOptions);
                } else if (type == 2) {
                    String path = bean.getString("data");
                    buffer.append(buffer.length() > 0 ? "," : "").append(path);
                    x.image().bind(img2, "http://uploads.shop.example/" + bean.getString("data"), imageOptions);
                } else if (type == 3) {
                    String path = bean.getString("data");
                    buffer.append(buffer.length() > 0 ? "," : "").append(path);
                    x.image().bind(img3, "http://uploads.shop.example/" + bean.getString("data"), imageOptions);
                }
                Log.e("tmAvatar", bean.getString("data"));
            }
            // A missing msg makes getString throw and skips the toast, but any append to buffer
            // above has already taken effect.
            ToastUtil.showToast(this, bean.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate.
        butterKnife.unbind();
    }
}
