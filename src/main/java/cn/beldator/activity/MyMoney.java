/*
 * Shows a screen of four record lists in swipeable tabs. onCreate inflates the layout, binds the
 * views with ButterKnife and calls initView. initView sets the title, builds the fragments through
 * addFragment, hands them with the tab titles to a TabFragmentAdapter on the ViewPager, and links
 * the TabLayout to that pager. Clicking the title image closes the activity.
 */
package cn.beldator.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldator.R;
import cn.beldator.adapter.TabFragmentAdapter;
import cn.beldator.fragment.myfoundfragments.AccountFragment;
import cn.beldator.fragment.myfoundfragments.RechargeFragment;
import cn.beldator.fragment.myfoundfragments.TicketFragment;
import cn.beldator.fragment.myfoundfragments.WithdrawalFragment;

import java.util.ArrayList;
import java.util.List;

public class MyMoney extends FragmentActivity {

    @BindView(R.id.img_title)
    ImageView       mImgTitle;
    @BindView(R.id.text_title)
    TextView        mTextTitle;
    @BindView(R.id.text_menu)
    TextView        mTextMenu;
    @BindView(R.id.tablayout)
    TabLayout       mTablayout;
    @BindView(R.id.viewPager)
    ViewPager       mViewPager;
    private List<Fragment> fragments;
    private AccountFragment accountFragment;
    private TicketFragment ticketFragment;
    private RechargeFragment rechargeFragment;
    private WithdrawalFragment withdrawalFragment;
    /**
     * Tab titles, paired by position with the fragments that addFragment adds, so their order must
     * match that list.
     */
    private final String[] tittle = {"账户记录", "年票记录", "充值记录", "提现记录"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        // Must follow setContentView so the annotated views exist to be bound; initView reads them
        // right after.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        mTextTitle.setText("我的资金");

        // Fills the fragments list, which must exist before the adapter is built from it.
        addFragment();
        TabFragmentAdapter adapter = new TabFragmentAdapter(fragments, tittle, getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // Runs after setAdapter so the tabs are created from the adapter's pages and titles.
        mTablayout.setupWithViewPager(mViewPager);

    }

    private void addFragment() {
        fragments = new ArrayList<>();
        accountFragment = new AccountFragment();
        ticketFragment = new TicketFragment();
        rechargeFragment = new RechargeFragment();
        withdrawalFragment = new WithdrawalFragment();
        fragments.add(accountFragment);
        fragments.add(ticketFragment);
        fragments.add(rechargeFragment);
        fragments.add(withdrawalFragment);
    }

    @OnClick({R.id.img_title, R.id.text_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.text_menu:
                // Clicking the menu text has no effect.
                break;
        }
    }
}
