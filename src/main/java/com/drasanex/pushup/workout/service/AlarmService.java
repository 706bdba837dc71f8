/*
 * Started service that, on each start, posts a push-up reminder notification when the HAS_NOTI
 * preference is true, and then stops itself. onCreate caches the notification manager and the
 * default notification sound, and onStart uses both to build the notification. Tapping the
 * notification opens SplashActivity.
 */
package com.drasanex.pushup.workout.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.drasanex.pushup.workout.R;
import com.drasanex.pushup.workout.ui.activities.SplashActivity;
import com.drasanex.pushup.workout.utils.PreferenceUtils;

public class AlarmService extends Service {
    private Context mContext;

    private NotificationManager mManager;

    //Vibration pattern
    private long[] vibrate = {0,500,300,850};

    private PendingIntent pendingNotificationIntent;

    private Uri uriSound;
    /**
     * Returns null, so clients cannot bind; the service works only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = getBaseContext();

        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        uriSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // A notification is posted only when the HAS_NOTI preference is true; otherwise starting
        // the service only stops it again.
        if(PreferenceUtils.getBooleanPreference("HAS_NOTI",mContext)){
            Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
            // CLEAR_TOP together with SINGLE_TOP makes an existing SplashActivity at the top of
            // the task receive the intent, instead of a second copy being stacked.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders
            // and replaces its extras each time.
            pendingNotificationIntent = PendingIntent.getActivity(mContext, 0,
                    notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

            // Auto-cancel removes the notification once it is tapped. The light blinks yellow 200
            // ms on and 1000 ms off, and the vibration waits 0 ms, buzzes 500 ms, pauses 300 ms,
            // then buzzes 850 ms.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                    .setTicker("PushUp Ticker")
                    .setContentText("It's time to pushup practise!")
                    .setContentTitle("LET'S PRACTISE!")
                    .setSmallIcon(android.R.color.transparent)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.drawable.icon))
                    .setAutoCancel(true)
                    .setSound(uriSound)
                    .setLights(Color.YELLOW,200,1000)
                    .setVibrate(vibrate)
                    .setContentIntent(pendingNotificationIntent);

            // The fixed id 0 means a new reminder replaces any earlier one still showing.
            mManager.notify(0, builder.build());

        }
        // The work is done once per start, so the service does not stay alive after it.
        stopSelf(startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
