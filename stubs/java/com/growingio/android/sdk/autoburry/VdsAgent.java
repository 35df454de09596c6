/*
 * Every hook returns at once; the replace hook hands back the result it was given.
 */
package com.growingio.android.sdk.autoburry;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Stand-in for the GrowingIO analytics SDK's auto-tracking agent, which is not served here. The
 * app calls it beside each visible change; the stand-in records nothing.
 */
public class VdsAgent {
    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void lambdaOnClick(View view) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static FragmentTransaction onFragmentTransactionReplace(FragmentTransaction transaction, int containerId, Fragment fragment, FragmentTransaction result) {
        return result;
    }
}
