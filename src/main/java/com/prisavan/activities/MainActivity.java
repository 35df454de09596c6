/*
 * Runs the main screen: a bottom tab bar drawn in a RecyclerView, above a content frame whose
 * fragment is replaced each time a tab is chosen. onCreate reads screen metrics, the saved course
 * and the intent extras. In offline mode it asks for tab 6 at once; otherwise it takes exam and
 * course data from the intent, a cached category or the server and passes it to parseMainBar,
 * which builds the tab list, picks the tab and the current course, then calls switchFragment and
 * handleJumpParam. Much state is static or kept in App, above all App.pendingShowTag, which
 * onResume, switchFragment and parseMainBar read and reset to -1. Static helpers fetch and show
 * ads, allow each guide name once, and test a fixed string against lists of names.
 */
package com.prisavan.activities;

import adapter.MainBarAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeMicroClassFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.HttpRequestUtils;
import com.prisavan.utils.JumpHandler;
import com.prisavan.utils.ListUtils;
import com.prisavan.utils.NetworkUtils;
import com.prisavan.utils.PageTypeUtils;
import com.prisavan.utils.SharedPreferencesUtil;
import com.prisavan.view.CustomToast;
import com.prisavan.view.MessageDialog;
import com.prisavan.view.MyScrollView;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;
import com.tfking_meconomist.R;

import dialog.AdDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled once in onCreate from the default display; the dp sizes are pixels divided by
     * density, cut to int.
     */
    public static int screenWidth, screenHeight, screenWidthDp, screenHeightDp, densityDpi;//屏幕尺寸
    public static float density;

    private FrameLayout contentLayout;
    /**
     * The tab views that setSelectedBar last marked as selected, so the next call can unmark them
     * first.
     */
    private TextView selectedTextView;
    private LinearLayout selectedLayout;
    private ImageView selectedImageView;
    private int previousTag = Integer.MIN_VALUE;

    /**
     * The two buttons of the offline bar; initView routes their clicks to onClick.
     */
    private LinearLayout homeBarLayout, myBarLayout;
    /**
     * Static, and assigned in initView; offline mode shows offlineLayout, and onNewIntent makes
     * mainMenuLayout visible again.
     */
    public static LinearLayout offlineLayout, mainMenuLayout;
    private List<HomeSelectCourse.CourseListBean> courseList;//当前选择的考试课程列表
    /**
     * Per-user preference file named "user_" plus the uid; its "default_course" entry holds the
     * last chosen course as JSON.
     */
    private SharedPreferencesUtil userPreferences;
    /**
     * Default preference file, created only on the online path of onCreate; handleMessage writes
     * the cached category into it under "App_category".
     */
    public SharedPreferencesUtil defaultPreferences;
    private RecyclerView mainBarRecyclerView;
    /**
     * Exam data that drives the tabs and courses; replaced from the intent, the cache, a server
     * reply or a handler message, and getTemplateId puts an empty placeholder with template 0 in
     * its place when it is null.
     */
    public static HomeSelectCourse homeSelectCourse;//选择课程
    /**
     * Static references that switchFragment reassigns to a new instance each time their tab opens;
     * showNotificationDialog calls into homeFragment.
     */
    public static HomeFragment homeFragment;
    public static ClassFragment classFragment;
    public static MyClassFragment myClassFragment;//我的课程
    public ModuleHomeFragment1 moduleHomeFragment;
    public LiveFragmentNew liveFragment;
    /**
     * Recreated by every initMainBar call; onRedDotResponse only updates it when it is not null.
     */
    public static MainBarAdapter mainBarAdapter;
    /**
     * Course handed as JSON to the home fragments of tab 1; set in onCreate from the saved course,
     * then by parseMainBar.
     */
    public static HomeSelectCourse.CourseListBean selectedCourse;

    public static Map<String, Boolean> guideMap = new HashMap<String, Boolean>() {
        {
            put("首页", true);
            put("考点练习", true);
            put("历年真题", true);
            put("模拟测试", true);
            put("每日一练", true);
            put("考前押题", true);
            put("高频题库", true);
            put("章节课", true);
            put("精选", true);
            put("我的", true);
            put("推广中心", true);
            put("题库", true);
            put("热卖", true);
            put("学习", true);
            put("发现", true);
            put("微课堂", true);
            put("干货", true);
        }
    };//首页引导每个功能只出现一次
    public static boolean isFirstShow = true; //是否第一次显示

    public static boolean reloadHome = true;//首页内容重新加载标识

    private MineFragment mineFragment;
    private MyFragment myFragment;
    private BkktMyFragment bkktMyFragment;
    private FeaturedCourseFragment featuredCourseFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;

    /**
     * Holds the last red-dot answer; "1" in the reply sets it, any other value clears it.
     */
    private boolean showRedDot = false;//是否显示消息推送小红点
    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the activity is
     * paused.
     */
    public static boolean isForeground = false;
    /**
     * Counts re-requests made by parseMainBar when no tab list exists; it is only ever incremented
     * here, so at most two such re-requests happen in the activity's lifetime.
     */
    private int retryCount = 0;

    /**
     * -1 means nothing is pending; handleMessage reads it to pick the tab and then resets it.
     */
    private int pendingShowTag = -1;//切换考试后，选择的考试在支持考试列表时要用到的值

    /**
     * 跳转过来的考试categoryId、课程courseId
     */
    private String jumpCategoryId, jumpCourseId;
    /**
     * Taken from the "tag" extra, 2 when the extra is absent.
     */
    public int entryTag;
    public static boolean isCreated = false;
    /**
     * Tab entries; parseMainBar either refills it with fixed entries or replaces it with the
     * server list, and its size sets the grid's column count.
     */
    public List<MainBarList> mainBarList = new ArrayList<>(); //首页底部bar集合
    public static int pageIndex;

    /**
     * The per-user file is opened before the saved course is read, since the file name needs the
     * uid; the offline and online branches differ only in where the exam data comes from and
     * whether any request is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ties later analytics events to the signed-in user before any view is shown.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        MainActivity.screenWidth = metrics.widthPixels;// 屏幕宽度（像素）
        MainActivity.screenHeight = metrics.heightPixels;// 屏幕高度（像素）
        MainActivity.densityDpi = metrics.densityDpi;// 屏幕密度dpi
        MainActivity.density = metrics.density;
        // Example: a 1080 by 2160 pixel screen at density 3.0 gives 360 by 720 dp.
        MainActivity.screenWidthDp = (int) (screenWidth / density);// 屏幕宽度（dp）
        MainActivity.screenHeightDp = (int) (screenHeight / density);// 屏幕高度（dp）
        String name = "user_" + App.getUser(context).getUid();
        userPreferences = new SharedPreferencesUtil(context, name, Context.MODE_PRIVATE);
        selectedCourse = new Gson().fromJson(userPreferences.getString("default_course", ""), HomeSelectCourse.CourseListBean.class);
        Intent intent = getIntent();
        // Kept for callers; 2 is used when the launching intent has no "tag" extra.
        this.entryTag = intent.getIntExtra("tag", 2);//默认进来
        isCreated = true;
        // The static offline flag is read by switchFragment to highlight the offline bar.
        App.isOffline = intent.getBooleanExtra("offlineTag", false);
        // 1 means "show the first tab of the list" once parseMainBar runs.
        int learn = intent.getIntExtra("showtag", 1);//默认进来

        // Offline mode uses the course data App already holds and makes no network request.
        if (App.isOffline) {//离线缓存 走离线逻辑
            initView();
            offlineLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            homeSelectCourse = App.getInstance().homeSelectCourse;//得到设置课程列表
            switchFragment(6);
        } else {
            defaultPreferences = new SharedPreferencesUtil(context, null, Context.MODE_PRIVATE);
            // Gson returns null when the extra is missing, which sends control to
            // requestCourseInfo below.
            homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
            initView();
            // Version check runs on every online start; user info is refreshed only when App asks
            // for it.
            App.getInstance().checkVersion();
            if (App.needRefresh) {
                App.getInstance().refreshUserInfo();
            }
            App.getInstance().setMainActivity(this);
            // The intent data is used directly only when it has courses and a non-empty bar list;
            // otherwise the server, or the cache, supplies it.
            if (homeSelectCourse != null && !ListUtils.isEmpty(homeSelectCourse.getCourseList()) && !homeSelectCourse.isEmptyBarList()) {
                parseMainBar(learn);
            } else {//导航底栏为空，则需要去接口重新获取
                requestCourseInfo(learn);
            }

            // The binding request goes out only when analytics is turned on in App.
            if (App.getInstance().gioEnabled) {
                addGioMessage();
            }
        }

        // When a category id is given with course data, and no course or a different one is
        // selected, the course matching jumpCourseId replaces selectedCourse. The loop does not
        // stop at the first match, so the last match wins.
        jumpCategoryId = intent.getStringExtra("categoryId");
        jumpCourseId = intent.getStringExtra("courseId");
        if (!TextUtils.isEmpty(jumpCategoryId) && homeSelectCourse != null && homeSelectCourse.getCourseList() != null) {
            if (selectedCourse == null || !selectedCourse.getId().equals(jumpCourseId)) {
                for (HomeSelectCourse.CourseListBean course : homeSelectCourse.getCourseList()) {
                    if (jumpCourseId.equals(course.getId())) {
                        selectedCourse = course;
                    }
                }
            }
        }
    }

    /**
     * A reused activity gets the new extras here; the old bar and fragment stay until the course
     * request below answers.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // Stored so later getIntent calls, such as the "isClass" read in switchFragment, see the
        // new extras.
        setIntent(intent);
        int learn = intent.getIntExtra("showtag", 1);//默认进来
        mainMenuLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mainMenuLayout, View.VISIBLE);
        homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
        jumpCategoryId = intent.getStringExtra("categoryId");
        jumpCourseId = intent.getStringExtra("courseId");

        // With App.pendingShowTag at 9528, the value is passed on so parseMainBar skips the saved
        // default course and switchFragment shows tab 5.
        if (App.pendingShowTag == 9528) {
            learn = 9528;
        }
        // Called whatever the extras hold, so the bar and the course are rebuilt from fresh data.
        requestCourseInfo(learn);
    }

    /**
     * Clears the foreground flag and lets App release what it holds for this screen before the
     * download listener is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
        App.getInstance().onMainDestroy();
        App.getInstance().cleanUp();
        Beta.unregisterDownloadListener();
    }

    /**
     * 获取课程信息
     */
    public void requestCourseInfo(final int firstLearn) {
        // The literal "1107" holds no comma, so this branch runs: the cached category is used if
        // present, else it is requested, and the method returns before the user-interest request
        // below.
        if (!"1107".contains(",")) {
            SharedPreferencesUtil preferences = new SharedPreferencesUtil(context, null, Context.MODE_PRIVATE);
            // JSON cached by handleMessage after an earlier category reply.
            String App_category = preferences.getString("App_category", null);
            if (TextUtils.isEmpty(App_category)) {
                // The reply comes back as a handler message with what 1824, which handleMessage
                // caches and parses.
                SelectSubjectActivity.requestCategory(this.context, handler, "1107");
            } else {
                // Cached data is parsed at once, so no loading indicator is shown on this path.
                homeSelectCourse = new Gson().fromJson(App_category, HomeSelectCourse.class);
                parseMainBar(firstLearn);
            }

            return;
        }
        // Session id, uid and market identify the user for the interest-course request.
        Map<String, String> map = new HashMap<>();
        map.put("sessionid", App.getUser(context).getSessionid());
        map.put("uid", App.getUser(context).getUid());
        map.put("market", App.market);
        // Both callbacks hide the loading indicator again.
        showLoading(false);
        HttpRequestUtils.request(context, requestTag, App.baseUrl + "/exam/findUserInterestCourse", "【首页】第四步_获取首页顶部选择的考试及科目", map,
                response -> onCourseInfoResponse(firstLearn, response), error -> onCourseError(error));

    }

    /**
     * Only hides the loading indicator and shows a network error; no retry is made.
     */
    private void onCourseError(VolleyError error) {
        hideLoading();
        showToast(R.string.network_error);
    }

    /**
     * 获取考试及科目
     *
     * @param response
     */
    private void onCourseInfoResponse(int showLearning, String response) {
        // Loading is hidden first so it clears whatever the reply holds; a non-zero errcode leaves
        // everything unchanged.
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errcode = jsonObject.optInt("errcode");
            if (errcode == 0) {
                JSONArray arr = jsonObject.optJSONArray("courseList");
                // Membership is read only for the course App holds as current; other entries are
                // skipped.
                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject course = arr.getJSONObject(i);
                        String courseId = course.optString("id");
                        if (App.getInstance().currentCourse != null && !TextUtils.isEmpty(App.getInstance().currentCourse.getId())) {
                            if (courseId.equals(App.getInstance().currentCourse.getId())) {
                                // Example: for current course id "12", an entry
                                // {"id":"12","isMember":"1"} sets App.isMember and
                                // App.memberCourseId "12"; "0" clears both; an entry without the
                                // field leaves them unchanged.
                                if (course.has("isMember")) {
                                    if (course.optString("isMember").equals("1")) {
                                        App.isMember = true;
                                        App.memberCourseId = courseId;
                                    } else {
                                        App.isMember = false;
                                        App.memberCourseId = "";
                                    }
                                }
                            }
                        }
                    }
                }
                //设置课程
                JSONObject interestExam = jsonObject.optJSONObject("interestExam");
                // The exam object replaces homeSelectCourse, and the top-level isShowUnit value is
                // copied onto it.
                homeSelectCourse = new Gson().fromJson(interestExam.toString(), HomeSelectCourse.class);
                homeSelectCourse.setIsShowUnit(jsonObject.optInt("isShowUnit"));
                JSONArray appTabbarList = jsonObject.optJSONArray("appTabbarList");
                // The bar list is replaced only when the reply has at least one tab, so an empty
                // or missing list keeps the previous entries.
                if (appTabbarList != null && appTabbarList.length() > 0) {
                    mainBarList.clear();
                    for (int i = 0; i < appTabbarList.length(); i++) {
                        MainBarList bean = new Gson().fromJson(appTabbarList.opt(i).toString(), MainBarList.class);
                        mainBarList.add(bean);
                    }
                    homeSelectCourse.setAppTabbarList(mainBarList);
                }
                boolean isSupport = true;

                // Compares the returned categoryId with the comma-separated ids in the literal;
                // "1107" has no comma, so isSupport stays true and the check is skipped.
                if ("1107".contains(",")) {
                    //判断返回的考试categoryId是否在支持列表中
                    String categoryId = String.valueOf(homeSelectCourse.getCategoryId());
                    isSupport = false;
                    String[] supportCategoryIds = "1107".split(",");
                    for (String supportId : supportCategoryIds) {
                        if (supportId.equals(categoryId)) {
                            isSupport = true;
                            break;
                        }
                    }
                }
                if (!isSupport && "1107".contains(",")) {
                    //切换到不支持的考试
                    Intent intent = new Intent(context, SelectExaminActivity.class);
                    // Two different literals are compared, so the plain SelectExaminActivity
                    // intent is the one started.
                    if ("com.bkquestionbank".equals("com.tfking_meconomist")) {
                        startActivity(new Intent(context, SelectExaminTwoActivity.class));
                    } else {
                        startActivity(intent);
                    }
                    return;
                }


                // Posting to the handler defers the bar parse until after this callback returns,
                // on the handler's thread.
                handler.post(
                        () -> onCourseInfoLoaded(showLearning)
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 请求完页面信息后设置UI信息展示
     *
     * @param firstLearn 要显示的底部tab类型
     */

    private void onCourseInfoLoaded(int firstLearn) {
        // Only delegates, with categoryId "0" so the first course is picked unless a saved default
        // overrides it.
        parseMainBar(firstLearn);
    }

    /**
     * 我是否有班级课程
     *
     * @param categoryId
     */

    public void requestClassTabbar(String categoryId) {
        // Asks the server whether the given exam has class features; the loading indicator shows
        // until a callback hides it.
        Map<String, String> map = new HashMap<>();
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        showLoading(false);
        HttpRequestUtils.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", map,
                response -> onClassTabbarResponse(categoryId, response), error -> onClassTabbarError(error));
    }

    /**
     * Hides loading and shows a network error; App.pendingShowTag is left as it was.
     */
    private void onClassTabbarError(VolleyError error) {
        hideLoading();
        showToast(R.string.network_error);
    }

    /**
     * The reply is acted on only when errcode is 0 and an "isShow" field exists; other replies
     * only hide loading.
     */
    private void onClassTabbarResponse(String categoryId, String response) {
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errcode = jsonObject.optInt("errcode");
            if (errcode == 0) {
                if (jsonObject.has("isShow")) {
                    String isShow = jsonObject.optString("isShow");
                    if (isShow.equals("1")) { //拥有班级权限


                        List<HomeSelectCourse.CourseListBean> classCourses = new ArrayList<>();
                        // With a pending class course, a one-item list is passed to
                        // SelectSubjectActivity and the course is cleared so it opens once;
                        // without one, the pending tab is dropped.
                        if (App.classCourse != null) {
                            classCourses.add(App.classCourse);
                            SelectSubjectActivity.start(context, classCourses, categoryId, 0, -2);
                            App.classCourse = null;
                        } else {
                            App.pendingShowTag = -1;
                        }
                    } else {
                        // Without class access, a dialog offers contact with support or dismissal,
                        // and the pending tab is dropped in either case.
                        showMessageDialog(null, "暂无班级学习功能模块，如有疑问请联系客服", "联系客服",
                                new MessageDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int which, View dialog) {//联系客服
                                        // The chat opens only with a network connection; the map
                                        // fills the chat's default user fields from the signed-in
                                        // user.
                                        if (NetworkUtils.isConnected(MainActivity.this)) {
                                            String uid = App.getUser(context).getUid();
                                            Map<String, String> map = new HashMap<>();
                                            map.put("sdk_token", uid);
                                            map.put("nick_name", App.getUser(context).getNickname());//昵称
                                            map.put("cellphone", App.getUser(context).getUsername());//手机号
                                            map.put("description", "用户");
                                            UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                            builder.setdefaultUserInfo(map);
                                            //打开聊天界面方法
                                            UdeskSDKManager.getInstance().entryChat(MainActivity.this.context, builder.build(), uid);
                                        } else {
                                            hideLoading();
                                            showToast(R.string.network_error);
                                        }

                                    }
                                }, "我知道了", new MessageDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(int which, View dialog) {
                                        hideLoading();
                                    }
                                });
                        // Reset right after the dialog is shown, before any button is pressed.
                        App.pendingShowTag = -1;
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取小红点是否显示
     *
     * @param categoryId 考试id
     * @param redDot     类型
     */

    public void requestRedDot(String categoryId, String redDot) {
        // Uses the same endpoint as requestClassTabbar, adding uid, session id and a type;
        // initMainBar passes type "8".
        Map<String, String> map = new HashMap<>();
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        map.put("uid", App.getUser(context).getUid());
        map.put("sessionid", App.getUser(context).getSessionid());
        map.put("type", redDot);
        showLoading(false);
        HttpRequestUtils.request(context, requestTag, App.baseUrl + "/exam/findClassTabbar", "【首页】获取该考试是否有班级", map,
                response -> onRedDotResponse(response), error -> onRedDotError(error));
    }

    private void onRedDotResponse(String response) {
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errcode = jsonObject.optInt("errcode");
            if (errcode == 0) {
                //小红点是否显示
                if (jsonObject.has("redDot") && "1".equals(jsonObject.optString("redDot"))) {
                    showRedDot = true;
                } else {
                    showRedDot = false;
                }

                // The adapter is static and may not exist yet, so the flag is applied only when it
                // does.
                if (mainBarAdapter != null) {
                    mainBarAdapter.setRedDotVisible(showRedDot);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides loading and shows a network error; the dot keeps its previous state.
     */
    private void onRedDotError(VolleyError error) {
        hideLoading();
        showToast(R.string.network_error);
    }

    /**
     * 底部tab
     *
     * @param learn  选中的tab类型
     * @param isShow 是否显示小红点
     */

    public void initMainBar(final int learn, boolean isShow, boolean isSwitchExaminPage) {

        // An empty or null list shows an unknown-error toast and leaves the old adapter in place.
        if (!(mainBarList == null || mainBarList.size() <= 0)) {
            // One column per tab keeps every tab on one row; example: four tabs give four equal
            // columns.
            GridLayoutManager manage = new GridLayoutManager(this, mainBarList.size());
            mainBarRecyclerView.setLayoutManager(manage);
            RecyclerView.RecycledViewPool recycledViewPool = mainBarRecyclerView.getRecycledViewPool();
            // Lets up to 10 views of view type 0 be kept for reuse.
            recycledViewPool.setMaxRecycledViews(0, 10);
            mainBarRecyclerView.setRecycledViewPool(recycledViewPool);
            // A new adapter is built on each call with the tab to select, the template id and the
            // red-dot and switch flags.
            mainBarAdapter = new MainBarAdapter(learn, context, mainBarList, getTemplateId(), isShow, isSwitchExaminPage);
            mainBarRecyclerView.setAdapter(mainBarAdapter);
            // The red dot is fetched again each time the bar is rebuilt, for the current exam's
            // category.
            requestRedDot(String.valueOf(MainActivity.homeSelectCourse.getCategoryId()), "8");
            mainBarAdapter.setOnItemClickListener(new MainBarAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // A tap on the tab already shown in App.currentTab does nothing; other taps
                    // select the tab in the adapter and then swap the fragment.
                    if (!(App.currentTab == Integer.valueOf(mainBarList.get(position).getType()))) {

                        mainBarAdapter.setSelectedType(Integer.valueOf(mainBarList.get(position).getType()));
                        switchFragment(Integer.valueOf(mainBarList.get(position).getType()));

                    }

                }

                @Override
                public void onScrollTop(View v) {//置顶
                    // Scrolls the current fragment's scroll view with id home_scrollview to the
                    // top when the fragment has one; other fragments are left as they are.
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
                    View view = fragment.getView();
                    MyScrollView scroll = view.findViewById(R.id.home_scrollview);
                    if (scroll != null) {
                        scroll.fullScroll(View.FOCUS_UP);
                    }
                }
            });
        } else {
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Shorthand with no red dot and the switch-page flag off.
     */
    public void initMainBar(final int learn) {
        initMainBar(learn, false, false);

    }
    /**
     * Exposes the static adapter so fragments can change the bar.
     */
    public MainBarAdapter getMainBarAdapter(){
        return  mainBarAdapter;
    }

    /**
     * 解析bar
     *
     * @param showLearning
     */
    private void parseMainBar(int showLearning, String categoryId) {
        // Without courses there is nothing to show, so the exam selection screen is started
        // instead.
        if (homeSelectCourse == null || ListUtils.isEmpty(homeSelectCourse.getCourseList())) {
            FileLogger.error("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            startActivity(new Intent(context, SelectExaminActivity.class));
            return;
        }
        // Templates 1, 3 and 4 use four fixed tabs each; any other template uses the list from the
        // server data.
        int templateId = getTemplateId();
        switch (templateId) {
            case 1:
                mainBarList.clear();
                mainBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "学习", 1));
                mainBarList.add(new MainBarList(R.drawable.main_icon_micro_class_selector, "微课堂", 14));
                mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector1, "精选", 4));
                mainBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                break;
            case 3://教培
                mainBarList.clear();
                mainBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "发现", 1));
                mainBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                mainBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                mainBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
                break;
            case 4://刷题
                mainBarList.clear();
                mainBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                mainBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                mainBarList.add(new MainBarList(R.drawable.main_icon_gan_huo_selector, "干货", 16));
                mainBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                break;
            default:
                // The server list is taken by reference, so a null list leads to the retry below.
                mainBarList = homeSelectCourse.getAppTabbarList();
                break;
        }
        // Example: the first null list sends a request and sets the count to 1, the second sets it
        // to 2, and a third shows only the error toast.
        if (mainBarList == null) {//底部bar无数据，重新请求选择课程接口
            if (retryCount < 2) {//避免出现无限请求接口的情况
                requestCourseInfo(1);
                retryCount++;
            } else {
                showToast(R.string.unknown_error);
            }
            return;
        } else {
            if (mainBarList.size() > 0) {
                // Example: template 3 with showLearning 1 selects "发现", whose type is 1; a server
                // list starting with type 8 would select 8.
                if (showLearning == 1) {
                    showLearning = Integer.parseInt(mainBarList.get(0).getType());
                } else {
                    // A requested tab missing from the list falls back to the first tab; example:
                    // template 1 (types 1, 14, 4, 6) with showLearning 15 selects 1.
                    boolean isSupport = false;
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (showLearning == Integer.parseInt(mainBarList.get(i).getType())) {
                            break;
                        } else if (i == mainBarList.size() - 1) {
                            isSupport = true;
                        }
                    }
                    if (isSupport) {//切换后默认显示tab
                        showLearning = Integer.parseInt(mainBarList.get(0).getType());
                    }
                }
                initMainBar(showLearning);
            } else {
                showToast(R.string.unknown_error);
            }
        }
        // Shares the parsed data with App, where offline mode and other screens read it.
        App.getInstance().homeSelectCourse = homeSelectCourse;
        courseList = homeSelectCourse.getCourseList();
        int index = 0;
        // The second argument is matched against course ids; "0" or empty keeps index 0, and an id
        // with no match also keeps index 0.
        if (!("0".equals(categoryId) || TextUtils.isEmpty(categoryId))) {
            for (int i = 0; i < courseList.size(); i++) {
                if (categoryId.equals(courseList.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        selectedCourse = App.getInstance().currentCourse = courseList.get(index);
        String name = "user_" + App.getUser(context).getUid();
        SharedPreferencesUtil preferences = new SharedPreferencesUtil(context, name, Context.MODE_PRIVATE);
        // A saved default course wins when its id is in the current list, except when showLearning
        // is 9528.
        String jsonStr = preferences.getString("default_course", null);
        if (!TextUtils.isEmpty(jsonStr) && showLearning != 9528) {
            HomeSelectCourse.CourseListBean course = new Gson().fromJson(jsonStr, HomeSelectCourse.CourseListBean.class);
            for (HomeSelectCourse.CourseListBean course1 : homeSelectCourse.getCourseList()) {
                if (course1.getId().equals(course.getId())) {
                    App.getInstance().currentCourse = course;
                    selectedCourse = course;
                    break;
                }
            }
        }

        // Each listed value opens the tab of the same number; any other value, such as 3, opens
        // tab 1, and 9528 opens tab 5.
        switch (showLearning) {
            case 1:
                switchFragment(1);
                break;
            case 2:
                switchFragment(2);
                break;
            case 4:
                switchFragment(4);
                break;
            case 5:
                switchFragment(5);
                break;
            case 6:
                switchFragment(6);
                break;
            case 7:
                switchFragment(7);
                break;
            case 8://题库
                switchFragment(8);
                break;
            case 9:
                switchFragment(9);
                break;
            case 10:
                switchFragment(10);
                break;
            case 11://视频
                switchFragment(11);
                break;
            case 12://题库
                switchFragment(12);
                break;
            case 13://直播
                switchFragment(13);
                break;
            case 14://微课堂
                switchFragment(14);
                break;
            case 15:
                switchFragment(15);
                break;
            case 16://干货
                switchFragment(16);
                break;
            case 19:
                switchFragment(19);
                break;
            default:
                if (showLearning == 9528) {
                    switchFragment(5);
                } else {
                    switchFragment(1);
                    break;
                }
                break;
        }

        // Runs after the tab is shown so a saved jump can open its target on top of the main
        // screen.
        handleJumpParam();

    }

    /**
     * "0" makes the course loop above keep index 0.
     */
    private void parseMainBar(int showLearning) {
        parseMainBar(showLearning, "0");
    }

    @Override
    protected void handleMessage(Message msg) {
        // what 1824 carries the category data from requestCategory. It is cached as JSON under
        // "App_category" in the default file, where it is read, before the bar is parsed. A null
        // obj still consumes the message without any change.
        if (msg.what == 1824) {
            if (msg.obj != null) {
                homeSelectCourse = ((HomeSelectCourse) msg.obj);
                SharedPreferencesUtil.Editor edit = defaultPreferences.edit();
                edit.putString("App_category", new Gson().toJson(homeSelectCourse));

                edit.apply();
                // The pending tab is used once, together with jumpCourseId as the course to pick,
                // and then cleared.
                if (pendingShowTag != -1) {//切换考试后，选择的考试在支持考试列表时要用到的值
                    parseMainBar(pendingShowTag, jumpCourseId);
                    pendingShowTag = -1;
                } else {
                    parseMainBar(1);
                }
            }
            return;
        }
        super.handleMessage(msg);
    }

    /**
     * 处理保存的跳转参数
     */
    private void handleJumpParam() {
        // The saved jump is followed only for a signed-in user who is not a visitor; otherwise it
        // stays saved for a later call.
        if (AppPrefs.getInstance().hasJumpParam(this)) {
            //是否已经登录了
            SharedPreferencesUtil preferences = new SharedPreferencesUtil(context, null, Context.MODE_PRIVATE);
            boolean isLogin = preferences.getBoolean("login_state", false);
            if (isLogin && !App.isVisitor) {
                JumpParam param = AppPrefs.getInstance().getJumpParam(context);
                if (param != null) {
                    // The flag is cleared before jumping so the same jump is not followed twice.
                    AppPrefs.getInstance().setHasJumpParam(context, false);
                    JumpHandler.getInstance().jump(context, param);
                }
            }
        }
    }

    /**
     * Returns true once per known guide name and false after that; example: the first
     * checkFirstShow("首页") returns true, the second returns false, and an unknown name returns
     * false with no change.
     */
    public static boolean checkFirstShow(String type) {
        if (guideMap.containsKey(type)) {
            // A reset request from App marks every name as unseen again, then clears the request.
            if (App.resetGuide) {
                for (String s : guideMap.keySet()) {
                    guideMap.put(s, true);
                }
                App.resetGuide = false;
            }
            for (String s : guideMap.keySet()) {
                if (s.equals(type)) {
                    boolean isFirst = guideMap.get(s);
                    guideMap.put(s, false);
                    return isFirst;
                }
            }
        }
        return false;
    }

    /**
     * 获取广告列表信息
     *
     * @param isFirst 是否第一次进入应用
     */
    public static void requestAdList(String isFirst, String categoryid, String courseid, String version, String pageType, final Context context) {
        // The page name serves both as the request tag and as the guide key checked below.
        String type = PageTypeUtils.getPageName(pageType);
        Map<String, String> map = new HashMap<>(16);
        map.put("type", isFirst);
        map.put("market", App.market);
        map.put("categoryid", categoryid);
        map.put("courseid", courseid);
        map.put("uid", App.getUser(context).getUid());
        map.put("version", version);
        map.put("pageType", pageType);
        // A pending ad change forces one request and is then cleared; otherwise the request is
        // sent only the first time this page name is checked.
        if (App.adChanged) {
            map.put("isChange", "1");
            App.adChanged = false;
        } else {
            if (!checkFirstShow(type)) {
                return;
            } else {
                map.put("isChange", "0");
            }
        }
        // The reply is handled statically with the passed context, so the activity instance is not
        // needed.
        HttpRequestUtils.request(context, type, App.baseUrl + "/userInfo/getAdList", "【首页】获取广告列表", map, response -> onAdListResponse(context, response),
                error -> onAdListError(context, error));

    }

    private static void onAdListResponse(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errcode = jsonObject.optInt("errcode");
            if (errcode == 0) {
                // The whole reply is parsed into ADMData; a dialog appears only when the list
                // holds at least one ad.
                ADMData ads = new Gson().fromJson(response, ADMData.class);
                if (ads != null && ads.getList().size() > 0) {
                    showAdDialog(ads.getList(), context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a network-error toast through the given context.
     */
    private static void onAdListError(Context context, VolleyError error) {
        Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * 添加广告记录
     *
     * @param id   广告id
     * @param event 广告事件类型
     */
    public static void addAdRecord(String id, String event, String pageType, final Context context, String tag) {
        // Sends the ad id, the event and the page type with the user and market.
        Map<String, String> map = new HashMap<>(16);
        map.put("market", App.market);
        map.put("uid", App.getUser(context).getUid());
        map.put("id", id);
        map.put("event", event);
        map.put("pageType", pageType);
        // The reply is ignored, and only a network failure shows a toast.
        HttpRequestUtils.request(context, tag, App.baseUrl + "/userInfo/addAdRecord", "添加广告记录", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    jsonObject.optInt("errcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, error -> onAdRecordError(context, error));


    }


    /**
     * Same error toast as onAdListError.
     */
    private static void onAdRecordError(Context context, VolleyError error) {
        Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * App.pendingShowTag set while another screen was on top decides what happens here: -1 does
     * nothing, 9527 checks class access for App.switchCourse, 9528 waits for onNewIntent, and any
     * other value opens that tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        if (App.pendingShowTag == -1) {
            return;
        }
        if (App.pendingShowTag == 9527) {
            if (App.switchCourse != null && App.switchCourse.getCategoryId() != null) {
                // Only sent when the switched course has a category id; the pending tag stays set
                // until the reply resets it.
                requestClassTabbar(App.switchCourse.getCategoryId());
            }
        } else if (App.pendingShowTag == 9528) {
            return;
        } else {
            // switchFragment itself reads the pending tag, rebuilds the bar for it and resets it,
            // so the reset after it leaves the same -1.
            switchFragment(App.pendingShowTag);
            App.pendingShowTag = -1;
        }
    }


    /**
     * Only calls super; isForeground keeps its value while paused.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * 首次初始化显示页面
     */

    private void initView() {
        // The two static layouts are reassigned whenever the activity is created again.
        mainMenuLayout = findViewById(R.id.main_menu);
        mainBarRecyclerView = findViewById(R.id.mainbar_rv);
        contentLayout = findViewById(R.id.main_content_fl);
        offlineLayout = findViewById(R.id.offline_ll);
        homeBarLayout = findViewById(R.id.main_homebar_ll);
        myBarLayout = findViewById(R.id.main_mybar_ll);
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);
    }

    /**
     * 底部条点击事件，来切换fragment
     *
     * @param tag 底部tab类型
     */
    public void switchFragment(int tag) {
        // A pending tab from App overrides the tag passed in, and 9528 maps to tab 5.
        if (App.pendingShowTag != -1) {
            tag = App.pendingShowTag;
        }

        if (App.pendingShowTag == 9528) {
            tag = 5;
        }
        // One transaction per call; each case replaces the content frame with a new fragment
        // instance.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (tag) {
            case 1:
                App.currentTab = 1;
                Bundle bundle1 = new Bundle();
                // The selected course travels to the home fragments as JSON in the arguments.
                bundle1.putString("courseListBean", new Gson().toJson(selectedCourse));
                if (getTemplateId() == 1) {
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(bundle1);
                    // The replace call runs as an argument, so the transaction is changed before
                    // VdsAgent is told of it.
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, moduleHomeFragment, fragmentTransaction.replace(R.id.main_content_fl, moduleHomeFragment));
                } else if (getTemplateId() == 3) {
                    FindFragment f = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id
                            .main_content_fl, f, fragmentTransaction.replace(R.id.main_content_fl, f));
                } else if (getTemplateId() == 4) {// 刷题
                    HomeFragmentTwo f = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id
                            .main_content_fl, f, fragmentTransaction.replace(R.id.main_content_fl, f));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(bundle1);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, homeFragment, fragmentTransaction.replace(R.id.main_content_fl, homeFragment));
                }
                // The offline bar has no adapter, so its selection is drawn by hand.
                if (App.isOffline) {
                    setSelectedBar(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
                break;
            case 2:
                App.currentTab = 2;
                classFragment = new ClassFragment();
                Bundle bundle = new Bundle();
                // Passes the current intent's "isClass" value, 0 when absent.
                bundle.putInt("isClass", getIntent().getIntExtra("isClass", 0));
                classFragment.setArguments(bundle);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, classFragment, fragmentTransaction.replace(R.id.main_content_fl, classFragment));

                break;
            case 3:
                // Opens another activity instead of a tab, so App.currentTab keeps its value and
                // an empty transaction is committed.
                startActivity(new Intent(this, FreeCollarActivity.class).putExtra("categoryId", homeSelectCourse.getCategoryId()));
                break;
            case 4://精选动态显示内容
                App.currentTab = 4;
                Bundle bundle2 = new Bundle();
                // The pending course id is passed once and then reset to -1.
                if (App.pendingCourseId != -1) {
                    bundle2.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                //title
                String title = "购买";
                // The title comes from the tab of type "4", or "购买" when the list has no such tab.
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }

                bundle2.putString("title", title);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle2);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, featuredCourseOneFragment, fragmentTransaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment towFragment = new FeaturedCourseTowFragment();
                    towFragment.setArguments(bundle2);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, towFragment, fragmentTransaction.replace(R.id.main_content_fl, towFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle2);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, featuredCourseFragment, fragmentTransaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 5://我的课程
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, myClassFragment, fragmentTransaction.replace(R.id.main_content_fl, myClassFragment));
                break;
            case 6://我的


                App.currentTab = 6;
                if (getTemplateId() == 1) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, mineFragment, fragmentTransaction.replace(R.id.main_content_fl, mineFragment));
                } else if (getTemplateId() == 3) {
                    MTowMineFragment fragment1 = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, fragment1, fragmentTransaction.replace(R.id.main_content_fl, fragment1));
                } else if (getTemplateId() == 4) {
                    MyBKTKFragment fragment1 = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, fragment1, fragmentTransaction.replace(R.id.main_content_fl, fragment1));
                } else if (isClassroomApp()) {
                    bkktMyFragment = new BkktMyFragment();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.
                            main_content_fl, bkktMyFragment, fragmentTransaction.replace(R.id.main_content_fl, bkktMyFragment));
                } else {
                    myFragment = new MyFragment();
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, myFragment, fragmentTransaction.replace(R.id.main_content_fl, myFragment));
                }


                if (App.isOffline) {
                    setSelectedBar(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                }
                break;

            case 7:
                App.currentTab = 7;
                LiveFragmentNew liveFragmentNew = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, liveFragmentNew, fragmentTransaction.replace(R.id.main_content_fl, liveFragmentNew));
                break;
            case 8:
                App.currentTab = 8;
                MyQuestionsFragment myQuestionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, myQuestionsFragment, fragmentTransaction.replace(R.id.main_content_fl, myQuestionsFragment));
                break;
            case 9:
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, publicClassFragment, fragmentTransaction.replace(R.id.main_content_fl, publicClassFragment));
                break;
            case 10:
                App.currentTab = 10;
                // Builds the same fragments as tab 4, with the title again taken from the tab of
                // type "4".
                Bundle bundle100 = new Bundle();
                if (App.pendingCourseId != -1) {
                    bundle100.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                //title
                String title1 = "购买";
                if (mainBarList != null && mainBarList.size() > 0) {
                    for (int i = 0; i < mainBarList.size(); i++) {
                        if (String.valueOf(4).equals(mainBarList.get(i).getType())) {
                            title1 = mainBarList.get(i).getTitle();
                            break;
                        }
                    }
                }
                bundle100.putString("title", title1);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle100);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, featuredCourseOneFragment, fragmentTransaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment towFragment = new FeaturedCourseTowFragment();
                    towFragment.setArguments(bundle100);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, towFragment, fragmentTransaction.replace(R.id.main_content_fl, towFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle100);
                    VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, featuredCourseFragment, fragmentTransaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 11:
                App.currentTab = 11;
                Bundle bundle3 = new Bundle();
                // Unlike tabs 4 and 10, the pending course id is passed here without being reset.
                bundle3.putInt("courseId", App.pendingCourseId);
                // The category comes from App's copy of the exam data, which parseMainBar keeps in
                // step.
                bundle3.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment homeVideoModuleFragment = new HomeVideoModuleFragment();
                homeVideoModuleFragment.setArguments(bundle3);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, homeVideoModuleFragment, fragmentTransaction.replace(R.id.main_content_fl, homeVideoModuleFragment));
                break;

            case 12:
                App.currentTab = 12;
                Bundle bundle4 = new Bundle();
                bundle4.putInt("courseId", App.pendingCourseId);
                bundle4.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment questionBankCourseFragment = new QuestionBankCourseFragment();
                questionBankCourseFragment.setArguments(bundle4);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, questionBankCourseFragment, fragmentTransaction.replace(R.id.main_content_fl, questionBankCourseFragment));
                break;
            case 13:
                App.currentTab = 13;
                Bundle bundle5 = new Bundle();
                bundle5.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment homeLiveModuleFragment = new HomeLiveModuleFragment();
                homeLiveModuleFragment.setArguments(bundle5);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, homeLiveModuleFragment, fragmentTransaction.replace(R.id.main_content_fl, homeLiveModuleFragment));


                break;
            case 14:
                App.currentTab = 14;
                Bundle args = new Bundle();
                args.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                // Tabs 14 and 16 show the same fragment class and differ only in the title
                // argument.
                args.putString("title", "微课堂");

                HomeMicroClassFragment homeMicroClassFragment = new HomeMicroClassFragment();
                homeMicroClassFragment.setArguments(args);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, homeMicroClassFragment, fragmentTransaction.replace(R.id.main_content_fl, homeMicroClassFragment));


                break;
            case 15:
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, studyFragment, fragmentTransaction.replace(R.id.main_content_fl, studyFragment));
                break;
            case 16:
                App.currentTab = 16;
                Bundle gh = new Bundle();
                gh.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                gh.putString("title", "干货");

                HomeMicroClassFragment mc = new HomeMicroClassFragment();
                mc.setArguments(gh);
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, mc, fragmentTransaction.replace(R.id.main_content_fl, mc));


                break;
            case 19:
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.main_content_fl, questionBankFragment, fragmentTransaction.replace(R.id.main_content_fl, questionBankFragment));

                break;
        }
        // A tag not listed in the switch still commits, with no change to the content frame.
        fragmentTransaction.commit();
        // When a pending tab decided the switch, the bar is rebuilt to select it and the pending
        // value is cleared.
        if (App.pendingShowTag != -1) {
            initMainBar(App.pendingShowTag);
            App.pendingShowTag = -1;
        }
    }


    /**
     * 选中颜色
     *
     * @param id
     */
    public void setSelectedBar(int id, int id1, int id2) {
        // Unmarks the previous trio so only one tab looks selected, then looks up and marks the
        // new trio.
        if (selectedLayout != null) {
            selectedLayout.setSelected(false);
        }
        if (selectedImageView != null) {
            selectedImageView.setSelected(false);
        }
        if (selectedTextView != null) {
            selectedTextView.setSelected(false);
        }

        selectedLayout = findViewById(id);
        selectedImageView = findViewById(id1);
        selectedTextView = findViewById(id2);
        selectedLayout.setSelected(true);
        selectedImageView.setSelected(true);
        selectedTextView.setSelected(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clicks from the offline bar: the home button opens tab 1 and the my button opens tab 6.
        switch (v.getId()) {
            //底部bar

            case R.id.main_homebar_ll: //首页
                switchFragment(1);
                break;

            case R.id.main_mybar_ll://我的
                switchFragment(6);
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 0, so the first back press always shows the toast.
     */
    private long lastBackPressedTime = 0;

    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the toast; a second press at t+1500 ms exits, while one
        // at t+2500 ms shows the toast again.
        if (System.currentTimeMillis() - lastBackPressedTime > 2000) {
            CustomToast toast = CustomToast.create(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            lastBackPressedTime = System.currentTimeMillis();
        } else {
            // Exit state is saved, playback resources are released and App is shut down before
            // this activity finishes.
            AppPrefs.getInstance().onExit(this.context);
            super.onBackPressed();
            VodSite.release();
            // 结束程序
            App.exit();
            this.finish();
        }
    }

    @Override
    public void initData() {
        // Adds nothing to the base class's setup.
        super.initData();
    }

    /**
     * 展示广告弹窗
     *
     * @param context 上下文
     */
    public static void showAdDialog(List<ADMData.ListBean> adms, Context context) {
        // Nothing is shown for a null or empty list or a null context.
        if (adms != null && adms.size() > 0) {
            if (context != null) {
                AdDialog adDialog = new AdDialog(context, adms);
                adDialog.show();
                VdsAgent.showDialog(adDialog);
            }
        }
    }

    /**
     * 显示开启通知提醒弹窗
     */
    public void showNotificationDialog() {

        // A centred, full-width dialog that neither back nor an outside tap closes, so one of its
        // two buttons must be used.
        final Dialog dg = new Dialog(context, R.style.dialog_style);
        Window window = dg.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Called before the content is set, as the window feature request requires.
            dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dg.setCancelable(false);
        dg.setCanceledOnTouchOutside(false);
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        View close = view.findViewById(R.id.close_iv);
        // Closing records the dismissal through AppPrefs; the go button instead opens the system
        // notification settings.
        close.setOnClickListener((v) -> {
            VdsAgent.lambdaOnClick(v);
            dg.dismiss();
            AppPrefs.getInstance().onNotificationDialogClosed(this.context);
        });
        View btnNotification = view.findViewById(R.id.btn_go);
        btnNotification.setSelected(true);
        btnNotification.setOnClickListener(v1 -> {
            VdsAgent.lambdaOnClick(v1);
            dg.dismiss();
            goToSet();//开启通知
        });
        SharedPreferencesUtil defaultPrefer = new SharedPreferencesUtil(context, null,
                Context.MODE_PRIVATE);
        // Brings the stored flag in line with the system setting through the home fragment: "1"
        // while notifications are off becomes "0", and "0" while they are on becomes "1"; an empty
        // flag changes nothing.
        String tag = defaultPrefer.getString("isOpenNoticeAuthority", "");
        if (!isNotificationEnabled(this) || TextUtils.isEmpty(tag)) {
            if ("1".equals(tag)) {
                // Needs homeFragment to exist, which only switchFragment case 1 in the default
                // template creates.
                homeFragment.setNoticeAuthority("0");
            }
        } else {
            if ("0".equals(tag)) {
                homeFragment.setNoticeAuthority("1");
            }
        }
        dg.setContentView(view);
        dg.show();
        VdsAgent.showDialog(dg);
    }



    /**
     * 跳转到系统的通知设置界面,引导用户开启通知权限
     */
    private void goToSet() {
        Intent intent = new Intent();
        // API 26 and up use the package extra, 21 to 25 the package and uid extras, and older
        // versions the app details screen.
        if (Build.VERSION.SDK_INT >= 26) {
// android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
// android 5.0-7.0
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
// 其他
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // The new-task flag lets the settings screen start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * 判断是否开启通知
     *
     * @param context
     * @return
     */

    public boolean isNotificationEnabled(Context context) {

        // Any exception from the check counts as notifications being off.
        boolean flag = true;
        try {
            flag = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;

        }
        return flag;
    }

    /**
     * 获取模板id，课程为空时返回0
     **/

    public int getTemplateId() {
        // After this call homeSelectCourse is never null; a placeholder with template 0 sends
        // every template check to its default branch.
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }
        return homeSelectCourse.getTemplateId();
    }

    /**
     * 当前包名是否为课堂应用
     *
     * @return
     */
    public static boolean isClassroomApp() {
        // Compares two fixed, different strings, so it returns false.
        return "com.bkclassroom".equals("com.tfking_meconomist");
    }

    /**
     * 当前包名是否属于以下应用
     */
    public static boolean isQuestionBankApp() {
        boolean is = false;
        // The fixed string matches none of the cases, so it returns false.
        switch ("com.tfking_meconomist") {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_account_sub":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_fire_control":
            case "cn.manufacturing_cost":
            case "com.prisavan_health":
                is = true;
                break;
        }
        return is;
    }

    /**
     * 当前包名是否属于以下应用
     *
     * @return
     */
    public static boolean isCloudQuestionBankApp() {
        boolean is = false;
        // The fixed string matches none of the cases, so it returns false.
        switch ("com.tfking_meconomist") {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                is = true;
                break;
        }
        return is;
    }

    /**
     * 当前包名是否属于以下应用
     *
     * @return
     */
    public static boolean isKingSeriesApp() {
        boolean is = false;
        // The fixed string is one of the listed cases, so it returns true.
        switch ("com.tfking_meconomist") {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_fund":
            case "com.tfking_securities":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_health":
            case "com.tfking_bank":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
                is = true;
                break;
        }
        return is;
    }

    public static boolean isSingleAdMode() {
        boolean is;
        // The switch has only a default branch, so it returns false on every call.
        switch ("com.tfking_meconomist") {
            default:
                is = false;
        }
        return is;
    }

    public static boolean isMicroCommunityApp() {


        boolean is;
        // Same shape as isSingleAdMode: the default branch is the only branch, so it returns
        // false.
        switch ("com.tfking_meconomist") {
            default:
                is = false;
        }
        return is;
    }

    /**
     * 添加gio绑定信息
     */
    private void addGioMessage() {
        // Binds the device id, user id, fixed package name, market, visitor flag ("1" or "0") and
        // platform "2" in one request.
        Map<String, String> map = new HashMap<>(8);
        map.put("phone_uuid", App.getPhoneUuid(this.context));//唯一标识
        map.put("userid", App.getUser(context).getUid());// userId
        map.put("package_name", "com.tfking_meconomist");//包名
        map.put("market", App.market);
        map.put("is_visitor", App.isVisitor ? "1" : "0");//是否游客 true：1 false：0
        map.put("platform", "2");//平台
        HttpRequestUtils.request(context, requestTag, App.baseUrl + "/index/addGIOMsg", "添加gio绑定信息", map,
                response -> onGioMessageResponse(response), error -> onGioMessageError(error));

    }

    private void onGioMessageError(VolleyError error) {
        // Failures go to the base class's shared error handling.
        onRequestError();
    }

    /**
     * The reply is not used.
     */
    private static void onGioMessageResponse(String s) {

    }

}
