/*
 * The constructor inflates pop_enter_password and fills two of its containers in code: the row of
 * boxes and a four-by-three keypad. Every key tap goes through onKey, which edits mPassword and
 * then repaints all six boxes from its length. The boxes only ever show dots; the digits live only
 * in mPassword.
 */
package cn.beldator.view.paypopview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.beldator.R;

/**
 * 支付密码输入框：六个密码格和一个数字键盘。输满六位时回调OnPasswordInputFinish，
 * 密码由getStrPassword()取得。
 */
public class PasswordView extends RelativeLayout {

    private static final int LENGTH = 6;
    private static final String DELETE = "删除";

    /**
     * Holds only digits, never more than LENGTH of them; outside onKey, only getStrPassword reads
     * it.
     */
    private final StringBuilder mPassword = new StringBuilder();
    private final TextView[] mBoxes = new TextView[LENGTH];
    private ImageView mImgCancel;
    private OnPasswordInputFinish mOnFinishInput;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout is expected to contain img_cancel, layout_password and
        // layout_keyboard.
        View view = View.inflate(context, R.layout.pop_enter_password, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mImgCancel = (ImageView) view.findViewById(R.id.img_cancel);

        LinearLayout boxes = (LinearLayout) view.findViewById(R.id.layout_password);
        int boxSize = dp(44);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setBackgroundColor(Color.WHITE);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxSize, boxSize);
            // A 1px left margin from the second box on separates the boxes.
            params.leftMargin = i == 0 ? 0 : 1;
            boxes.addView(box, params);
            mBoxes[i] = box;
        }

        LinearLayout keyboard = (LinearLayout) view.findViewById(R.id.layout_keyboard);
        // Twelve keys fill four rows of three; the blank key left of 0 gets no click listener.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at every third key, i = 0, 3, 6 and 9.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, dp(52));
                rowParams.topMargin = 1;
                keyboard.addView(row, rowParams);
            }
            // Width 0 with weight 1 splits each row evenly among its three keys.
            row.addView(createKey(context, keys[i]), new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // A 1px view follows the first and second key of each row as a divider; none follows
            // the third.
            if (i % 3 != 2) {
                row.addView(new View(context), new LinearLayout.LayoutParams(1,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    private TextView createKey(Context context, final String key) {
        TextView keyView = new TextView(context);
        keyView.setText(key);
        keyView.setGravity(Gravity.CENTER);
        keyView.setTextColor(Color.parseColor("#333333"));
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DELETE.equals(key) ? 16 : 22);
        // The blank key is shaded grey so it reads as inactive.
        keyView.setBackgroundColor(key.length() == 0 ? Color.parseColor("#F2F2F2") : Color.WHITE);
        if (key.length() > 0) {
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
        }
        return keyView;
    }

    private void onKey(String key) {
        // Deleting from an empty password changes nothing, but the boxes are still repainted.
        if (DELETE.equals(key)) {
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
            }
        } else if (mPassword.length() < LENGTH) {
            mPassword.append(key);
        } else {
            // A digit typed when six are already entered returns before the repaint and the
            // callback.
            return;
        }
        for (int i = 0; i < LENGTH; i++) {
            // Each entered digit shows as a dot: with 3 digits, boxes 0 to 2 are filled and 3 to 5
            // are empty.
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
        // Typing 1 to 6 fires this once, on the 6. Further digits return early, so it fires again
        // only after a delete and a new sixth digit.
        if (!DELETE.equals(key) && mPassword.length() == LENGTH && mOnFinishInput != null) {
            mOnFinishInput.inputFinish();
        }
    }

    private int dp(int value) {
        // dp(44) on a density-3 screen gives 132 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        mOnFinishInput = onFinishInput;
    }

    public String getStrPassword() {
        return mPassword.toString();
    }

    public ImageView getCancelImageView() {
        return mImgCancel;
    }
}
