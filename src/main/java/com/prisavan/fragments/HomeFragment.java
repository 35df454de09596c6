/*
 * Runs the home page: once its view exists it may ask MainActivity for the notification dialog
 * and, while online, requests the home ads with the category, the selected course and the app
 * version.
 */
package com.prisavan.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.utils.SharedPreferencesUtil;

import prefs.AppPrefs;

public class HomeFragment extends BasePageFragment {
    /**
     * The home page's type for the ad server ("首页").
     */
    private static final String PAGE_TYPE = "1";

    /**
     * On opening, asks MainActivity for the notification dialog while notifications are off and
     * the dialog was never closed, then asks for the page's ads.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException unless the host is MainActivity.
        MainActivity main = (MainActivity) requireActivity();
        if (!main.isNotificationEnabled(main) && !AppPrefs.getInstance().isNotificationDialogClosed(main)) {
            main.showNotificationDialog();
        }
        if (!App.isOffline) {
            // With no selected course, the course id sent is empty.
            String courseId = MainActivity.selectedCourse == null ? "" : MainActivity.selectedCourse.getId();
            String categoryId = String.valueOf(MainActivity.homeSelectCourse.getCategoryId());
            // The first flag is "1" only on the first show, since isFirstShow is cleared right
            // after.
            MainActivity.requestAdList(MainActivity.isFirstShow ? "1" : "0", categoryId, courseId, versionName(main), PAGE_TYPE, main);
            MainActivity.isFirstShow = false;
        }
    }

    private static String versionName(Context context) {
        try {
            // An empty version name is sent when the package can't be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void setNoticeAuthority(String value) {
        // Writes the value under isOpenNoticeAuthority in the default preferences file.
        new SharedPreferencesUtil(requireContext(), null, Context.MODE_PRIVATE).edit().putString("isOpenNoticeAuthority", value).apply();
    }
}
