/*
 * Registers itself for connectivity broadcasts when built with a context and a listener. It then
 * sorts the current network into mobile, wifi or none, stores the code in networkType and passes
 * it to the listener. The caller owns the registration and ends it with unregister.
 */
package com.prisavan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private Context context;
    /**
     * Starts at 0, the same value as mobile, until a broadcast sets it.
     */
    public int networkType; // 网络类型 0=GPRS, 1=wifi, -1=no network
    public NetworkListener listener;

    /**
     * Leaves context null, so unregister does nothing for an instance built this way.
     */
    public NetworkChangeReceiver() {
        super();
    }

    public NetworkChangeReceiver(Context context, NetworkListener listener) {
        super();
        this.context = context;
        this.listener = listener;

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Broadcasts with this custom action are handled the same way, by reading the current
        // connectivity state.
        filter.addAction("com.tfking_meconomist");
        this.context.registerReceiver(this, filter);
    }

    public void unregister() {
        try {
            if (context != null) {
                // unregisterReceiver throws if the receiver is not registered, for example on a
                // second call; the catch only prints the error.
                context.unregisterReceiver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context1, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context1, intent);
        // 监听网络连接，包括wifi和移动数据的打开和关闭,以及连接上可用的连接都会接到监听
        ConnectivityManager manager = (ConnectivityManager) context1.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        // 获取代表联网状态的NetWorkInfo对象
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 获取当前的网络连接服务
        NetworkInfo activeInfo = manager.getActiveNetworkInfo();

        // When either per-type info is null, the method returns without notifying the listener.
        if (mobileInfo == null || wifiInfo == null) {
            return;
        }

        if (activeInfo == null || !activeInfo.isConnected()) {
            networkType = -1;
        } else {
            // Mobile is checked first, so when both are connected the code is 0. If the active
            // network is neither, networkType keeps its previous value and that value is still
            // sent.
            if (mobileInfo.isConnected()) {
                networkType = 0;
            } else if (wifiInfo.isConnected()) {
                networkType = 1;
            }
        }

        if (listener != null) {
            listener.onNetworkChanged(networkType);
        }
    }

    public interface NetworkListener {
        void onNetworkChanged(int networkType);
    }
}
