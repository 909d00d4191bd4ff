/*
 * Lets a user review each product of an order, with one row per product taken from the
 * Evaluatebeen passed in the intent; each row has a rating, a recommend box, a text and up to
 * three photo slots. Tapping a slot opens a bottom dialog for camera or gallery. The request code
 * carries the slot, the row and the source, and onActivityResult decodes it, uploads the file and
 * stores the returned path in mingurl. On submit every row's text is checked first. tijiao then
 * joins the ratings, flags, texts and photo paths into comma strings, and commitPinJia posts them
 * with the ids that initview joined.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.beldator.utils.LoadingDialog;
import cn.beldator.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商品评论
 */
public class EvaluateActivity2 extends Activity {
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_menu)
    TextView textMenu;
    @BindView(R.id.ll_evalute)
    LinearLayout llEvalute;
    /**
     * Reassigned for every row in initview, so it ends up holding the last row's EditText; the
     * submit check and tijiao look up each row's own eva_content instead.
     */
    EditText evacontent;
    /**
     * Local file paths of every picked or captured image, appended in onActivityResult before each
     * upload starts.
     */
    private List<String> mImgUrls = new ArrayList<>();
    private Dialog dialog;
    /**
     * File Uri of the camera's target file. The camera branch of onActivityResult reads this field
     * rather than the result Intent, and onSaveInstanceState keeps it if the activity is recreated
     * while the camera is open.
     */
    private Uri uri;

    /**
     * Its list order sets the row order, so row i in llEvalute always belongs to list item i.
     */
    Evaluatebeen evaluatebeen;
    LoadingDialog loadingDialog;

    /**
     * Server path per [row][slot], with slots 0 to 2; a cell stays null until that slot's upload
     * returns code "100". It is sized in initview.
     */
    String mingurl[][];
    //我在下面为什么要声明那些变量，因为我要拼接到一个字符串中
    StringBuffer toId = new StringBuffer();
    StringBuffer tmId = new StringBuffer();
    StringBuffer tpId = new StringBuffer();
    StringBuffer toeLevel = new StringBuffer();
    StringBuffer toeContent = new StringBuffer();
    StringBuffer ifRecommend = new StringBuffer();
    StringBuffer toePhoto = new StringBuffer();


    /**
     * requestcode is the slot digit followed by the row index, e.g. "25" for the second slot of
     * row 5. The camera appends "0" and the gallery appends "1", giving request codes 250 and 251.
     */
    private void showdialog(final String requestcode) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_head, null);
        dialog = new Dialog(this, R.style.transprentFrameWindowStyle);
        dialog.setContentView(dialogView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Sets the window's vertical offset to the full display height and, with the lines below,
        // stretches it to the screen width with a wrapped height.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        Button dialog_photograph = (Button) dialogView.findViewById(R.id.dialog_photograph);
        Button dialog_photo = (Button) dialogView.findViewById(R.id.dialog_photo);
        Button dialog_quit = (Button) dialogView.findViewById(R.id.dialog_quit);
        dialog_photograph.setOnClickListener(new View.OnClickListener() {//拍照按键
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//创建拍照的Intent
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {//创建目录
                    File f = new File(Environment.getExternalStorageDirectory()
                            + "/TenYear");
                    if (!f.exists()) {
                        f.mkdir();
                    }
                    // The file is named after requestcode, so each slot of each row gets its own
                    // file, e.g. 25.jpg, and an earlier capture for the same slot is deleted
                    // first.
                    File tempFile = new File(Environment.getExternalStorageDirectory()
                            + "/TenYear", requestcode + ".jpg");//创建照片的文件名
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    // The field keeps the file scheme so getRealFilePath can later return its path
                    // directly; on newer systems only the camera receives the FileProvider Uri.
                    uri = Uri.fromFile(tempFile);
                    //指定照相保存路径（SD卡）; from API 24 the camera gets it as a content Uri
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Build.VERSION.SDK_INT > 23 ? FileProvider.getUriForFile(EvaluateActivity2.this, "com.dailu.yicaile.fileprovider", tempFile) : uri);
                    // For requestcode "25" this is request code 250, whose trailing 0 marks a
                    // camera result.
                    startActivityForResult(mIntent, Integer.parseInt(requestcode + "0"));
                    // The loading dialog is dismissed when the upload ends or no image comes back.
                    loadingDialog.show();
                } else {
                    Toast.makeText(EvaluateActivity2.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                            .show();
                }

                dialog.dismiss();
            }
        });
        dialog_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用系统相册-选择图片
                Intent cintent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // For requestcode "25" this is request code 251, whose trailing 1 marks a gallery
                // result.
                startActivityForResult(cintent, Integer.parseInt(requestcode + "1"));
                dialog.dismiss();
                loadingDialog.show();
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

    public void initview(){
        // One row of three photo cells per product, all null at the start.
        mingurl = new String[evaluatebeen.getList().size()][3];

        List<Evalue> list = evaluatebeen.getList();

        for (int i = 0; i < list.size(); i++) {
            // Row index as text, captured by the three listeners to build each slot's request
            // code.
            final String e = "" + i;
            final Evalue evalue = list.get(i);
            //将各个商品的id拼接在一起用","分割，准备传给后台
            if (i == 0) {
                // With ids 11 and 12 this builds "11,12". It is filled only here and is not
                // cleared in tijiao, because initview runs once per onCreate.
                toId.append(evalue.getTodId());
            } else {
                toId.append(",");
                toId.append(evalue.getTodId());
            }
            // Rows are added in list order, so onActivityResult and tijiao can use
            // llEvalute.getChildAt(i) to reach product i.
            View view = LayoutInflater.from(this).inflate(R.layout.item_evaluate, null);
            ImageView itemconfirmproductimg = (ImageView) view.findViewById(R.id.item_confirm_product_img);
            TextView view1 = (TextView) view.findViewById(R.id.item_confirm_product_name);
            TextView view2 = (TextView) view.findViewById(R.id.item_confirm_product_spec);
            TextView view3 = (TextView) view.findViewById(R.id.item_confirm_product_price);
            view1.setText(evalue.getTp_name());
            view2.setText(evalue.getTod_spec());
            view3.setText(evalue.getTp_trade_price());
            evacontent = (EditText) view.findViewById(R.id.eva_content);
            final ImageView imageView1 = view.findViewById(R.id.imageView1);
            final ImageView imageView2 = view.findViewById(R.id.imageView2);
            final ImageView imageView3 = view.findViewById(R.id.imageView3);
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showdialog("1" + e);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showdialog("2" + e);
                }
            });
            imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showdialog("3" + e);
                }
            });
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setLoadingDrawableId(R.mipmap.fuzhuang)
                    .setFailureDrawableId(R.mipmap.fuzhuang)
                    .build();
            // The logo path is appended to the image host, and the placeholder shows while loading
            // or if loading fails.
            x.image().bind(itemconfirmproductimg, "http://images.mall.example/" + evalue.getTp_logo(), imageOptions);
            llEvalute.addView(view);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        textTitle.setText("商品评论");
        textMenu.setText("上传");
        textMenu.setVisibility(View.VISIBLE);
        loadingDialog = new LoadingDialog(EvaluateActivity2.this);
        // Read before initview, which builds the rows from it.
        evaluatebeen = (Evaluatebeen) getIntent().getSerializableExtra("evaluatebeen");
        if (savedInstanceState != null) {
            // Restores the camera target so a capture still finds its file after recreation.
            uri = savedInstanceState.getParcelable("uri");
        }
        // Runs after ButterKnife.bind because it adds the rows to llEvalute.
        initview();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uri", uri);
    }


    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                // Every row's comment is checked here before tijiao reads them.
                for (int k = 0; k < llEvalute.getChildCount(); k++) {
                    EditText rowContent = llEvalute.getChildAt(k).findViewById(R.id.eva_content);
                    // Trimmed first, so a comment made only of spaces counts as empty.
                    String evacon = rowContent.getText().toString().trim();
                    if (evacon == null || evacon.equals("")) {
                        ToastUtil.showToast(EvaluateActivity2.this, "请输入评论");
                        return;
                    } else if (evacon.length() < 6) {
                        ToastUtil.showToast(EvaluateActivity2.this, "评论最少6个字");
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
        String s = requestCode + "";
        // A cancelled or failed pick only closes the loading dialog; no slot changes.
        if (resultCode != RESULT_OK) {
            loadingDialog.dismiss();
        }
        if (resultCode == RESULT_OK) {
            //请求码末位为1表示相册，为0表示拍照；首位为图片序号，中间为商品位置
            if (s.endsWith("1")) {
                Uri uri = data.getData();  //通过getData获取到图片的url

                String realFilePath = getRealFilePath(EvaluateActivity2.this, uri);
                if (realFilePath == null) {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(EvaluateActivity2.this, "无法读取图片");
                    return;
                }
                // The source digit is always the last character, so lastIndexOf finds it even when
                // the row index has the same digit: "1101" gives i = 3, and substring(1, 3) is
                // "10".
                int i = s.lastIndexOf("1");
                int weizhi = Integer.parseInt(s.substring(1, i));
                // Slot 1 shows its image in imageView1 and reveals imageView2, and slot 2 reveals
                // imageView3. Slot 3 passes imageView3 twice, so there is no further slot to
                // reveal.
                if (s.startsWith("1")) {
                    mImgUrls.add(realFilePath);
                    File file = new File(realFilePath);
                    View view = llEvalute.getChildAt(weizhi);
                    ImageView image1 = view.findViewById(R.id.imageView1);
                    ImageView image2 = view.findViewById(R.id.imageView2);
                    upLoadImg(file, weizhi, 0, image1, image2);

                } else if (s.startsWith("2")) {
                    mImgUrls.add(realFilePath);
                    File file = new File(realFilePath);
                    View view = llEvalute.getChildAt(weizhi);
                    ImageView image2 = view.findViewById(R.id.imageView2);
                    ImageView image3 = view.findViewById(R.id.imageView3);
                    upLoadImg(file, weizhi, 1, image2, image3);
                } else if (s.startsWith("3")) {
                    mImgUrls.add(realFilePath);
                    File file = new File(realFilePath);
                    View view = llEvalute.getChildAt(weizhi);
                    ImageView image3 = view.findViewById(R.id.imageView3);
                    upLoadImg(file, weizhi, 2, image3, image3);
                }
            } else if (s.endsWith("0")) {
                // The camera wrote to the file named in EXTRA_OUTPUT, so its path comes from the
                // saved field and not from the result Intent.
                String realFilePath = getRealFilePath(EvaluateActivity2.this, uri);
                // "110" gives i = 2 and substring(1, 2) is "1", so this is slot 1 of row 1.
                int i = s.lastIndexOf("0");
                int weizhi = Integer.parseInt(s.substring(1, i));

                if (s.startsWith("1")) {
                    mImgUrls.add(realFilePath);
                    File file = new File(realFilePath);
                    View view = llEvalute.getChildAt(weizhi);
                    ImageView image1 = view.findViewById(R.id.imageView1);
                    ImageView image2 = view.findViewById(R.id.imageView2);
                    upLoadImg(file, weizhi, 0, image1, image2);
                } else if (s.startsWith("2")) {
                    mImgUrls.add(realFilePath);
                    File file = new File(realFilePath);
                    View view = llEvalute.getChildAt(weizhi);
                    ImageView image2 = view.findViewById(R.id.imageView2);
                    ImageView image3 = view.findViewById(R.id.imageView3);
                    upLoadImg(file, weizhi, 1, image2, image3);
                } else if (s.startsWith("3")) {
                    mImgUrls.add(realFilePath);
                    File file = new File(realFilePath);
                    View view = llEvalute.getChildAt(weizhi);
                    ImageView image3 = view.findViewById(R.id.imageView3);
                    upLoadImg(file, weizhi, 2, image3, image3);
                }
            }
        }
    }

    /**
     * l is the row, w the slot index 0 to 2, img1 the view that shows the uploaded image, and img2
     * the view made visible once it succeeds.
     */
    private void upLoadImg(File f, final int l, final int w, final ImageView img1, final ImageView img2) {
        //上传评论图片
        RequestParams requestParams = new RequestParams("https://api.mall.example/api/upload/uploadImage");
        Log.e("bbb", "file:" + f);
        // Multipart so the file goes as the "imgFile" form part.
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("imgFile", f);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the loading dialog closes whatever the reply holds.
                loadingDialog.dismiss();
                try {
                    //返回image的地址
                    JSONObject bean = new JSONObject(result);
                    // Only code "100" fills the slot; any other code leaves the cell null and the
                    // slot unchanged, with no message.
                    if (bean.getString("code").equals("100")) {
                        String imgUrl = bean.getString("data");
                        Log.e("bbb", "imgUrl:" + bean.getString("data"));
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                .setLoadingDrawableId(R.mipmap.fuzhuang)
                                .setFailureDrawableId(R.mipmap.fuzhuang)
                                .build();
                        x.image().bind(img1, "http://images.mall.example/" + bean.getString("data"), imageOptions);
                        img2.setVisibility(View.VISIBLE);

                        // This cell is what tijiao reads. A second upload to the same slot
                        // overwrites the earlier path.
                        mingurl[l][w] = imgUrl;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                ToastUtil.showToast(EvaluateActivity2.this, "图片上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Reads the rating, recommend flag and text from each row, and joins each set with "," in
     * product order, starting afresh on each submit.
     */
    public void tijiao() {
        // toId is not reset here because initview builds it once; the other buffers are rebuilt
        // from the rows on each submit.
        toeLevel.setLength(0);
        toeContent.setLength(0);
        ifRecommend.setLength(0);
        toePhoto.setLength(0);

        //循环去获取每一个商品布局的评分、评语、图片
        List<Evalue> list = evaluatebeen.getList();
        for (int i = 0; i < list.size(); i++) {
            View childAt = llEvalute.getChildAt(i);
            RatingBar ratingBar = childAt.findViewById(R.id.evaluate_rating);
            // The cast drops any fraction, so a rating of 3.5 is sent as 3.
            int numStars = (int) ratingBar.getRating();
            if (i == 0) {
                toeLevel.append(numStars);
            } else {
                toeLevel.append(",");
                toeLevel.append(numStars);
            }
            //将是否推荐拼接在一起用","分割，准备传给后台
            CheckBox checkBox = childAt.findViewById(R.id.cb_is_recommend);
            // Two rows, the first checked and the second not, give "1,2".
            if (checkBox.isChecked()) {
                //1表示是推荐，2表示不推荐
                if (i == 0) {
                    ifRecommend.append("1");
                } else {
                    ifRecommend.append(",");
                    ifRecommend.append("1");
                }
            } else {
                if (i == 0) {
                    ifRecommend.append("2");
                } else {
                    ifRecommend.append(",");
                    ifRecommend.append("2");
                }
            }
            //将各个商品的评价拼接在一起用","分割，准备传给后台
            EditText editText = childAt.findViewById(R.id.eva_content);
            // A "," typed in a review goes as "，", so the split on "," keeps each product's text.
            if (i == 0) {
                toeContent.append(editText.getText().toString().replace(",", "，"));
            } else {
                toeContent.append(",");
                toeContent.append(editText.getText().toString().replace(",", "，"));
            }
        }

        //对上面的每个图片进行操作
        for (int i = 0; i < evaluatebeen.getList().size(); i++) {
            for (int j = 0; j < 3; j++) {
                // A row's photos are joined only up to its first empty slot. If row 0 has "a" and
                // "b" and row 1 has none, the loop builds "a,b;;".
                String s = mingurl[i][j];
                if (s == null) {
                    break;
                } else {
                    if (j == 0) {
                        toePhoto.append(s);
                    } else {
                        toePhoto.append(",");
                        toePhoto.append(s);
                    }
                }
            }
            // One ";" per product, so the k-th field between separators always belongs to product
            // k, even when it is empty.
            toePhoto.append(";");//各商品的图片之间用";"分割，准备传给后台
        }
        // Drops only the final ";", so "a,b;;" is sent as "a,b;".
        int i = toePhoto.toString().lastIndexOf(";");
        String substring = toePhoto.toString().substring(0, i);
        // Appending "" turns each StringBuffer into its current text; all five strings list
        // products in the same order.
        commitPinJia(toId + "", substring, toeContent + "", ifRecommend + "", toeLevel + "");

    }


    /**
     * id is the joined order detail ids, url the ";"-separated photo groups, content the texts,
     * com the 1/2 recommend flags and level the ratings.
     */
    private void commitPinJia(String id, String url, String content, String com, String level) {
        RequestParams params = new RequestParams("https://api.mall.example/api/OnlineEvaluate/addOnlineEvaluate");
        params.addBodyParameter("orderdetailId", id);//订单详情id
        params.addBodyParameter("pictures", url);//图片
        params.addBodyParameter("toeContents", content);
        params.addBodyParameter("ifRecommends", com);
        params.addBodyParameter("toeLevels", level);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsb = new JSONObject(result);
                    String code = jsb.getString("code");
                    String data = jsb.getString("data");
                    // On code "100" the activity closes. Otherwise the server's data text is shown
                    // and the user can submit again, since tijiao rebuilds the strings.
                    if (code.equals("100")) {
                        ToastUtil.showToast(EvaluateActivity2.this, "评价成功");
                        finish();
                    } else {
                        ToastUtil.showToast(EvaluateActivity2.this, data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The screen stays open with all input kept, so the same submit can be retried.
                ToastUtil.showToast(EvaluateActivity2.this, "评价提交失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 将content转换成真实的图片路径
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        // A null Uri gives null, which the gallery branch reports as an unreadable image.
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // A Uri without a scheme is treated as a plain path.
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // For a content Uri the media store is queried for the DATA column, and only the first
            // row is read.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed whether or not a row or column was found.
                cursor.close();
            }
        }
        // Stays null for other schemes, an empty cursor or a missing DATA column.
        return data;
    }

}
