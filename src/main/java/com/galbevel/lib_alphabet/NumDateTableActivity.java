/*
 * Shows a two-tab screen whose pager holds a number table fragment and a date table fragment, with
 * a tab strip and a title bar on top. initData builds the fragment list and the matching tab
 * titles and installs a TabPagerAdapter on the pager. initViews sets up the title bar and links
 * the tab layout to that same pager. Both methods look views up through findCachedView, which
 * keeps each result in viewCache keyed by id.
 */
package com.galbevel.lib_alphabet;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galbevel.lib_res.widget.CommonTitle;
import com.google.android.material.tabs.TabLayout;

import app.base.BaseActivity;
import app.base.TabPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数字与日期表
 */
@Route(path = "/alphabet/NumDateTableActivity")
public final class NumDateTableActivity extends BaseActivity {
    /*================================================================*
     * Variables                                                      *
     *================================================================*/

    /** The pager fragments. */
    public ArrayList<Fragment> fragments = new ArrayList();

    /** The view caches. */
    public HashMap  viewCache;

    /*================================================================*
     * View initialization                                            *
     *================================================================*/

    @Override public int getLayoutId() {
        return R.layout.activity_num_date_table;
    }
    /**
     * The fragments and the titles are added in the same order, so position 0 is the number tab
     * and position 1 the date tab.
     */
    @Override public void initData() {
        NumTableFragment numTableFragment = new NumTableFragment();
        DateTableFragment dateTableFragment = new DateTableFragment();

        fragments.add(numTableFragment);
        fragments.add(dateTableFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        ArrayList titles = new ArrayList();
        titles.add("数字");
        titles.add("日期");

        adapter.titles = titles;
        // The pager looked up here is the one initViews hands to the tab layout, so both share
        // this adapter.
        ViewPager  viewPager = (ViewPager) findCachedView(R.id.andt_pager);
        viewPager.setAdapter(adapter);
    }
    @Override public void initViews() {
        ((CommonTitle)findCachedView(R.id.andt_ct_title)).setTitleText("数字日期表");
        ((CommonTitle)findCachedView(R.id.andt_ct_title)).setDividerHidden(true);
        ((CommonTitle)findCachedView(R.id.andt_ct_title)).setOnTitleClickListener(
                new CommonTitle.OnTitleClickListener() {
                    // The back arrow closes the activity, while the share callback is left empty
                    // and does nothing.
                    @Override public void onBackClick() {
                        finish();
                    }
                    @Override public void onShareClick() {
                    }
                }
        );
        ((TabLayout)findCachedView(R.id.andt_tab_layout)).setupWithViewPager((ViewPager) findCachedView(R.id.andt_pager));
        ((TabLayout)findCachedView(R.id.andt_tab_layout)).setSelectedTabIndicatorColor(getResources().getColor(R.color.public_mainColor));
        ((TabLayout)findCachedView(R.id.andt_tab_layout)).setTabTextColors(
                getResources().getColor(R.color.public_contentBlackColor3),
                getResources().getColor(R.color.public_mainColor)
        );
    }

    /*================================================================*
     * Common methods                                                 *
     *================================================================*/

    /**
     * Finds a view by its id, caching the result.
     *
     * @param id the id
     * @return the view, if found, or null if not found
     */
    public View findCachedView(int id) {
        // The cache is created on the first lookup rather than at construction.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A null lookup result is stored as well, but get then returns null again, so a missing id
        // is searched for on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
