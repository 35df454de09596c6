package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.activities.MainActivity;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.tfking_meconomist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {
    private static final String COURSES = "{\"categoryId\":1108,\"templateId\":4,\"courseList\":[{\"id\":\"110801\",\"name\":\"人力\"}],"
            + "\"appTabbarList\":[{\"title\":\"x\",\"type\":\"8\"}]}";

    private MainActivity start(Intent intent) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> false);
        return controller.get();
    }

    private static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
    }

    @Test
    public void courseDataHandedInBuildsFixedBar() throws Exception {
        MainActivity activity = start(new Intent().putExtra("homeSelectCourse", COURSES));
        RecyclerView bar = activity.findViewById(R.id.mainbar_rv);
        assertEquals(4, bar.getAdapter().getItemCount());
        assertTrue(page(activity) instanceof HomeFragmentTwo);
        assertEquals("110801", MainActivity.selectedCourse.getId());
        assertEquals(1, server.received("/exam/findClassTabbar").size());
    }
}
