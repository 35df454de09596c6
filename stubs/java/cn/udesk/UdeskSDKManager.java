/*
 * entryChat writes the token and user details to the log only.
 */
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

/**
 * Stand-in for the Udesk customer-chat SDK, which is not served here. A chat service can't be had:
 * entering the chat logs who asked for it under the tag "Udesk" and opens no screen.
 */
public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Log.i("Udesk", "entryChat " + sdkToken + " " + config.defaultUserInfo);
    }
}
