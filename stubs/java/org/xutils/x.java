package org.xutils;

import android.app.Application;

/**
 * Stand-in for the xUtils library, which is not served here: only its holder of the application,
 * which the file logger reads its external files folder from.
 */
public class x {
    private static Application app;

    public static Application app() {
        return app;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
