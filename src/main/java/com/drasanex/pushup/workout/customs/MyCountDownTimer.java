package com.drasanex.pushup.workout.customs;

import android.content.Context;
import android.os.Handler;

/**
 * Tick-driven countdown. Ticks are scheduled from construction, but the time only drops while the
 * timer is started.
 */
public class MyCountDownTimer {
    private long millisInFuture;
    private long countDownInterval;
    private boolean status;
    private Context mContext;
    private Finished finished;
    private Handler handler;
    private Runnable runnable;

    public MyCountDownTimer(long pMillisInFuture, long pCountDownInterval, Context context, Finished pFinished) {
        this.millisInFuture = pMillisInFuture;
        this.countDownInterval = pCountDownInterval;
        this.mContext = context;
        // The first tick is only posted, not run, so finished is set before it can fire.
        initialize();
        this.finished = pFinished;
    }

    public void stop() {
        status = false;
    }

    public boolean isStart() {
        return status;
    }

    public void start() {
        status = true;
        // A tick that found the timer stopped posted no next one, so the tick is posted again here;
        // a pending one is removed first so that only one runs.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, countDownInterval);
    }

    public long getCurrentTime() {
        return millisInFuture;
    }

    public void initialize() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // A tick while stopped posts no further tick; start() posts it again.
                if (status) {
                    // Uses an exact zero test, so millisInFuture must be a multiple of
                    // countDownInterval. For example, 30000 with 1000 reaches 0 after 30 ticks.
                    if (millisInFuture == 0) {
                        // No repost here, so finished fires once.
                        finished.execute();
                    } else {
                        millisInFuture = millisInFuture - countDownInterval;
                        handler.postDelayed(this, countDownInterval);
                    }
                }
            }
        };
        handler.postDelayed(runnable, countDownInterval);
    }

    public interface Finished {
        public void execute();
    }
}
