/*
 * Turns a JumpParam into a started activity: a link opens in the browser, and a known page id
 * opens MainActivity with App.pendingShowTag set to that id.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.JumpParam;

import java.util.Arrays;
import java.util.List;

public class JumpHandler {
    private static final JumpHandler INSTANCE = new JumpHandler();
    /**
     * The bar types that MainActivity.switchFragment opens.
     */
    private static final List<String> BAR_TYPES = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "19");

    public static JumpHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the param's link in the browser, or MainActivity on the tab that its page id names.
     * Any thread may call it: the activity is started on the main thread.
     */
    public void jump(final Context context, final JumpParam param) {
        final Intent intent;
        // A non-empty link wins even when a page id is set.
        if (!TextUtils.isEmpty(param.getLink())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.getLink()));
        } else if (BAR_TYPES.contains(param.getPageId())) {
            intent = new Intent(context, MainActivity.class);
        } else {
            // With neither a link nor a known page id, nothing is started.
            return;
        }
        // Needed because the context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (intent.getData() == null) {
                // Only the MainActivity intent has no data, so the page id is one of BAR_TYPES and
                // always parses, as "19" gives 19.
                App.pendingShowTag = Integer.parseInt(param.getPageId());
            }
            context.startActivity(intent);
        });
    }
}
