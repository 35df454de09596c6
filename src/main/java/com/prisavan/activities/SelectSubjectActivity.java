/*
 * Lets the user pick a course of a category. start passes the courses to the screen as JSON
 * together with the category, the checked row and an entry tag; onCreate parses them back into a
 * single-choice list, and a tap saves the course for the current user and returns to MainActivity.
 * The static requestCategory fetches a category's data for another screen's handler and toasts on
 * failure.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.HttpRequestUtils;
import com.prisavan.utils.SharedPreferencesUtil;
import com.prisavan.view.CustomToast;
import com.tfking_meconomist.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The subject list: picking a course saves it as the user's default course and goes back to the
 * main screen with it.
 */
public class SelectSubjectActivity extends BaseActivity {

    /**
     * Asks the server for a category's courses and tab bar, and sends them to the handler as
     * message 1824.
     */
    public static void requestCategory(final Context context, final Handler handler, String categoryId) {
        // Posted as a form with the market name and the category id.
        Map<String, String> map = new HashMap<>();
        map.put("market", App.market);
        map.put("categoryId", categoryId);
        HttpRequestUtils.request(context, "SelectSubjectActivity", App.baseUrl + "/exam/getCategory", "【选择科目】获取考试及科目", map,
                response -> {
                    try {
                        // optInt gives 0 when errcode is missing, so such a reply also counts as a
                        // success.
                        if (new JSONObject(response).optInt("errcode") == 0) {
                            // The whole reply is parsed again into HomeSelectCourse and sent to
                            // the handler as message 1824 with that object as obj.
                            handler.sendMessage(handler.obtainMessage(1824, new Gson().fromJson(response, HomeSelectCourse.class)));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached on a nonzero errcode or on a reply that isn't JSON.
                    showToast(context, R.string.unknown_error);
                }, error -> showToast(context, R.string.network_error));
    }

    /**
     * Static, unlike BaseActivity.showToast, so requestCategory can use the caller's context.
     */
    private static void showToast(Context context, int resId) {
        Toast toast = CustomToast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    public static void start(Context context, List<HomeSelectCourse.CourseListBean> courses, String categoryId, int checkedPosition, int entryTag) {
        Intent intent = new Intent(context, SelectSubjectActivity.class);
        // The list goes through the Intent as a JSON string.
        intent.putExtra("courses", new Gson().toJson(courses));
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("checkedPosition", checkedPosition);
        intent.putExtra("tag", entryTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<HomeSelectCourse.CourseListBean> courses = new Gson().fromJson(getIntent().getStringExtra("courses"),
                new TypeToken<List<HomeSelectCourse.CourseListBean>>() {
                }.getType());
        // Gson returns null when the extra is missing, so the screen then shows an empty list.
        if (courses == null) {
            courses = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (HomeSelectCourse.CourseListBean course : courses) {
            names.add(course.getName());
        }
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // Row 0 is checked when no position was passed.
        listView.setItemChecked(getIntent().getIntExtra("checkedPosition", 0), true);
        final List<HomeSelectCourse.CourseListBean> list = courses;
        listView.setOnItemClickListener((parent, view, position, id) -> onCourseSelected(list.get(position)));
        setContentView(listView);
    }

    private void onCourseSelected(HomeSelectCourse.CourseListBean course) {
        // Each user has their own file: uid "42" gives "user_42"; with nobody logged in the uid is
        // empty and the file is "user_".
        String name = "user_" + App.getUser(context).getUid();
        new SharedPreferencesUtil(context, name, Context.MODE_PRIVATE).edit().putString("default_course", new Gson().toJson(course)).apply();
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the screens above an existing MainActivity and hands
        // it this intent instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("categoryId", getIntent().getStringExtra("categoryId"));
        intent.putExtra("courseId", course.getId());
        // The entry tag defaults to 2 when none was passed.
        intent.putExtra("tag", getIntent().getIntExtra("tag", 2));
        startActivity(intent);
        finish();
    }
}
