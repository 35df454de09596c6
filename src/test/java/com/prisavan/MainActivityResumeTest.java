/*
 * Tests what MainActivity does when it resumes with App.switchCourse and App.pendingShowTag set,
 * and how it handles its bar, the back key and the notification dialog, against ServerTest's stub
 * server. resumeWithClassCheck is the shared step for class checks: it sets the statics, pauses
 * and resumes, then waits for a new findClassTabbar request plus one visible outcome. Dialogs are
 * found among Robolectric's shown dialogs, either by type or by a view they hold.
 */
package com.prisavan;

import static com.prisavan.MainActivityTest.SERVER_BAR;
import static com.prisavan.MainActivityTest.barItem;
import static com.prisavan.MainActivityTest.page;
import static com.prisavan.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.utils.SharedPreferencesUtil;
import com.prisavan.view.MessageDialog;
import com.tfking_meconomist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * What the main screen does on resume and around its bar (jobs 6, 7, 10, 11 and 12).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityResumeTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void resumeWithClassCheck(ActivityController<MainActivity> controller, String categoryId) throws Exception {
        // switchCourse is built from JSON holding only a categoryId, and the pending tag is set to
        // 9527 before the resume.
        App.switchCourse = new Gson().fromJson("{\"categoryId\":\"" + categoryId + "\"}", HomeSelectCourse.CourseListBean.class);
        App.pendingShowTag = 9527;
        int asked = server.received("/exam/findClassTabbar").size();
        controller.pause().resume();
        // The outcome may be a toast, a showing MessageDialog or a started activity; the request
        // count taken first makes sure this resume made a new call.
        waitFor(() -> server.received("/exam/findClassTabbar").size() > asked && (lastToast() != null || messageDialog() != null
                || shadowOf(app).peekNextStartedActivity() != null));
    }

    @Test
    public void classCheckWithClassesOpensSubjectListAndPickSavesCourse() throws Exception {
        ActivityController<MainActivity> controller = start(new Intent().putExtra("homeSelectCourse", SERVER_BAR));
        App.classCourse = new Gson().fromJson("{\"id\":\"110801\",\"name\":\"人力资源管理\"}", HomeSelectCourse.CourseListBean.class);
        // With classCourse 110801 set and category 1108, the check opens SelectSubjectActivity.
        resumeWithClassCheck(controller, "1108");
        Intent subjects = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectSubjectActivity.class.getName(), subjects.getComponent().getClassName());

        SelectSubjectActivity list = Robolectric.buildActivity(SelectSubjectActivity.class, subjects).setup().get();
        ListView listView = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // Picking row 0 saves default_course in the user_ prefs file and starts MainActivity with
        // courseId 110801 and categoryId 1108.
        listView.performItemClick(null, 0, 0);
        assertTrue(new SharedPreferencesUtil(app, "user_", Context.MODE_PRIVATE).getString("default_course", "").contains("110801"));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("110801", back.getStringExtra("courseId"));
        assertEquals("1108", back.getStringExtra("categoryId"));
    }

    @Test
    public void classCheckWithoutClassesOffersCustomerChat() throws Exception {
        defaultPrefs().edit().putString("uid", "1001").putString("nickname", "学员").apply();
        ActivityController<MainActivity> controller = start(new Intent().putExtra("homeSelectCourse", SERVER_BAR));
        // For 1107, the check shows a MessageDialog; its first button closes it and logs a Udesk
        // entry carrying the nickname.
        resumeWithClassCheck(controller, "1107");
        Dialog dialog = messageDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowLog.getLogsForTag("Udesk").get(0).msg.contains("nick_name=学员"));

        // With no active network, the same button shows the network error toast instead, so the
        // Udesk log count stays at 1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        resumeWithClassCheck(controller, "1107");
        messageDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(app.getString(R.string.network_error), lastToast());
        assertEquals(1, ShadowLog.getLogsForTag("Udesk").size());
    }

    @Test
    public void classCheckServerDownShowsNetworkToast() throws Exception {
        ActivityController<MainActivity> controller = start(new Intent().putExtra("homeSelectCourse", SERVER_BAR));
        // Port 1 on localhost normally has nothing listening, so the class check request fails and
        // the network error toast appears.
        App.baseUrl = "http://localhost:1";
        resumeWithClassCheck(controller, "1107");
        assertEquals(app.getString(R.string.network_error), lastToast());
    }

    @Test
    public void otherPendingTagSwitchesTab() throws Exception {
        ActivityController<MainActivity> controller = start(new Intent().putExtra("homeSelectCourse", SERVER_BAR));
        // Tag 4 is not a class check: the resume switches to FeaturedCourseFragment and resets the
        // tag to -1.
        App.pendingShowTag = 4;
        controller.pause().resume();
        settle();
        assertTrue(page(controller.get()) instanceof FeaturedCourseFragment);
        assertEquals(-1, App.pendingShowTag);
    }

    @Test
    public void redDotFollowsServer() throws Exception {
        defaultPrefs().edit().putString("uid", "1001").apply();
        MainActivity activity = start(new Intent().putExtra("homeSelectCourse", SERVER_BAR)).get();
        // Bar item 3 gets a red dot from the server; the settle after the wait checks that the dot
        // stays, while item 0's dot stays hidden.
        waitFor(() -> barItem(activity, 3).findViewById(R.id.bar_red_dot).getVisibility() == View.VISIBLE);
        settle();
        assertEquals(View.VISIBLE, barItem(activity, 3).findViewById(R.id.bar_red_dot).getVisibility());
        assertEquals(View.GONE, barItem(activity, 0).findViewById(R.id.bar_red_dot).getVisibility());
    }

    @Test
    public void savedJumpRunsForLoggedInUser() throws Exception {
        defaultPrefs().edit().putBoolean("login_state", true).putBoolean("has_jump_param", true).putString("jump_param", "{\"pageId\":\"4\"}").apply();
        start(new Intent().putExtra("homeSelectCourse", SERVER_BAR));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, App.pendingShowTag);
        // The default of true makes the assert fail unless the flag was written back as false.
        assertFalse(defaultPrefs().getBoolean("has_jump_param", true));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = start(new Intent().putExtra("homeSelectCourse", SERVER_BAR)).get();
        // A second activity is opened to check that exiting finishes it as well.
        SelectExaminActivity other = Robolectric.buildActivity(SelectExaminActivity.class).setup().get();
        // The first back press only shows a toast; a second press within two seconds finishes both
        // activities and stores exit_time.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("exit_time", 0) > 0);
    }

    @Test
    public void notificationDialogWhenNotificationsOff() throws Exception {
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        defaultPrefs().edit().putString("isOpenNoticeAuthority", "1").apply();
        MainActivity activity = start(new Intent().putExtra("homeSelectCourse", SERVER_BAR)).get();
        Dialog dialog = notificationDialog();
        // Showing the dialog resets isOpenNoticeAuthority from 1 to 0, and btn_go opens the app
        // notification settings.
        assertEquals("0", defaultPrefs().getString("isOpenNoticeAuthority", ""));
        dialog.findViewById(R.id.btn_go).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // A tab switch shows a fresh dialog. After close_iv closes that one, a further switch
        // shows none, so the last dialog found is still the same one.
        activity.switchFragment(1);
        settle();
        Dialog again = notificationDialog();
        assertTrue(again != dialog);
        again.findViewById(R.id.close_iv).performClick();
        assertFalse(again.isShowing());
        activity.switchFragment(1);
        settle();
        assertTrue(notificationDialog() == again);
    }

    private static Dialog messageDialog() {
        Dialog found = null;
        // Returns the last MessageDialog still showing, or null; later dialogs win because the
        // loop keeps overwriting found.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                found = dialog;
            }
        }
        return found;
    }

    private static Dialog notificationDialog() {
        Dialog found = null;
        // Matches any shown dialog holding btn_go, whether showing or not, and returns the latest
        // one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btn_go) != null) {
                found = dialog;
            }
        }
        return found;
    }
}
