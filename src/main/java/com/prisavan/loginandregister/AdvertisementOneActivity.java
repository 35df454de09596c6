/*
 * Shows the boot-time ad carousel from the "banner" extra, then opens the activity chosen by the
 * "act" extra and finishes. parseIntent picks the target, parses the ads and, in single-ad mode,
 * trims the list to one ad rotated through a stored position. initViews wires the pager, dots and
 * skip button. Every way out goes through jumpToTarget, and the jumped flag lets it run only once.
 * A five-second countdown, the skip button, ad taps and onResume after a tap all lead there, and
 * autoJump records whether the user has already acted so that the countdown stops leaving on its
 * own.
 */
package com.prisavan.loginandregister;

import adapter.AdsPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.JumpHandler;
import com.prisavan.utils.OnViewClickListener;
import com.prisavan.utils.SharedPreferencesUtil;
import com.prisavan.view.RootAdsViewPager;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tfking_meconomist.R;

import java.util.Calendar;

import converter.BannerConverter;

public class AdvertisementOneActivity extends BaseActivity {
    private AdsPagerAdapter adapter;
    private TextView contentView;
    private View defaultAd;
    private View firecontrolAd;
    private TextView jumpButton;
    /**
     * Index of the ad to show in single-ad mode; it is read from the CurBootAdPosition preference
     * and written back, so successive launches rotate through the list.
     */
    private int bootAdPosition;
    private SharedPreferencesUtil.Editor prefsEditor;
    private HomeSelectCourse selectedCourse;
    private RootAdsViewPager adsPager;
    private Activity targetActivity;
    private boolean loggedIn;
    private LinearLayout indicatorLayout;
    private TextView titleView;
    private SharedPreferencesUtil prefs;
    private Context activityContext;
    /**
     * Set by the pager's touch listener; while true, the carousel tick leaves the page where it
     * is.
     */
    private boolean isTouching = false;
    /**
     * Seconds shown on the skip button, counted down once per second by countdownHandler from 5 to
     * 1.
     */
    private int countdown = 5;
    /**
     * Cleared once the user taps skip or an ad; after that the countdown no longer leaves, and
     * onResume does instead.
     */
    private boolean autoJump = true;
    /**
     * Guards jumpToTarget so the target is started and this activity finished only once, whichever
     * route gets there first.
     */
    private boolean jumped = false;
    private ADMData adData = null;
    /**
     * Chosen in parseIntent: the user's stored default course wins, else the first course of the
     * saved category, else it stays empty.
     */
    private String courseId = "";

    private OnViewClickListener jumpClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.id_jump) {
                // Logs the skip with record type "3" against the first ad's id, whichever page is
                // showing.
                MainActivity.addAdRecord(AdvertisementOneActivity.this.adData.getList().get(0).getId(), "3", "", AdvertisementOneActivity.this.activityContext, getClass().getSimpleName());
                AdvertisementOneActivity.this.autoJump = false;
                AdvertisementOneActivity.this.jumpToTarget();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);

        this.activityContext = context;
        initViews();

    }

    private void initViews() {
        // The general preferences file holds the login state, the boot-ad position and the saved
        // category.
        prefs = new SharedPreferencesUtil(context, null, Context.MODE_PRIVATE);
        this.loggedIn = this.prefs.getBoolean("login_state", false);

        bootAdPosition = prefs.getInt("CurBootAdPosition", 0);
        // The editor must exist before parseIntent runs, because single-ad mode writes the next
        // position through it.
        prefsEditor = prefs.edit();

        adapter = new AdsPagerAdapter();

        indicatorLayout = findViewById(R.id.root_ad_pager_indicator);
        adsPager = findViewById(R.id.root_ad_pager);

        // parseIntent needs adsPager, indicatorLayout and prefsEditor assigned above. It may
        // already call jumpToTarget, in which case later calls return early on jumped.
        parseIntent();
        // Ads are shown only when the global flag allows and at least one ad was parsed; every
        // other path leaves at once.
        if (App.showAds) {
            if (this.adData != null && this.adData.getList().size() > 0) {
                App.adShown = true;
                adsPager.setAdapter(adapter);
                adapter.setData(adData.getList());
                addIndicatorDots();
                selectIndicator(0);
                if (adData != null && adData.getList().size() > 1) {
                    // Start at a large multiple of the ad count so the pager can scroll endlessly
                    for (int i = 1073741823; i > adData.getList().size(); i--) {
                        // Example: with 3 ads, 1073741823 is itself divisible by 3 and is used;
                        // with 2 ads it is odd, so 1073741822 is used. Either way position % size
                        // is 0, so the first ad and the first dot line up.
                        if (i % adData.getList().size() == 0) {
                            adsPager.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    // A single ad stays at position 0 and gets no dots, since addIndicatorDots
                    // needs more than one ad.
                    adsPager.setCurrentItem(0);
                }
            } else {
                jumpToTarget();
            }
        } else {
            jumpToTarget();
        }

        adsPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnRootAdsItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Pager positions run far past the list size, so the modulo maps the tapped page
                // back to its ad; with 3 ads, position 1073741824 becomes index 1.
                index = index % adData.getList().size();
                autoJump = false;
                // A logged-out tap ignores the ad's destination and just goes to the target.
                if (!loggedIn) {
                    jumpToTarget();
                    return;
                }
                if (adData != null && adData.getList().size() > 0) {
                    ADMData.ListBean bean = adData.getList().get(index);
                    if (bean != null) {
                        // Logs the tap with record type "2" before navigating.
                        MainActivity.addAdRecord(bean.getId(), "2", "", activityContext, getClass().getSimpleName());
                        ViewPagerBanner banner = BannerConverter.convert(bean);
                        JumpParam jumpParam = new JumpParam(banner);
                        // JumpHandler runs on a separate thread. This activity stays until the
                        // page-id check below leaves, or until onResume sees autoJump cleared when
                        // the user comes back.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JumpHandler.getInstance().jump(context, jumpParam);
                            }
                        }).start();

                        // Only for page id "16" does this activity leave right away; for other
                        // destinations it leaves from onResume.
                        if (TextUtils.equals(jumpParam.getPageId(), "16")) {
                            jumpToTarget();
                        }
                    }
                }
            }
        });
        adsPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnRootAdsTouchListener() {
            @Override
            public void onTouchStateChanged(boolean isTouching) {
                AdvertisementOneActivity.this.isTouching = isTouching;
            }
        });
        adsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int index = 0;
                // An empty list would make the modulo divide by zero, so the index stays 0 in that
                // case.
                if (adData.getList().size() != 0) {
                    index = position % adData.getList().size();
                }
                selectIndicator(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        defaultAd = findViewById(R.id.default_ad);
        firecontrolAd = findViewById(R.id.bkw_firecontrol_ad);
        jumpButton = findViewById(R.id.id_jump);
        jumpButton.setOnClickListener(jumpClickListener);
        titleView = findViewById(R.id.id_tv_title);
        contentView = findViewById(R.id.id_tv_content);

        // Shows the starting countdown and posts the first tick one second later.
        updateSkipText();

        // Chooses between the two ad layouts, and each visibility change is mirrored to VdsAgent.
        if (showYearBanner()) {
            defaultAd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(defaultAd, View.GONE);
            firecontrolAd.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(firecontrolAd, View.VISIBLE);
        } else {
            firecontrolAd.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(firecontrolAd, View.GONE);
            defaultAd.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(defaultAd, View.VISIBLE);
        }
    }

    private boolean showYearBanner() {
        // The switch value is a fixed string that matches one of the cases, so this fills in the
        // title and text and returns true.
        switch ("com.tfking_meconomist") {
            case "cn.yutk_fire":
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_futures":
            case "cn.bkw_account_sub":
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_cpa":
            case "cn.bkw_securities":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_fire_control":
            case "cn.bkw_Junior_accountant":
            case "com.tfking_bank":
            case "com.tfking_bankrecruit":
            case "com.tfking_erjian":
            case "com.tfking_fund":
            case "com.tfking_futures":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_junioraccountant":
            case "com.tfking_maccounting":
            case "com.tfking_meconomist":
            case "com.tfking_securities":
            case "com.tfking_teacher":
            case "com.prisavan_registaccountanttfw":
                // The text is the current calendar year followed by the advertisement_content
                // string.
                String yearStr = Calendar.getInstance().get(Calendar.YEAR) + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(yearStr);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a skip or an ad tap, returning to this screen leaves at once; on the first resume
        // autoJump is still true, so the countdown keeps control.
        if (!this.autoJump) {
            jumpToTarget();
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String act = intent.getStringExtra("act");
            switch (act) {
                case "main":
                    // The instance is created only so that jumpToTarget can read its class for the
                    // Intent.
                    targetActivity = new MainActivity();
                    if (intent.getStringExtra("homeSelectCourse") != null && !intent.getStringExtra("homeSelectCourse").isEmpty()) {
                        // The selected course is kept so jumpToTarget can pass it on under the
                        // same extra name.
                        selectedCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                    }
                    break;
                case "login":
                    targetActivity = new ChooseLoginModeActivity();
                    break;
                case "selectSubject":
                    targetActivity = new SelectSubjectActivity();
                    break;
                case "selectExamin":
                    targetActivity = new SelectExaminActivity();
                    if ("com.bkquestionbank".equals("com.tfking_meconomist")) {
                        targetActivity = new SelectExaminTwoActivity();
                    }
                    break;
            }
        }

        if (intent != null) {
            // A null "banner" extra makes Gson return null, which takes the early-exit branch
            // below.
            adData = new Gson().fromJson(getIntent().getStringExtra("banner"), ADMData.class);
            if (adData == null || adData.getList().size() == 0) {
                this.jumpToTarget();
            } else if (MainActivity.isSingleAdMode() && adData != null && adData.getList() != null && adData.getList().size() > 0) {
                // Wraps the stored position: with 3 ads and a stored 3, it resets to 0, shows ad 0
                // and stores 1, so the next launch shows ad 1.
                if (bootAdPosition > adData.getList().size() - 1) {
                    bootAdPosition = 0;
                }
                // 只轮播一张
                ADMData.ListBean bean = adData.getList().get(bootAdPosition);
                adData.getList().clear();
                adData.getList().add(bean);

                bootAdPosition++;
                prefsEditor.putInt("CurBootAdPosition", bootAdPosition);
                prefsEditor.apply();

                // One ad needs no dots, and the pager is locked against swiping.
                indicatorLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(indicatorLayout, View.GONE);
                if (adData.getList().size() == 1) {
                    adsPager.setNoScroll(true);
                }
            }
        }
        // The default course lives in a per-user preferences file named after the user's uid.
        String defaultCourse = new SharedPreferencesUtil(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE).getString("default_course", "");

        HomeSelectCourse homeSelectCourse = null;
        String selectCourseJson = prefs.getString("App_category", null);
        if (!TextUtils.isEmpty(selectCourseJson)) {
            homeSelectCourse = new Gson().fromJson(selectCourseJson, HomeSelectCourse.class);
        }

        if (!TextUtils.isEmpty(defaultCourse)) {
            // The stored default course is a single CourseListBean in JSON, and its id takes
            // priority over the saved category.
            courseId = new Gson().fromJson(defaultCourse, HomeSelectCourse.CourseListBean.class).getId();
        } else if (homeSelectCourse != null && homeSelectCourse.getCourseList() != null && homeSelectCourse.getCourseList().size() > 0) {
            courseId = homeSelectCourse.getCourseList().get(0).getId();
        }
    }

    private void jumpToTarget() {
        if (this.jumped) {
            return;
        }
        // Every route out of this screen lands here; only the class of targetActivity is used.
        Intent intent = new Intent(this, this.targetActivity.getClass());
        if (this.selectedCourse != null) {
            intent.putExtra("homeSelectCourse", new Gson().toJson(this.selectedCourse));
        }
        // jumped is set before startActivity, so any later call from the countdown, onResume or a
        // tap returns at the top.
        this.jumped = true;
        startActivity(intent);
        finish();
    }

    private void updateSkipText() {
        // The label is 跳过 followed by the remaining seconds, e.g. 跳过5s at the start.
        String skipText = "跳过" + this.countdown + "s";
        this.jumpButton.setText(skipText);
        if (this.countdownHandler != null) {
            // Each tick is posted one second ahead; handleMessage either counts down and calls
            // back here or, at 1, leaves.
            this.countdownHandler.sendEmptyMessageDelayed(1001, 1000L);
        }
    }

    /**
     * It appears below the methods, but as a field initializer it is assigned before onCreate
     * runs, so updateSkipText sees it as non-null.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                // Trace: the label shows 5, 4, 3, 2 and 1 at one-second steps, and the tick one
                // second after 1 calls jumpToTarget, about five seconds in all. If autoJump was
                // cleared, no further tick is posted and the label stays at 1.
                if (AdvertisementOneActivity.this.countdown == 1) {
                    if (AdvertisementOneActivity.this.autoJump) {
                        AdvertisementOneActivity.this.jumpToTarget();
                    }
                } else {
                    AdvertisementOneActivity.this.countdown--;
                    AdvertisementOneActivity.this.updateSkipText();
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing by default.
            return false;
        }
    });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming Back means it cannot leave the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.countdownHandler != null) {
            this.countdownHandler.removeMessages(1001);
            // Nulling the handler makes updateSkipText stop posting if it runs after destruction.
            this.countdownHandler = null;
        }
    }

    /**
     * Bound to the main looper so the task changes the pager on the UI thread.
     */
    private Handler carouselHandler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // A tick that lands during a touch leaves the page as it is but still schedules the
            // next one. A list with one ad ends the carousel until the window is attached again.
            if (AdvertisementOneActivity.this.adData.getList().size() > 1) {
                if (!AdvertisementOneActivity.this.isTouching) {
                    int currentIndex = AdvertisementOneActivity.this.adsPager.getCurrentItem();
                    // Smooth-scrolls one page forward; the very large starting position leaves
                    // room for a practically endless number of steps.
                    AdvertisementOneActivity.this.adsPager.setCurrentItem(currentIndex + 1, true);
                }
                AdvertisementOneActivity.this.carouselHandler.postDelayed(this, 2000L);
            }
        }
    };

    private void selectIndicator(int currentPage) {
        // Highlights the dot at currentPage and resets the rest; with no dots, as for a single ad,
        // the loop does nothing.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View view = indicatorLayout.getChildAt(i);
            if (i == currentPage) {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    private void addIndicatorDots() {
        if (adData != null && adData.getList().size() > 1) {
            for (int i = 0; i < adData.getList().size(); i++) {
                View view = new View(this);
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
                // Sizes are raw pixels: dots of 20 by 20 with 10 pixels on each side.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                layoutParams.setMargins(10, 0, 10, 0);
                view.setLayoutParams(layoutParams);
                indicatorLayout.addView(view);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollTask != null && carouselHandler != null) {
            // The carousel starts when the window attaches and is removed on detach, so no ticks
            // run against a detached pager.
            carouselHandler.post(autoScrollTask);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollTask != null && carouselHandler != null) {
            carouselHandler.removeCallbacks(autoScrollTask);
        }
    }
}
