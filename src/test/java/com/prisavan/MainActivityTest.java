/*
 * Drives MainActivity under Robolectric against the stub server inherited from ServerTest. The bar
 * data is either handed in as a homeSelectCourse extra or left for the activity to fetch. start
 * sets the activity up and waits for a result, and page and barItem read back the shown fragment
 * and one bar cell. The tests rely on static state in App and MainActivity, which ServerTest
 * resets before each test. Some tests write shared preferences before starting the activity.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.activities.FreeCollarActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.utils.SharedPreferencesUtil;
import com.prisavan.view.MyScrollView;
import com.tfking_meconomist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The main screen and its tab bar (jobs 1 to 5 and 13).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {
    /**
     * Template 4 with one tab of type 8. The tests expect a third tab titled 干货, which this JSON
     * doesn't contain, so the activity must build this bar itself.
     */
    static final String FIXED_BAR = "{\"categoryId\":1108,\"templateId\":4,\"courseList\":[{\"id\":\"110801\"}],"
            + "\"appTabbarList\":[{\"title\":\"x\",\"type\":\"8\"}]}";
    /**
     * Template 2 with four tabs and two courses, which the bar follows in order: position 1 is the
     * type-3 tab and position 2 the type-4 tab.
     */
    static final String SERVER_BAR = "{\"categoryId\":1107,\"templateId\":2,\"courseList\":[{\"id\":\"110701\"},{\"id\":\"110702\"}],"
            + "\"appTabbarList\":[{\"title\":\"首页\",\"type\":\"1\"},{\"title\":\"免费领\",\"type\":\"3\"},"
            + "{\"title\":\"精选\",\"type\":\"4\"},{\"title\":\"我的\",\"type\":\"6\"}]}";

    /**
     * Either condition ends the wait, so the same helper serves the failure test, where the bar
     * stays empty and only a toast appears. waitFor gives up after about ten seconds without
     * failing, so a stall shows up as a later failed assertion.
     */
    static ActivityController<MainActivity> start(Intent intent) throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> !controller.get().mainBarList.isEmpty() || lastToast() != null);
        settle();
        return controller;
    }

    /**
     * Gives null when no fragment is attached to the main container.
     */
    static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a cell not yet laid out, so this throws
     * unless the bar has settled first.
     */
    static View barItem(MainActivity activity, int position) {
        RecyclerView bar = activity.findViewById(R.id.mainbar_rv);
        return bar.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fixedTemplateBuildsItsOwnBar() throws Exception {
        MainActivity activity = start(new Intent().putExtra("homeSelectCourse", FIXED_BAR)).get();
        assertEquals("干货", activity.mainBarList.get(2).getTitle());
        assertTrue(barItem(activity, 0).isSelected());
        assertTrue(page(activity) instanceof HomeFragmentTwo);
        assertEquals("110801", MainActivity.selectedCourse.getId());
        // findClassTabbar is sent after start returns, so it needs its own wait; its first request
        // must carry the tab type 8 from FIXED_BAR.
        waitFor(() -> !server.received("/exam/findClassTabbar").isEmpty());
        assertEquals("8", server.received("/exam/findClassTabbar").get(0).get("type"));
    }

    @Test
    public void serverTemplateUsesDataBarAndChosenCourse() throws Exception {
        // A stored default course of 110702 must win over the list's first course.
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), "user_", Context.MODE_PRIVATE).edit()
                .putString("default_course", "{\"id\":\"110702\"}").apply();
        MainActivity activity = start(new Intent().putExtra("homeSelectCourse", SERVER_BAR)).get();
        assertEquals("免费领", activity.mainBarList.get(1).getTitle());
        assertTrue(page(activity) instanceof HomeFragment);
        assertEquals("110702", MainActivity.selectedCourse.getId());

        // categoryId and courseId extras override the stored default and select 110701.
        start(new Intent().putExtra("homeSelectCourse", SERVER_BAR).putExtra("categoryId", "1107").putExtra("courseId", "110701"));
        assertEquals("110701", MainActivity.selectedCourse.getId());
    }

    @Test
    public void nothingHandedInFetchesCategoryThenUsesCache() throws Exception {
        // The server's request log lasts for the whole class, so the count is taken relative to
        // earlier tests.
        int asked = server.received("/exam/getCategory").size();
        MainActivity activity = start(new Intent()).get();
        assertEquals("精选", activity.mainBarList.get(2).getTitle());
        assertEquals(asked + 1, server.received("/exam/getCategory").size());
        // The fetched category is cached under App_category; the second start below must build
        // four tabs from it and send no further getCategory.
        assertTrue(defaultPrefs().getString("App_category", "").contains("110701"));

        MainActivity again = start(new Intent()).get();
        assertEquals(4, again.mainBarList.size());
        assertEquals(asked + 1, server.received("/exam/getCategory").size());
    }

    @Test
    public void serverDownShowsNetworkToast() throws Exception {
        // Points at port 1, where the test expects no listener, so start returns on the network
        // toast while the bar stays empty.
        App.baseUrl = "http://localhost:1";
        MainActivity activity = start(new Intent()).get();
        assertEquals(activity.getString(R.string.network_error), lastToast());
        assertTrue(activity.mainBarList.isEmpty());
    }

    @Test
    public void tabSwitchOpensPageAndRetapScrollsToTop() throws Exception {
        MainActivity activity = start(new Intent().putExtra("homeSelectCourse", SERVER_BAR)).get();
        // The type-4 tab opens FeaturedCourseFragment and passes the tab title as its title
        // argument.
        barItem(activity, 2).performClick();
        settle();
        Fragment featured = page(activity);
        assertTrue(featured instanceof FeaturedCourseFragment);
        assertEquals("精选", featured.getArguments().getString("title"));
        assertTrue(barItem(activity, 2).isSelected());

        // A 5000-pixel child in a 400-pixel box leaves room to scroll to 1000, so the re-tap below
        // has something to undo.
        MyScrollView scroll = featured.getView().findViewById(R.id.home_scrollview);
        scroll.getChildAt(0).setMinimumHeight(5000);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 400, 400);
        scroll.scrollTo(0, 1000);
        // Tapping the already selected tab must keep the same fragment and bring it back to the
        // top. Idling a second lets the scroll run, and computeScroll is called by hand to apply
        // the scroller's position.
        barItem(activity, 2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.computeScroll();
        assertTrue(page(activity) == featured);
        assertEquals(0, scroll.getScrollY());

        // The type-3 tab starts FreeCollarActivity instead of swapping the page.
        barItem(activity, 1).performClick();
        assertEquals(FreeCollarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineModeShowsOfflineBar() throws Exception {
        // Offline mode shows the offline_ll bar with MyFragment selected. Tapping its home item
        // must switch to HomeFragment and move the selection between the bar's views.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("offlineTag", true)).setup();
        MainActivity activity = controller.get();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.offline_ll).getVisibility());
        assertTrue(page(activity) instanceof MyFragment);
        assertTrue(activity.findViewById(R.id.main_mybar_tv).isSelected());

        activity.findViewById(R.id.main_homebar_ll).performClick();
        settle();
        assertTrue(page(activity) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.main_homebar_iv).isSelected());
        assertFalse(activity.findViewById(R.id.main_mybar_ll).isSelected());
    }

    @Test
    public void newIntentAsksForCourseInfoAgain() throws Exception {
        ActivityController<MainActivity> controller = start(new Intent().putExtra("homeSelectCourse", FIXED_BAR));
        MainActivity activity = controller.get();
        // A new intent without bar data makes the activity fetch the category again, so
        // FIXED_BAR's bar gives way to the server's four tabs and HomeFragment.
        controller.newIntent(new Intent());
        waitFor(() -> activity.mainBarList.get(2).getTitle().equals("精选"));
        settle();
        assertEquals("精选", activity.mainBarList.get(2).getTitle());
        assertTrue(page(activity) instanceof HomeFragment);

        // With pendingShowTag 2, a new intent carrying isClass 1 must show ClassFragment and pass
        // isClass on in its arguments.
        App.pendingShowTag = 2;
        controller.newIntent(new Intent().putExtra("isClass", 1));
        settle();
        assertTrue(page(activity) instanceof ClassFragment);
        assertEquals(1, page(activity).getArguments().getInt("isClass"));
    }

    @Test
    public void courseJumpBeforeAnyCourseDataWaitsForCategory() throws Exception {
        // An empty course list plus a course jump: the test expects 110701, not the requested
        // 110702.
        start(new Intent().putExtra("homeSelectCourse", "{\"courseList\":[]}").putExtra("categoryId", "1107").putExtra("courseId", "110702"));
        assertEquals("110701", MainActivity.selectedCourse.getId());

        // With the cache emptied and no bar data, the jump has to wait for getCategory before it
        // can select the stored course 110702.
        defaultPrefs().edit().putString("App_category", "").apply();
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication(), "user_", Context.MODE_PRIVATE).edit()
                .putString("default_course", "{\"id\":\"110702\"}").apply();
        MainActivity activity = start(new Intent().putExtra("categoryId", "1107").putExtra("courseId", "110702")).get();
        assertEquals(4, activity.mainBarList.size());
        assertEquals("110702", MainActivity.selectedCourse.getId());
    }

    @Test
    public void startBindsAnalyticsAndRefreshesUser() throws Exception {
        // A stored uid must reach addGIOMsg as userid, together with the package name and a
        // phone_uuid. Starting the activity must also clear App.needRefresh.
        defaultPrefs().edit().putString("uid", "1001").apply();
        App.needRefresh = true;
        start(new Intent().putExtra("homeSelectCourse", FIXED_BAR));
        assertFalse(App.needRefresh);
        waitFor(() -> !server.received("/index/addGIOMsg").isEmpty());
        // The last request is checked, since earlier tests in the class also send addGIOMsg.
        List<Map<String, String>> sent = server.received("/index/addGIOMsg");
        assertEquals("1001", sent.get(sent.size() - 1).get("userid"));
        assertEquals("com.tfking_meconomist", sent.get(sent.size() - 1).get("package_name"));
        assertNotNull(sent.get(sent.size() - 1).get("phone_uuid"));
    }
}
