/*
 * Wraps a few keys of one preferences file behind an eager singleton that holds no state of its
 * own. Every call opens a fresh SharedPreferencesUtil, and writes go through apply, so they reach
 * disk asynchronously but are visible to later reads at once.
 */
package prefs;

import android.content.Context;

import com.google.gson.Gson;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.SharedPreferencesUtil;

/**
 * The app's bookkeeping in the default preferences file: a saved jump ("jump_param", JSON, with
 * "has_jump_param"), the last exit time and whether the notification dialog was closed.
 */
public class AppPrefs {
    private static final AppPrefs INSTANCE = new AppPrefs();

    public static AppPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferencesUtil prefs(Context context) {
        return new SharedPreferencesUtil(context, null, Context.MODE_PRIVATE);
    }

    public boolean hasJumpParam(Context context) {
        return prefs(context).getBoolean("has_jump_param", false);
    }

    public void setHasJumpParam(Context context, boolean has) {
        prefs(context).edit().putBoolean("has_jump_param", has).apply();
    }

    /**
     * Gson returns null for a null string, so with no saved jump_param the result is null; the
     * has_jump_param flag is read separately.
     */
    public JumpParam getJumpParam(Context context) {
        return new Gson().fromJson(prefs(context).getString("jump_param", null), JumpParam.class);
    }

    public void onExit(Context context) {
        // Stored as milliseconds since the epoch.
        prefs(context).edit().putLong("exit_time", System.currentTimeMillis()).apply();
    }

    public void onNotificationDialogClosed(Context context) {
        prefs(context).edit().putBoolean("notification_dialog_closed", true).apply();
    }

    public boolean isNotificationDialogClosed(Context context) {
        return prefs(context).getBoolean("notification_dialog_closed", false);
    }
}
