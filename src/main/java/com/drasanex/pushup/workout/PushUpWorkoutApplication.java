/*
 * Runs once when the app process starts: it opens the shared database through DBManager, then
 * starts the ZAndroidSystemDK library with the app's package name.
 */
package com.drasanex.pushup.workout;

import android.app.Application;

import com.drasanex.pushup.workout.databases.DBManager;
import com.mz.ZAndroidSystemDK;

public class PushUpWorkoutApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DBManager.INSTANCE.init(getApplicationContext());
        ZAndroidSystemDK.initApplication(this, getApplicationContext().getPackageName());
    }
}
