/*
 * Home screen that fetches the model list once its view is built and turns it into one tab and one
 * ViewPager2 page per entry. requestListData shows a loading dialog and calls getModelList through
 * the shared Retrofit client. On success it fills mTabList and calls initViewPager, which sets the
 * adapter, adds the tabs and links tab selection and page changes in both directions. Selecting a
 * tab rebinds every tab's title, bold face and indicator. Two buttons open AIActivity with
 * different "AIType" extras, and the profile image opens SettingActivity.
 */
package com.lormetix.yuhuiai.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralrobex.network.BaseObserver;
import com.ralrobex.network.RetrofitClient;
import com.lormetix.miaozhuanpdf.common.utils.InterstitialAdUtils;
import com.lormetix.miaozhuanpdf.common.utils.RewardedVideoAdUtils;
import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.activity.AIActivity;
import com.lormetix.yuhuiai.activity.SettingActivity;
import com.lormetix.yuhuiai.ad.AdListModel;
import com.lormetix.yuhuiai.bean.ModelListBean;
import com.lormetix.yuhuiai.common.MyLoading;
import com.lormetix.yuhuiai.common.RequestApi;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseLazyFragment implements View.OnClickListener {

    private RelativeLayout txtAi,picAi;
    private MainFragmentAdapter mainFragmentAdapter;

    private BaseFragmentAdapter mFragmentAdapter;


    private ImageView img_my;


    private TabLayout tab;
    private ViewPager2 mainViewPager;
    private int currentIndex;//当前页
    private List<Fragment> mFragmentList;
    private ModelListFragment modelListFragment;
    private InterstitialAdUtils interstitialAdUtils;
    private RewardedVideoAdUtils rewardedVideoAdUtils;

    private AdListModel adListModel;


    private List<String> mTabList = new ArrayList<>();

    /**
     * Position of the tab chosen last; bottomTabClickAction updates it before the tabs are
     * redrawn.
     */
    private int defaultTabIndex = 0;


    @Override
    protected void initView(View rootView) {
        txtAi = rootView.findViewById(R.id.rl_txt_pic);
        picAi = rootView.findViewById(R.id.rl_pic_pic);


        tab = rootView.findViewById(R.id.tab);
        mainViewPager = rootView.findViewById(R.id.vp_main);


        img_my = rootView.findViewById(R.id.img_my);

        img_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });


        txtAi.setOnClickListener(this);
        picAi.setOnClickListener(this);

        mFragmentList = new ArrayList<>();
        modelListFragment = new ModelListFragment();

        // Runs on every initView, so each rebuild of the view shows the dialog and fetches the
        // list again.
        requestListData();

    }

    /**
     * 初始化主页面配置数据
     * @param list
     */
    private void initViewPager(List<ModelListBean> list) {

        mainFragmentAdapter = createFragmentAdapter(list);
        mainViewPager.setAdapter(mainFragmentAdapter);

        // The listener is added before setupTabLayout, so when addTab auto-selects the first tab,
        // bottomTabClickAction already runs for it.
        tab.addOnTabSelectedListener(mTabListener);
        setupTabLayout(tab);

        mainViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A swipe selects the matching tab, and that tab's listener moves the pager only
                // if it shows another page, so the two callbacks do not loop.
                setDefaultTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });


    }

    private final TabLayout.OnTabSelectedListener mTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Log.d("onTabSelected==", "onTabSelected" + tab.getPosition());
            bottomTabClickAction(tab);

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            Log.d("onTabSelected==", "onTabReselected" + tab.getPosition());
            bottomTabClickAction(tab);

        }
    };

    private void bottomTabClickAction(final TabLayout.Tab tab) {
        int position = tab.getPosition();
        Log.d("position=====", position + "");
        defaultTabIndex = position;
        if (onSelectTab(tab)) {
            // Example: a swipe to page 2 selects tab 2, but getCurrentItem is already 2, so no
            // second page change happens; a tap jumps without smooth scrolling.
            if(mainViewPager.getCurrentItem()!=tab.getPosition()){
                mainViewPager.setCurrentItem(position,false);
            }
            Log.d("mCurrentFragment", "mCurrentFragment" + position);
        }
    }


    private void setDefaultTab(int currentIndex) {
        TabLayout.Tab tab = this.tab.getTabAt(currentIndex);
        if (tab != null) {
            tab.select();
        }
    }

    protected void setupTabLayout(@NonNull TabLayout tabBar) {

        // Each tab gets the tab_txt custom view and is bound before it is added, so its title is
        // set while it is still unselected.
        for (int i = 0; i < mTabList.size(); i++) {
            TabLayout.Tab tab = tabBar.newTab();
            tab.setCustomView(R.layout.tab_txt);
            bindTab(tab, i);

            tabBar.addTab(tab, i);
        }
    }

    private void refreshTab() {
        for (int i = 0; i < mTabList.size(); i++) {
            TabLayout.Tab tab = this.tab.getTabAt(i);
            if (tab != null) {
                bindTab(tab, i);
            }
        }
    }

    private void bindTab(final TabLayout.Tab tab, int position) {
        // Tabs made by setupTabLayout always have a custom view; if the title or indicator view is
        // missing, the tab is left as it is.
        TextView mTitleView = tab.getCustomView().findViewById(R.id.title);
        View mIndicatorView = tab.getCustomView().findViewById(R.id.indicator);

        if (mTitleView == null || mIndicatorView == null)
            return;
        mTitleView.setText(mTabList.get(position));

        // Whatever defaultTabIndex holds, the selected tab gets a bold title and a visible
        // indicator, and every other tab gets a normal title and a hidden indicator.
        if (defaultTabIndex==0){
            if (tab.isSelected()) {
                mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mIndicatorView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mIndicatorView.setVisibility(View.GONE);
            }
        }else {
            if (tab.isSelected()) {
                mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mIndicatorView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mIndicatorView.setVisibility(View.GONE);
            }
        }


    }

    private boolean onSelectTab(TabLayout.Tab tab) {
        // For a null tab or one without a custom view, this returns false, so neither the redraw
        // nor the page change happens.
        if (null == tab || null == tab.getCustomView())
            return false;

        refreshTab();

        return true;
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_main;
    }

    @Override
    protected String getLogTag() {
        return "";
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_txt_pic:
                //文生图
                Intent intent1 = new Intent(getActivity(),AIActivity.class);
                intent1.putExtra("AIType","0");
                startActivity(intent1);

                break;
            case R.id.rl_pic_pic:

                //图生图
                Intent intent2 = new Intent(getActivity(),AIActivity.class);
                intent2.putExtra("AIType","1");
                startActivity(intent2);
                break;


        }
    }

    private void requestListData(){
        MyLoading.showLoadingDialog(getContext());
        RequestApi apiService = RetrofitClient.getInstance().create(RequestApi.class);
        // RetrofitClient.execute subscribes to the getModelList observable; dealSpecialCode and
        // onSuccess each close the loading dialog opened above.
        RetrofitClient.execute(apiService.getModelList(), new BaseObserver<List<ModelListBean>>() {

            @Override
            protected void dealSpecialCode(int code, String msg) {
                Log.d("m==",code+"|"+msg);
                MyLoading.closeDialog();

            }

            @Override
            protected void onSuccess(List<ModelListBean> v) {
                MyLoading.closeDialog();
                // Titles are appended in list order, so tab i, page i and v.get(i) match. A null
                // or empty list leaves the screen without tabs. A rebuilt view starts a new list.
                if (v!=null && !v.isEmpty()){
                    mTabList.clear();
                    for (int i=0 ;i<v.size();i++){
                        mTabList.add(v.get(i).getName());


                    }
                    initViewPager(v);
                    // addTab has already selected the first tab, so this select() reaches
                    // onTabReselected and redraws the tabs once more.
                    setDefaultTab(0);

                    // v.get(0) exists because this block runs only for a non-empty list.
                    Log.d("muYuBeans==",v.get(0).getName());
                }

            }
        });

    }


    private void setData(){
        for (int i = 0; i< mTabList.size(); i++) {

        }
    }

    private MainFragmentAdapter createFragmentAdapter(List<ModelListBean> list) {
        // The adapter is built on the activity, so its pages are managed by the activity's
        // fragment manager rather than this fragment's child manager.
        MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(getActivity());
        mainFragmentAdapter.prepare(list);

        return mainFragmentAdapter;
    }



}
