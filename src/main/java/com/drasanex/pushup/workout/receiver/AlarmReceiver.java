/*
 * Does nothing itself beyond starting AlarmService through an explicit intent. onReceive ignores
 * the incoming intent's contents and returns at once.
 */
package com.drasanex.pushup.workout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drasanex.pushup.workout.service.AlarmService;

/**
 * Receives the daily reminder alarm and starts AlarmService, which posts the notification.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AlarmService.class));
    }
}
