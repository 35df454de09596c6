package com.growingio.android.sdk.instrumentation;

/**
 * Stand-in for the GrowingIO SDK's marker annotation, which is not served here.
 */
public @interface Instrumented {
}
