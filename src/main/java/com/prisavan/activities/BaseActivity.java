/*
 * Base for the app's screens: onCreate sets context to the activity, messages posted to handler
 * run on the main thread and reach handleMessage, which subclasses override, and one
 * ProgressDialog is created on the first showLoading and reused after that. onRequestError and
 * onDestroy both hide it.
 */
package com.prisavan.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prisavan.view.CustomToast;
import com.prisavan.view.MessageDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tfking_meconomist.R;

/**
 * The app's screens: a context, a tag for their requests, a handler that delivers to
 * handleMessage, and the loading, toast and message dialogs.
 */
public class BaseActivity extends FragmentActivity {
    protected Context context;
    /**
     * The subclass's simple name, such as "SelectSubjectActivity", for tagging its requests.
     */
    protected String requestTag = getClass().getSimpleName();
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays null until here, so the helpers below need onCreate to have run.
        context = this;
    }

    protected void handleMessage(Message msg) {
    }

    public void initData() {
    }

    public void showLoading(boolean cancelable) {
        if (loading == null) {
            loading = new ProgressDialog(this);
        }
        // Cancelability is set on every call, even when the dialog is already showing.
        loading.setCancelable(cancelable);
        // Not shown twice, and not on a finishing activity, whose window is going away.
        if (!loading.isShowing() && !isFinishing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void showToast(int resId) {
        Toast toast = CustomToast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.show();
        // The toast and the dialog below are also handed to VdsAgent after being shown.
        VdsAgent.showToast(toast);
    }

    public void showMessageDialog(String title, String message, String text1, MessageDialog.OnButtonClickListener listener1,
                                  String text2, MessageDialog.OnButtonClickListener listener2) {
        MessageDialog dialog = new MessageDialog(context, title, message, text1, listener1, text2, listener2);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * A request failed: the loading ends and the network toast shows.
     */
    public void onRequestError() {
        hideLoading();
        showToast(R.string.network_error);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes, so the dialog doesn't outlive the activity.
        hideLoading();
        super.onDestroy();
    }
}
