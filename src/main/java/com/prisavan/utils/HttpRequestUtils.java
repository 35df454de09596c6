/*
 * Sends the app's requests through a single Volley queue created on first use.
 */
package com.prisavan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class HttpRequestUtils {
    private static RequestQueue queue;

    public static RequestQueue getQueue(Context context) {
        if (queue == null) {
            // Built from the application context, so the shared queue holds no activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Later calls return this same queue, whatever context they pass.
        return queue;
    }

    /**
     * POSTs the params as a form; the reply goes to the listener on the main thread. The tag lets
     * a screen's requests be cancelled together.
     */
    public static void request(Context context, Object tag, String url, String description, final Map<String, String> params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Every request is logged with its description, URL and params before it is queued.
        FileLogger.debug("HttpRequestUtils", description + " " + url + " " + params);
        Request<String> request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as the form body of the POST.
                return params;
            }
        };
        request.setTag(tag);
        getQueue(context).add(request);
    }
}
