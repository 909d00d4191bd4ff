/*
 * Collects one review per ordered product in the Evaluatebeen passed through the intent, building
 * a row inside llEvalute for each product with a rating, a recommend checkbox, text and three
 * photo slots. Tapping a slot records its row and slot in row and click, then opens a bottom
 * dialog for camera or gallery, each behind a runtime permission request. onActivityResult uploads
 * the chosen image at once, and uploadAvaterResult stores the returned name in mingurl and shows
 * it in the tapped view. The upload menu item checks that every row has text, then tijiao joins
 * all rows into parallel comma-separated strings in list order, and commitPinJia posts them in one
 * request.
 */
package cn.beldator.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.bean.Evaluatebeen;
import cn.beldator.bean.Evalue;
import cn.beldator.utils.CameraGalleryUtils;
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.PermissionUtils;
import cn.beldator.utils.ToastUtil;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EvaluateActivity extends Activity {


    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    /**
     * Order data from the intent; its list order fixes both the row order in llEvalute and the
     * order of every joined value sent by tijiao.
     */
    Evaluatebeen evaluatebeen;

    @BindView(R.id.ll_evalute)
    LinearLayout llEvalute;
    /**
     * Reassigned during setup and again on each slot tap, so when an upload completes these fields
     * point at the tapped row's views and uploadAvaterResult loads the image there.
     */
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    /**
     * Uploaded image names, with one row per product and three slots per row; a slot stays null
     * until its upload succeeds with code "100".
     */
    String[][] mingurl;
    private EditText evacontent;
    private Dialog dialog;
    /**
     * Permission request codes for gallery and camera, matched in the permission callbacks before
     * anything is launched.
     */
    private static final int REQUEST_CODE = 1;
    private static final int CAMERA_CODE = 2;
    /**
     * Slot number 1 to 3 of the last tapped photo view; uploadAvaterResult uses click - 1 as the
     * mingurl column.
     */
    private int click;
    /**
     * Row index of the last tapped photo view, set before the dialog opens so the later upload
     * lands in that row.
     */
    private int row;
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);

        textTitle.setText("商品评论");
        textMenu.setText("上传");
        textMenu.setVisibility(View.VISIBLE);
        loadingDialog = new LoadingDialog(this);
        // initview reads this object right away, so building the screen depends on the extra being
        // present.
        evaluatebeen = (Evaluatebeen) getIntent().getSerializableExtra("evaluatebeen");

        //获取Odto_ID
        initview();
    }


    private void showdialog(String requestcode) {


        View view = getLayoutInflater().inflate(R.layout.dialog_head, null);
        this.dialog = new Dialog(this, R.style.transprentFrameWindowStyle);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height with a full-width window places the dialog at the bottom
        // edge, where the window animation style plays.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        wl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        Button register_chaochu = (Button) view.findViewById(R.id.dialog_photograph);
        Button photo = (Button) view.findViewById(R.id.dialog_photo);
        Button cancel = (Button) view.findViewById(R.id.dialog_quit);
        register_chaochu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each choice closes the dialog right after starting the permission request; the
                // picked image then comes back through onActivityResult.
                takePhone();
                dialog.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseGallery();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void takePhone() {
        // Camera capture needs the camera permission plus both storage permissions; a refusal does
        // nothing, so the slot stays empty.
        PermissionUtils.getInstance(this).requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_CODE, new PermissionUtils.PermissionCallback() {
            @Override
            public void permissionSuccess(int requestCode) {
                if (CAMERA_CODE == requestCode) {
                    CameraGalleryUtils.startCamera(EvaluateActivity.this);
                }
            }

            @Override
            public void permissionFail(int requestCode) {

            }
        });

    }

    private void chooseGallery() {
        // Only read access is requested for the gallery, and the launch runs only when the
        // callback's code matches REQUEST_CODE.
        PermissionUtils.getInstance(this).requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE, new PermissionUtils.PermissionCallback() {
            @Override
            public void permissionSuccess(int requestCode) {
                if (REQUEST_CODE == requestCode) {
                    // 启动图库
                    CameraGalleryUtils.startGallery(EvaluateActivity.this);
                }
            }

            @Override
            public void permissionFail(int requestCode) {

            }
        });

    }


    public void initview() {
        // Sized from the list before the loop, so every row index used by a slot tap has a mingurl
        // row.
        mingurl = new String[evaluatebeen.getList().size()][3];
        final List<Evalue> list = evaluatebeen.getList();
        for (int i = 0; i < list.size(); i++) {
            // The row index is captured as a string for the listeners and parsed back on a tap;
            // for example, row 2 captures "2".
            final String e = i + "";
            final Evalue s = list.get(i);
            // Builds toId as the order-detail IDs joined by commas, so IDs 11 and 12 give "11,12";
            // this loop is the only place it is filled.
            if (i == 0) {
                toId.append(s.getTodId());
            } else {
                toId.append(",");
                toId.append(s.getTodId());
            }

            View rootview = LayoutInflater.from(this).inflate(R.layout.item_evaluate, null);
            ImageView itemconfirmproductimg = (ImageView) rootview.findViewById(R.id.item_confirm_product_img);
            evacontent = (EditText) rootview.findViewById(R.id.eva_content);

            imageView1 = (ImageView) rootview.findViewById(R.id.imageView1);
            imageView2 = (ImageView) rootview.findViewById(R.id.imageView2);
            imageView3 = (ImageView) rootview.findViewById(R.id.imageView3);

            // Each slot listener records which row and slot was tapped and retargets the matching
            // imageView field to the tapped view before opening the dialog.
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click = 1;
                    row = Integer.parseInt(e);
                    imageView1 = (ImageView) v;
                    showdialog("1" + e);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click = 2;
                    row = Integer.parseInt(e);
                    imageView2 = (ImageView) v;
                    showdialog("2" + e);
                }
            });
            imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click = 3;
                    row = Integer.parseInt(e);
                    imageView3 = (ImageView) v;
                    showdialog("3" + e);
                }
            });

            //上面是评论输入框和拍照

            ImageOptions imageOptions1 = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY).setLoadingDrawableId(R.mipmap.fuzhuang)
                    .setFailureDrawableId(R.mipmap.fuzhuang).build();
            // The product picture uses the same placeholder while loading and on failure, and is
            // stretched to fit.
            x.image().bind(itemconfirmproductimg, "http://uploads.example/" + s.getTp_logo(), imageOptions1);
            // Rows are added in list order, so child i of llEvalute matches list item i, which
            // tijiao relies on.
            llEvalute.addView(rootview);
        }
    }


    /**
     * The upload button checks every row's content, shows a toast when one is empty, and
     * otherwise submits.
     */
    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                for (int i = 0; i < llEvalute.getChildCount(); i++) {
                    EditText et = (EditText) llEvalute.getChildAt(i).findViewById(R.id.eva_content);
                    String content = et.getText().toString().trim();
                    if (content == null || content.equals("")) {

                        ToastUtil.showToast(this, "请输入评论");
                        return;
                    }
                }
                tijiao();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every returned result without checking the request code; it turns the camera or
        // gallery result into a file path and uploads that file as the multipart field imgFile.
        String path = CameraGalleryUtils.getBitmapFromCG(this, requestCode, resultCode, data);
        File file = new File(path);


        RequestParams params = new RequestParams("https://www.shop.example/api/upload/uploadImage");
        Log.e("bbb", "file:" + file);
        params.setMultipart(true);
        params.addBodyParameter("imgFile", file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    // The reply is parsed here and again inside uploadAvaterResult, so a malformed
                    // body stops at this first parse.
                    JSONObject obj = new JSONObject(result);
                    Log.e("bbb", "success:" + obj);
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

    /**
     * Created in onCreate and dismissed when an upload succeeds.
     */
    LoadingDialog loadingDialog;
    /**
     * Accumulates uploaded names by slot: slot 1 adds "a", slot 2 adds ",b" and slot 3 adds ",c;",
     * giving "a,b,c;". tijiao builds its photo list from mingurl instead.
     */
    private String path = "";


    private void uploadAvaterResult(String result) {
        Log.e("bbb", "102");

        try {
            JSONObject bean = new JSONObject(result);
            Log.e("bbbb", "uploadAvaterResult: " + bean);
            String code = bean.getString("code");
            // Only code "100" stores and shows the image; the server's msg is shown as a toast
            // whatever the code.
            if ("100".equals(code)) {
                // Uses row and click as they stand when the reply arrives, so a tap on another
                // slot before then sends the result to that slot.
                mingurl[row][click - 1] = bean.getString("data");
                if (click == 1) {
                    path = path + bean.getString("data");
                    Picasso.with(this).load("http://uploads.example/" + bean.getString("data")).into(imageView1);

                } else if (click == 2) {
                    path = path + ("," + bean.getString("data"));
                    Picasso.with(this).load("http://uploads.example/" + bean.getString("data")).into(imageView2);

                } else if (click == 3) {
                    path = path + ("," + bean.getString("data") + ";");
                    Picasso.with(this).load("http://uploads.example/" + bean.getString("data")).into(imageView3);

                }
                Log.e("tmAvatar", bean.getString("data"));
            }
            Toast.makeText(this, bean.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * tijiao clears the fields it appends to, so each submit starts afresh; toId is built once in
     * initview.
     */
    StringBuffer toId = new StringBuffer();
    StringBuffer tmId = new StringBuffer();
    StringBuffer tpId = new StringBuffer();
    StringBuffer toeLevel = new StringBuffer();
    StringBuffer toeContent = new StringBuffer();
    StringBuffer ifRecommend = new StringBuffer();
    StringBuffer toePhoto = new StringBuffer();


    public void tijiao() {
        toeLevel.setLength(0);
        toeContent.setLength(0);
        ifRecommend.setLength(0);
        toePhoto.setLength(0);

        final List<Evalue> list = evaluatebeen.getList();
        View childAt;
        RatingBar ratingBar;
        EditText editText;
        int num;
        for (int i = 0; i < list.size(); i++) {
            childAt = llEvalute.getChildAt(i);
            ratingBar = (RatingBar) childAt.findViewById(R.id.evaluate_rating);
            // The rating is truncated to a whole number; for example, 3.5 stars is sent as 3.
            num = (int) ratingBar.getRating();
            if (i == 0) {
                toeLevel.append(num);
            } else {
                toeLevel.append(",");
                toeLevel.append(num);
            }
            CheckBox cb = (CheckBox) childAt.findViewById(R.id.cb_is_recommend);
            // A checked box is sent as 1 and an unchecked one as 2, with one value per row in row
            // order.
            if (cb.isChecked()) {
                if (i == 0) {
                    ifRecommend.append(1);
                } else {
                    ifRecommend.append(",");
                    ifRecommend.append(1);
                }
            } else {
                if (i == 0) {
                    ifRecommend.append(2);
                } else {
                    ifRecommend.append(",");
                    ifRecommend.append(2);
                }
            }
            editText = (EditText) childAt.findViewById(R.id.eva_content);
            // A "," typed in a review goes as "，", so the split on "," keeps each product's text.
            if (i == 0) {
                toeContent.append(editText.getText().toString().replace(",", "，"));
            } else {
                toeContent.append(",");
                toeContent.append(editText.getText().toString().replace(",", "，"));
            }
        }
        for (int i = 0; i < evaluatebeen.getList().size(); i++) {
            // Each row's photos are joined with commas up to its first empty slot, and every row
            // ends with ";" even when it has none.
            for (int j = 0; j < 3; j++) {
                if (mingurl[i][j] == null) {
                    break;
                }
                if (j == 0){
                    toePhoto.append(mingurl[i][j]);
                }else {
                    toePhoto.append(",");
                    toePhoto.append(mingurl[i][j]);
                }
            }
            toePhoto.append(";");
        }

        // Cutting at the last ";" removes only the final row's terminator; for example, a row with
        // "a,b" followed by a row with no photos builds "a,b;;" and sends "a,b;".
        int index = toePhoto.toString().lastIndexOf(";");
        String piaopiao = toePhoto.toString().substring(0,index);
        // Appending each buffer to "" turns it into a string; all five values hold one entry per
        // product in the same order.
        commitPinJia(toId + "", piaopiao, toeContent + "", ifRecommend + "", toeLevel + "");

    }

    private void commitPinJia(String id, String imgUrl, String content, String com, String level) {
        RequestParams params = new RequestParams("https://www.shop.example/api/OnlineEvaluate/addOnlineEvaluate");
        // The server receives the parallel lists under these names, with entries lined up by
        // position.
        params.addBodyParameter("orderdetailId", id);
        params.addBodyParameter("pictures", imgUrl);
        params.addBodyParameter("toeContents", content);
        params.addBodyParameter("ifRecommends", com);
        params.addBodyParameter("toeLevels", level);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    // data is read before the code is tested, so a reply without it ends in the
                    // catch block with no toast; for any code other than "100", the data text is
                    // shown to the user.
                    String data = jsb.getString("data");
                    if (code.equals("100")) {
                        ToastUtil.showToast(EvaluateActivity.this, "评价成功");
                    } else {
                        ToastUtil.showToast(EvaluateActivity.this, data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows a generic failure toast; the screen stays open in every
                // case, including after success.
                ToastUtil.showToast(EvaluateActivity.this, "评价失败");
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
