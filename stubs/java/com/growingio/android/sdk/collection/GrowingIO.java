/*
 * setUserId returns the shared instance for chaining.
 */
package com.growingio.android.sdk.collection;

/**
 * Stand-in for the GrowingIO analytics SDK, which is not served here: it keeps the user id the
 * app binds and sends nothing.
 */
public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();
    private String userId;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
