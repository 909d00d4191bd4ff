/*
 * Shows a two-tab cart screen: each tab has a text label and a colored strip, and the selected
 * tab's child fragment fills the linear_fragment container. The first tab and Shopping1Fragment
 * are shown when the view is created. A click resets both tabs to black text on gray, paints the
 * clicked tab red and swaps the child fragment through the child fragment manager. Both child
 * fragments are built once per view creation and reused on every switch.
 */
package cn.beldator.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.beldator.R;

public class ShoppingFragment extends Fragment implements View.OnClickListener {
    private TextView title;
    private LinearLayout linearOnLine, linearOffLine, linearFenlei;
    private LinearLayout linearFragment;
    private LinearLayout linearLine;
    private TextView linearSc, linearStd;
    private TextView textSc, textStd;

    /**
     * Created in initView each time the view is built; onClick swaps these same two instances in
     * and out rather than making new ones.
     */
    private Shopping1Fragment shopping1Fragment;
    private Shopping2Fragment shopping2Fragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        title = (TextView) view.findViewById(R.id.tv_titile);
        title.setText("购物车");
        textSc = (TextView) view.findViewById(R.id.text_sc);
        linearOnLine = (LinearLayout) view.findViewById(R.id.linear_onLine);
        textStd = (TextView) view.findViewById(R.id.text_std);
        linearOffLine = (LinearLayout) view.findViewById(R.id.linear_offLine);
        linearFenlei = (LinearLayout) view.findViewById(R.id.linear_fenlei);
        linearSc = (TextView) view.findViewById(R.id.linear_sc);
        linearStd = (TextView) view.findViewById(R.id.linear_std);
        linearLine = (LinearLayout) view.findViewById(R.id.linear_line);
        linearFragment = (LinearLayout) view.findViewById(R.id.linear_fragment);

        // Must run after every findViewById above, because setDefaultColor and the listeners use
        // these fields.
        initView();

        return view;
    }

    /**
     * Marks the first tab selected, wires the two tab layouts (linearFenlei gets no listener) and
     * commits the first child fragment into the container.
     */
    private void initView() {
        setDefaultColor();
        linearOffLine.setOnClickListener(this);
        linearOnLine.setOnClickListener(this);
        shopping1Fragment = new Shopping1Fragment();
        shopping2Fragment = new Shopping2Fragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment the container already holds, so rebuilding the view
        // does not stack a second child on top.
        transaction.replace(R.id.linear_fragment, shopping1Fragment);
        transaction.commit();
    }

    private void setDefaultColor() {
        textSc.setTextColor(getResources().getColor(R.color.red));
        linearSc.setBackgroundResource(R.color.red);
        textStd.setTextColor(getResources().getColor(R.color.colorBlack));
        linearStd.setBackgroundResource(R.color.myGray);
    }

    /**
     * Puts both tabs in the unselected state so onClick only has to paint the clicked one red.
     */
    private void clearColor() {
        textSc.setTextColor(getResources().getColor(R.color.colorBlack));
        linearSc.setBackgroundResource(R.color.myGray);
        textStd.setTextColor(getResources().getColor(R.color.colorBlack));
        linearStd.setBackgroundResource(R.color.myGray);
    }

    @Override
    public void onClick(View view) {
        // Only the two tab layouts carry this listener, so each click matches exactly one case
        // below after both tabs are cleared.
        clearColor();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.linear_onLine:
                transaction.replace(R.id.linear_fragment, shopping1Fragment);
                textSc.setTextColor(getResources().getColor(R.color.red));
                linearSc.setBackgroundResource(R.color.red);
                break;
            case R.id.linear_offLine:
                transaction.replace(R.id.linear_fragment, shopping2Fragment);
                textStd.setTextColor(getResources().getColor(R.color.red));
                linearStd.setBackgroundResource(R.color.red);
                break;
        }
        // One commit covers whichever replace the switch added; the swap is scheduled by the
        // manager rather than done inline.
        transaction.commit();
    }
}
