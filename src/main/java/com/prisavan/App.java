/*
 * Holds the app-wide state: static flags and values read and written across screens, the cached
 * user, the device UUID and the list of live activities. onCreate stores the instance and starts
 * tracking activities, so getInstance, getUser and exit work only after it has run. getUser reads
 * the default preferences file once and keeps the result until refreshUserInfo clears it.
 */
package com.prisavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.User;
import com.prisavan.utils.SharedPreferencesUtil;
import com.tencent.bugly.beta.Beta;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class App extends Application {
    public static boolean isOffline, needRefresh, isMember, isVisitor, resetGuide, adChanged, adShown;
    public static boolean showAds = true;
    public static String market = "official";
    /**
     * The app's server. Tests and the start point it at the stub server.
     */
    public static String baseUrl = "http://localhost:8080";
    public static String memberCourseId = "";
    public static HomeSelectCourse.CourseListBean classCourse, switchCourse;
    public static int currentTab;
    public static int pendingShowTag = -1;//-1: nothing pending
    public static int pendingCourseId = -1;

    /**
     * Set in onCreate; the static getUser dereferences it.
     */
    private static App instance;
    /**
     * Activities from their creation to their destruction, kept by the lifecycle callbacks
     * registered in onCreate.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    public boolean gioEnabled = true;
    private User user;
    private MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initializes the xUtils library with the application.
        x.Ext.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * The user stored in the default file; empty fields when nobody is logged in.
     */
    public static User getUser(Context context) {
        // The first call reads uid, sessionid, nickname and username, each defaulting to an empty
        // string; later calls return the same object until refreshUserInfo.
        if (instance.user == null) {
            SharedPreferencesUtil preferences = new SharedPreferencesUtil(context, null, Context.MODE_PRIVATE);
            instance.user = new User(preferences.getString("uid", ""), preferences.getString("sessionid", ""),
                    preferences.getString("nickname", ""), preferences.getString("username", ""));
        }
        return instance.user;
    }

    public static String getPhoneUuid(Context context) {
        SharedPreferencesUtil preferences = new SharedPreferencesUtil(context, null, Context.MODE_PRIVATE);
        // A null default tells a first run apart: the UUID is then generated, stored and returned
        // by every later call.
        String uuid = preferences.getString("phone_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("phone_uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Finishes every activity still open.
     */
    public static void exit() {
        // Loops over a copy, since onActivityDestroyed removes entries from the tracked list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void checkVersion() {
        // Asks the Bugly upgrade module to check for a new version.
        Beta.checkUpgrade(false, true);
    }

    /**
     * The stored user is read again on the next getUser.
     */
    public void refreshUserInfo() {
        user = null;
        // Also clears the static needRefresh flag.
        needRefresh = false;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onMainDestroy() {
        // Drops the held MainActivity so the application no longer references it.
        mainActivity = null;
    }

    /**
     * Drops the course data that the main screen shared.
     */
    public void cleanUp() {
        homeSelectCourse = null;
        currentCourse = null;
    }
}
