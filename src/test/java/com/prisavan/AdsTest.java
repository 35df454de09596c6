/*
 * Drives AdvertisementOneActivity and the AdDialog popup under Robolectric, against the stub
 * server inherited from ServerTest. The tests check the countdown, carousel, skip and tap paths,
 * the ad records posted to addAdRecord, and where each path navigates. Request counts are read
 * before each action, so only the new requests matter. Navigation is read from Robolectric's
 * started-activity queue, and time is moved by idling the main looper.
 */
package com.prisavan;

import static com.prisavan.MainActivityTest.FIXED_BAR;
import static com.prisavan.MainActivityTest.page;
import static com.prisavan.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisavan.activities.MainActivity;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.tfking_meconomist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import dialog.AdDialog;

/**
 * The splash ads, the page ad popup, ad records and jumps (jobs 8, 9 and 15 to 18).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends ServerTest {
    private static final String TWO_ADS = "{\"list\":[{\"id\":\"601\",\"pageId\":\"16\"},{\"id\":\"602\",\"pageId\":\"4\"}]}";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every splash gets FIXED_BAR as homeSelectCourse, which later shows up in the target intent;
     * setup runs the activity from create through resume.
     */
    private static ActivityController<AdvertisementOneActivity> splash(String act, String banner) {
        Intent intent = new Intent().putExtra("act", act).putExtra("banner", banner).putExtra("homeSelectCourse", FIXED_BAR);
        return Robolectric.buildActivity(AdvertisementOneActivity.class, intent).setup();
    }

    private static void tap(View view) {
        // Down and up land on the same point, so the move is 0 on both axes and RootAdsViewPager
        // reports a click on the current page.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits until at least count records exist and returns the newest one; count is the size read
     * before the action plus the number of records expected.
     */
    private Map<String, String> waitForAdRecord(int count) throws InterruptedException {
        waitFor(() -> server.received("/userInfo/addAdRecord").size() >= count);
        List<Map<String, String>> records = server.received("/userInfo/addAdRecord");
        return records.get(records.size() - 1);
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the next
        // intent or null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void twoAdsCarouselAndCountDownToTarget() throws Exception {
        AdvertisementOneActivity splash = splash("main", TWO_ADS).get();
        assertEquals(2, ((ViewGroup) splash.findViewById(R.id.root_ad_pager_indicator)).getChildCount());
        TextView skip = splash.findViewById(R.id.id_jump);
        // The skip label starts at 5 s. Two ads give two indicator dots, and the back key is
        // reported as handled while the splash runs.
        assertEquals("跳过5s", skip.getText().toString());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + splash.getString(R.string.advertisement_content),
                ((TextView) splash.findViewById(R.id.id_tv_content)).getText().toString());
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        ViewPager pager = splash.findViewById(R.id.root_ad_pager);
        int first = pager.getCurrentItem();
        // 2.1 s moves the carousel one page and the label down to 3 s. Three more seconds end the
        // countdown, and the splash finishes into MainActivity with a homeSelectCourse that
        // contains 110801.
        idleFor(2100);
        assertEquals(first + 1, pager.getCurrentItem());
        assertEquals("跳过3s", skip.getText().toString());
        assertFalse(splash.isFinishing());
        idleFor(3000);
        assertTrue(splash.isFinishing());
        Intent target = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getStringExtra("homeSelectCourse").contains("110801"));
    }

    @Test
    public void skipReportsEventThreeAndGoesToTarget() throws Exception {
        int count = server.received("/userInfo/addAdRecord").size();
        AdvertisementOneActivity splash = splash("main", TWO_ADS).get();
        splash.findViewById(R.id.id_jump).performClick();
        assertTrue(splash.isFinishing());
        // Skipping posts event 3 for the ad on screen at that moment, which is the first one, 601.
        Map<String, String> record = waitForAdRecord(count + 1);
        assertEquals("3", record.get("event"));
        assertEquals("601", record.get("id"));
    }

    @Test
    public void adTapWhenNotLoggedInGoesToTarget() throws Exception {
        int count = server.received("/userInfo/addAdRecord").size();
        AdvertisementOneActivity splash = splash("main", TWO_ADS).get();
        tap(splash.findViewById(R.id.root_ad_pager));
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());
        // The pause gives any stray record request time to arrive; without a login, none is sent.
        Thread.sleep(200);
        assertEquals(count, server.received("/userInfo/addAdRecord").size());
    }

    @Test
    public void adTapWhenLoggedInReportsEventTwoAndJumps() throws Exception {
        defaultPrefs().edit().putBoolean("login_state", true).apply();
        int count = server.received("/userInfo/addAdRecord").size();
        ActivityController<AdvertisementOneActivity> controller = splash("main", TWO_ADS);
        tap(controller.get().findViewById(R.id.root_ad_pager));
        // Logged in, the tap posts event 2 for ad 602, and its pageId 4 becomes
        // App.pendingShowTag.
        Map<String, String> record = waitForAdRecord(count + 1);
        assertEquals("2", record.get("event"));
        assertEquals("602", record.get("id"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(4, App.pendingShowTag);
        // This splash finishes only after a pause and resume, while a single ad with pageId 16
        // finishes right on the tap.
        assertFalse(controller.get().isFinishing());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        AdvertisementOneActivity pageSixteen = splash("main", "{\"list\":[{\"id\":\"603\",\"pageId\":\"16\"}]}").get();
        tap(pageSixteen.findViewById(R.id.root_ad_pager));
        assertTrue(pageSixteen.isFinishing());
    }

    @Test
    public void noAdsGoStraightToTarget() {
        // An empty list with act "login" skips the splash and starts ChooseLoginModeActivity.
        AdvertisementOneActivity splash = splash("login", "{\"list\":[]}").get();
        assertTrue(splash.isFinishing());
        assertEquals(ChooseLoginModeActivity.class.getName(), nextStarted());
    }

    @Test
    public void pageAdPopupOncePerTitleAndAgainAfterChange() throws Exception {
        MainActivity activity = start(new Intent()).get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        List<Map<String, String>> asked = server.received("/userInfo/getAdList");
        int count = asked.size();
        // The first ad request carries isChange 0 and category 1107.
        assertEquals("0", asked.get(count - 1).get("isChange"));
        assertEquals("1107", asked.get(count - 1).get("categoryid"));
        Dialog popup = ShadowDialog.getLatestDialog();
        ViewGroup pager = popup.findViewById(R.id.ad_pager);
        // The image loads off the main thread, so settle is repeated until the first page has a
        // drawable.
        waitFor(() -> {
            settle();
            return pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null;
        });
        assertTrue(((ImageView) pager.getChildAt(0)).getDrawable() != null);

        // Switching tabs again without a change must not ask for ads; this is checked after a 200
        // ms pause.
        activity.switchFragment(1);
        settle();
        Thread.sleep(200);
        assertEquals(count, server.received("/userInfo/getAdList").size());

        // With App.adChanged set, the next switch asks again with isChange 1 and opens a new
        // AdDialog; get(count) is that first new request.
        App.adChanged = true;
        activity.switchFragment(1);
        waitFor(() -> ShadowDialog.getLatestDialog() != popup);
        assertEquals("1", server.received("/userInfo/getAdList").get(count).get("isChange"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
    }

    @Test
    public void adTapJumpsToItsTab() throws Exception {
        ActivityController<MainActivity> controller = start(new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        // A tap on the popup closes it and starts MainActivity; delivering that intent through
        // newIntent shows FeaturedCourseFragment.
        tap(popup.findViewById(R.id.ad_pager));
        assertFalse(popup.isShowing());
        settle();
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), jump.getComponent().getClassName());
        controller.newIntent(jump);
        settle();
        assertTrue(page(controller.get()) instanceof FeaturedCourseFragment);
    }
}
