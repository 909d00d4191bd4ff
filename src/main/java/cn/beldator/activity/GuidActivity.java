/*
 * Runs the first-launch guide: one full-screen image per entry in IMAGES, a row of indicator dots
 * built to the same count, and a start button that opens MainActivity and closes the guide.
 * selectPage keeps the dots and the button in step with the current page; it runs once for page 0
 * and again on every page change.
 */
package cn.beldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.beldator.R;

/**
 * 首次启动的引导页
 * 左右滑动的几张引导图，下方圆点跟随当前页；最后一页显示“立即体验”，进入首页。
 */
public class GuidActivity extends Activity {

    /**
     * The page count, the dot count and the last-page test all come from this array's length, so
     * adding an image needs no other change.
     */
    private static final int[] IMAGES = {R.mipmap.guide_0, R.mipmap.guide_1, R.mipmap.guide_2};

    private ViewPager pager;
    private LinearLayout pointContainer;
    private Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        pager = (ViewPager) findViewById(R.id.pager);
        pointContainer = (LinearLayout) findViewById(R.id.point_container);
        btnStart = (Button) findViewById(R.id.btn_start);

        // One dot per image; each dot has no drawable until selectPage gives it one.
        for (int i = 0; i < IMAGES.length; i++) {
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, so the gap between dots changes with screen density.
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            pointContainer.addView(point, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return IMAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(GuidActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setImageResource(IMAGES[position]);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that move out of the pager's range are removed, and instantiateItem
                // rebuilds them when they come back.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        // The listener fires only when the page changes, so the first page has to be styled here
        // by hand.
        selectPage(0);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuidActivity.this, MainActivity.class));
                // finish() takes the guide off the back stack, so pressing Back on the main screen
                // does not return to it.
                finish();
            }
        });
    }

    // 圆点跟随当前页，最后一页显示“立即体验”
    private void selectPage(int position) {
        for (int i = 0; i < pointContainer.getChildCount(); i++) {
            ((ImageView) pointContainer.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.point_selected : R.drawable.point_normal);
        }
        // With three images the button is visible only on position 2.
        btnStart.setVisibility(position == IMAGES.length - 1 ? View.VISIBLE : View.GONE);
    }
}
