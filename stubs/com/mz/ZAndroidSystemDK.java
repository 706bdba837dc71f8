package com.mz;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the ad SDK's entry point, which is not served by any registry. It shows no ads; it
 * only lets the app's calls run.
 */
public class ZAndroidSystemDK {

    public static void initApplication(Application application, String packageName) {
    }

    public static void init(Activity activity) {
    }
}
