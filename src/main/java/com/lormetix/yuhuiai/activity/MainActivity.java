/*
 * Hosts the two-tab main screen and, when one is configured, shows an ad on entry. initView puts
 * two fragments in a ViewPager2 with swiping disabled, so the custom-view tabs are the only way to
 * switch pages; each selection or reselection re-binds both tabs and moves the pager. It then
 * looks up the ad config for the index position and loads an interstitial or a rewarded video ad,
 * depending on the config's type. After each shown ad, showAgain reports the revenue and the show
 * count and stores the returned strategy, which decides whether another ad loads when the current
 * one finishes.
 */
package com.lormetix.yuhuiai.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lormetix.miaozhuanpdf.common.utils.InterstitialAdUtils;
import com.lormetix.miaozhuanpdf.common.utils.RewardedVideoAdUtils;
import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.ad.AdCeLueListener;
import com.lormetix.yuhuiai.ad.AdListModel;
import com.lormetix.yuhuiai.ad.AdRequest;
import com.lormetix.yuhuiai.ad.AdSdkManagerHelper;
import com.lormetix.yuhuiai.ad.NormalConstants;
import com.lormetix.yuhuiai.bean.AdViewModelBean;
import com.lormetix.yuhuiai.fragment.BaseFragmentAdapter;
import com.lormetix.yuhuiai.fragment.MainFragment;
import com.lormetix.yuhuiai.fragment.VideoAIFragment;
import com.lormetix.yuhuiai.statusbar.StatusBarStyleEnum;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements ATSplashAdListener {
    private ViewPager2 mainViewPager;
    private List<String> mTabList = new ArrayList<>();
    /**
     * Status bar height, filled in by setTopMargin during BaseActivity.onCreate, before initView
     * reads it.
     */
    public int topBarHeight;
    private BaseFragmentAdapter mFragmentAdapter;
    private MainFragment mainFragment;
    private VideoAIFragment videoAIFragment;
    private List<Fragment> mFragmentList;
    private TabLayout tab;
    /**
     * Index of the last tab acted on; bindTab reads it to choose which icon set both tabs show.
     */
    private int defaultTabIndex = 0;
    private RewardedVideoAdUtils rewardedVideoAdUtils;
    private InterstitialAdUtils interstitialAdUtils;
    /**
     * Number of ads shown on this screen, sent with every showAgain request.
     */
    private int adShowCount = 0;
    /**
     * Allows one automatic reload per run of failures: the first failure reloads and sets the
     * flag, and a second failure in a row does not reload. It is cleared when an ad shows or
     * finishes.
     */
    private boolean isAdFirstFail = false;
    private AdListModel adListModel;
    /**
     * Strategy returned for the latest shown ad; a positive count makes the finish callback load
     * another ad.
     */
    private AdViewModelBean nowAdViewModel;

    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // Runs after BaseActivity has applied its default style, so this full-screen style
        // replaces it.
        setStatusBarStyle(StatusBarStyleEnum.FULLSCREEN_DARK_ENUM);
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

        // Reselection runs the same action, so if the first tab is already selected when
        // setDefaultTab selects it, the tab views are still bound.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            Log.d("onTabSelected==", "onTabReselected" + tab.getPosition());
            bottomTabClickAction(tab);
        }
    };

    private void initView() {
        mainViewPager = findViewById(R.id.vp_main);
        mFragmentList = new ArrayList<>();
        mainFragment = new MainFragment();
        videoAIFragment = new VideoAIFragment();
        mFragmentList.add(mainFragment);
        mFragmentList.add(videoAIFragment);
        // With two pages, a limit of 2 keeps both fragments alive while switching.
        mainViewPager.setOffscreenPageLimit(2);
        tab = findViewById(R.id.tab);
        setZhuangtai();
        mTabList.add("AI绘图");
        mTabList.add("文案提取");
        // setDefaultTab must come after initViewPager, because the tabs exist only once
        // setupTabLayout has added them.
        initViewPager();
        setDefaultTab();

        AdSdkManagerHelper adSdkManagerHelper = new AdSdkManagerHelper();
        adSdkManagerHelper.getAdList();
        // Looks up the config for the index ad position in the list the helper holds.
        adListModel = adSdkManagerHelper.getAdModel(adSdkManagerHelper.getModelList(), NormalConstants.AdPositionIndexAd);

        // No ad is loaded unless a config exists with status 1; a type other than interstitial or
        // rewarded video also loads nothing.
        if (adListModel == null || adListModel.getStatus() != 1) {
            return;
        }
        if (adListModel.getAdType().equals(NormalConstants.AdTypeInterstitial)) {
            interstitialAdUtils = new InterstitialAdUtils(adListModel.getAdId(), this, this);
            interstitialAdUtils.loadAd();
            interstitialAdUtils.setAdEventListener(new InterstitialAdUtils.AdEventListener() {
                @Override
                public void interstitialFinishLoadingAD() {
                    // Shows the ad only when the SDK reports it ready; otherwise the case counts
                    // as a failure and follows the same single-retry rule as interstitialFailed.
                    if (interstitialAdUtils.isAdReady()) {
                        interstitialAdUtils.showAd();
                    } else {
                        if (!isAdFirstFail) {
                            interstitialAdUtils.loadAd();
                        }
                        isAdFirstFail = true;
                    }
                }

                @Override
                public void interstitialFinishLoadingShow(ATAdInfo adInfo) {
                    isAdFirstFail = false;
                    // Cleared so that a strategy from an earlier show cannot trigger a reload;
                    // only the response to the request sent by showAgain below can.
                    nowAdViewModel = null;
                    if (adInfo != null) {
                        // The count is raised before the request, so the first shown ad reports 1.
                        adShowCount = adShowCount + 1;
                        showAgain(adInfo.getPublisherRevenue());
                    }
                }

                @Override
                public void interstitialFinishExtra(ATAdInfo adInfo) {
                    isAdFirstFail = false;
                    // Loads the next ad only if the strategy for the ad just shown has arrived and
                    // its count is positive; otherwise the chain stops here.
                    if (nowAdViewModel != null && nowAdViewModel.getCount() > 0) {
                        interstitialAdUtils.loadAd();
                    }
                }

                @Override
                public void interstitialFailed(String errorCode, ATAdInfo adInfo) {
                    // Example: a load fails while the flag is false, so one reload starts and the
                    // flag becomes true; if that reload also fails, no further load happens.
                    if (!isAdFirstFail) {
                        interstitialAdUtils.loadAd();
                    }
                    isAdFirstFail = true;
                }
            });

        }else if(adListModel.getAdType().equals(NormalConstants.AdTypeRewardedVideo)){
            // Same flow as the interstitial branch, using the rewarded video helper and its
            // callbacks.
            rewardedVideoAdUtils = new RewardedVideoAdUtils(adListModel.getAdId(), this,this);
            rewardedVideoAdUtils.loadAd();
            rewardedVideoAdUtils.setAdEventListener(new RewardedVideoAdUtils.AdEventListener() {
                @Override
                public void rewardFinishLoadingAD() {
                    if (rewardedVideoAdUtils.isAdReady()) {
                        rewardedVideoAdUtils.showAd();
                    } else {
                        if (!isAdFirstFail) {
                            rewardedVideoAdUtils.loadAd();
                        }
                        isAdFirstFail = true;
                    }
                }

                @Override
                public void rewardFinishLoadingShow(ATAdInfo adInfo) {
                    isAdFirstFail = false;
                    nowAdViewModel = null;
                    if (adInfo != null) {
                        adShowCount = adShowCount + 1;
                        showAgain(adInfo.getPublisherRevenue());
                    }
                }

                @Override
                public void rewardFinishExtra(ATAdInfo adInfo) {
                    isAdFirstFail = false;
                    if (nowAdViewModel != null && nowAdViewModel.getCount() > 0) {
                        rewardedVideoAdUtils.loadAd();
                    }
                }

                @Override
                public void rewardFailed(String errorCode, ATAdInfo adInfo) {
                    if (!isAdFirstFail) {
                        rewardedVideoAdUtils.loadAd();
                    }
                    isAdFirstFail = true;
                }
            });
        }
    }

    //三方广告刷新
    private void showAgain(Double revenue) {
        AdRequest adRequest = new AdRequest();
        // The response arrives through the listener and replaces nowAdViewModel, which the finish
        // callback reads later.
        adRequest.getAdList(this, adListModel.getId(), revenue, adShowCount, new AdCeLueListener() {
            @Override
            public void onResultData(AdViewModelBean data) {
                nowAdViewModel = data;
                Log.d("nowAdViewModel", new Gson().toJson(nowAdViewModel));
            }
        });
    }


    private void setZhuangtai() {
        // The cast requires the pager's parent to be a RelativeLayout; topMargin is written into
        // the existing params object, using the height saved by setTopMargin.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mainViewPager.getLayoutParams();
        relativeParams.topMargin = topBarHeight;
    }

    private void initViewPager() {
        mFragmentAdapter = new BaseFragmentAdapter(this, mFragmentList);
        mainViewPager.setAdapter(mFragmentAdapter);
        tab.addOnTabSelectedListener(mTabListener);
        setupTabLayout(tab);
        //禁止手势滑动切换页面
        mainViewPager.setUserInputEnabled(false);
    }

    @Override
    public void setTopMargin(int statusHeight) {
        // Called from BaseActivity.onCreate before this class calls setContentView, so only the
        // value is stored here; no views exist yet.
        topBarHeight = statusHeight;
    }

    private void bottomTabClickAction(TabLayout.Tab tab) {
        int position = tab.getPosition();
        Log.d("position=====", "" + position);
        // Stored before onSelectTab runs, because bindTab, reached through refreshTab, reads it to
        // choose icons.
        defaultTabIndex = position;
        boolean success = onSelectTab(tab);
        if (success) {
            // Skips the page change when the pager already shows this position; passing false
            // jumps without a scroll animation.
            if (mainViewPager.getCurrentItem() != tab.getPosition()) {
                mainViewPager.setCurrentItem(position, false);
            }
            Log.d("mCurrentFragment", "mCurrentFragment" + position);
        }
    }


    private void setDefaultTab() {
        TabLayout.Tab tab = this.tab.getTabAt(0);
        if (tab != null) {
            tab.select();

        }
    }

    protected void setupTabLayout(TabLayout tabBar) {
        // Adds one tab per title, and the two titles match the two fragments. The selection
        // listener is registered before this runs, so any selection made while tabs are being
        // added reaches bottomTabClickAction.
        for (int i = 0; i < mTabList.size(); i++) {
            TabLayout.Tab tab = tabBar.newTab();
            tab.setCustomView(R.layout.layout_bottom_tab_item_view);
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

    // 绑定数据
    private void bindTab(final TabLayout.Tab tab, int index) {
        // Changes nothing if the custom view lacks either the title view or the icon view.
        TextView titleView = tab.getCustomView().findViewById(R.id.title);
        ImageView icon = tab.getCustomView().findViewById(R.id.iv_icon);
        if (titleView != null && icon != null) {
            titleView.setText(mTabList.get(index));
            // Icons depend on which tab is current, not on the tab's own index, which works for
            // exactly two tabs. Example: after tapping tab 1, defaultTabIndex is 1, so tab 1 gets
            // the highlight colour and text_extraction, while tab 0 gets grey and ai_drawing1.
            if (defaultTabIndex == 0) {
                if (tab.isSelected()) {
                    titleView.setTextColor(ContextCompat.getColor(this, R.color.E93B68));
                    icon.setImageResource(R.mipmap.ai_drawing);
                } else {
                    titleView.setTextColor(ContextCompat.getColor(this, R.color.color_949494));
                    icon.setImageResource(R.mipmap.text_extraction1);
                }
            } else {
                if (tab.isSelected()) {
                    titleView.setTextColor(ContextCompat.getColor(this, R.color.E93B68));
                    icon.setImageResource(R.mipmap.text_extraction);
                } else {
                    titleView.setTextColor(ContextCompat.getColor(this, R.color.color_949494));
                    icon.setImageResource(R.mipmap.ai_drawing1);
                }
            }
        }
    }

    //选中tab的颜色切换和图标选中切换
    private boolean onSelectTab(TabLayout.Tab tabView) {
        // Only tabs with a custom view lead to a refresh. refreshTab re-binds every tab, not just
        // this one, so the previously selected tab loses its highlight as well.
        if (tabView != null && tabView.getCustomView() != null) {
                refreshTab();
                return true;
        }
        return false;
    }


    private void initTabViewState() {
    }

    /**
     * The splash callbacks have empty bodies, so any splash event delivered to this activity is
     * ignored.
     */
    @Override
    public void onNoAdError(AdError adError) {

    }

    @Override
    public void onAdLoaded(boolean isTimeout) {

    }

    @Override
    public void onAdLoadTimeout() {

    }

    @Override
    public void onAdShow(ATAdInfo entity) {

    }

    @Override
    public void onAdClick(ATAdInfo entity) {

    }

    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {

    }
}
