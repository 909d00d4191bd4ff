/*
 * Draws the index letters in equal slices down the view's height and turns the y position of a
 * touch into a slice. dispatchTouchEvent keeps the chosen slice in choose and the pressed shade in
 * showBg. It calls the listener and fills the overlay when the slice changes, and clears
 * everything on release. onDraw reads the same two fields to shade the bar and highlight the
 * chosen letter.
 */
package cn.beldator.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical index bar: 定位, 热门 and A to Z. Touching or sliding over it reports the letter under
 * the finger once per change and shows that letter in the overlay until the finger lifts.
 */
public class SideLetterBar extends View {
    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index into LETTERS of the highlighted letter, or -1 when no letter is touched.
     */
    private int choose = -1;
    private boolean showBg = false;
    private OnLetterChangedListener onLetterChangedListener;
    private TextView overlay;
    private Paint paint = new Paint();

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // Sized in sp, so the letters follow the user's font size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    /**
     * 设置悬浮的textview
     */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBg) {
            canvas.drawColor(Color.parseColor("#1A000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 560 gives each of the 28 letters 20 pixels, and any
        // leftover pixels stay empty at the bottom.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
            float xPos = width / 2f;
            // Moves the baseline so each letter sits centred in its slice. ascent is negative, so
            // subtracting half of descent plus ascent lowers the text by half its height. With
            // 20-pixel slices, slice 2 (A) is centred at y = 50.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Uses the same slicing as onDraw. y = 55 on a 560-pixel bar gives 55 / 560 * 28 = 2.75,
        // which truncates to 2, the letter A.
        final int c = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                showBg = true;
                // Reports only when the slice changes, so sliding within one letter calls the
                // listener once. Slices outside the bar are ignored, but the shade is still drawn.
                if (oldChoose != c && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[c]);
                    }
                    if (overlay != null) {
                        overlay.setText(LETTERS[c]);
                        overlay.setVisibility(VISIBLE);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBg = false;
                // Reset so that touching the same letter again is reported again.
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Consuming every event keeps the move and up events of a gesture coming to this view.
        return true;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
