package com.mz;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's activity hook, which is not served by any registry. It does nothing.
 */
public class A {

    public static void f(Activity activity) {
    }
}
