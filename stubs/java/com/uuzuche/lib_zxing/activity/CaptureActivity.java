// Stand-in for lib_zxing's com.uuzuche.lib_zxing.activity.CaptureActivity (not served by any
// registry). There is no camera to scan with: the user types the text the code holds, and it is
// returned as a scan result (RESULT_OK, extras CodeUtils.RESULT_TYPE and CodeUtils.RESULT_STRING).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's activity, which decodes frames from the camera preview, this one shows only
 * a title, a text field and a confirm button; the framework ids edit and button1 give tests names
 * to find them by, and input of blanks alone counts as a failed scan.
 */
public class CaptureActivity extends Activity {

    private EditText editResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = dp(16);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("扫一扫");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        layout.addView(title);

        editResult = new EditText(this);
        editResult.setId(android.R.id.edit);
        editResult.setHint("请输入二维码内容");
        editResult.setTextColor(Color.BLACK);
        editResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.topMargin = padding;
        layout.addView(editResult, editParams);

        Button buttonSure = new Button(this);
        buttonSure.setId(android.R.id.button1);
        buttonSure.setText("确定");
        buttonSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(editResult.getText().toString().trim());
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        layout.addView(buttonSure, buttonParams);

        setContentView(layout);
    }

    /**
     * An empty text counts as a failed scan.
     */
    private void returnResult(String text) {
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, text.isEmpty() ? CodeUtils.RESULT_FAILED : CodeUtils.RESULT_SUCCESS);
        bundle.putString(CodeUtils.RESULT_STRING, text);
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
