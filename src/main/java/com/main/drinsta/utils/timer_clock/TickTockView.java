/*
 * Counts down to an end time kept on the elapsed-realtime clock, so changes to the wall clock
 * don't shift it. start stops any earlier countdown, turns the gap between two calendars into that
 * end time and ticks at once. Each tick sets the listener's text, if a listener is set, and
 * reposts itself on the main thread just after the next whole second, until nothing is left.
 */
package com.main.drinsta.utils.timer_clock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

/**
 * A countdown: shows, once a second, the text its listener makes of the time left until the end.
 */
public class TickTockView extends AppCompatTextView {

    public interface OnTickListener {
        String getText(long timeRemainingInMillis);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnTickListener onTickListener;
    private long endMillis;
    private final Runnable tick = this::tick;

    public TickTockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTickListener(OnTickListener onTickListener) {
        this.onTickListener = onTickListener;
    }

    public void start(Calendar start, Calendar end) {
        stop();
        endMillis = SystemClock.elapsedRealtime() + end.getTimeInMillis() - start.getTimeInMillis();
        tick();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void tick() {
        long remaining = Math.max(0, endMillis - SystemClock.elapsedRealtime());
        // For example, 2,350 ms left shows 2,000 and waits 351 ms; the next tick then finds 1,999
        // left and shows 1,000.
        long untilNextSecond = remaining % 1000 + 1;
        remaining = remaining / 1000 * 1000;
        if (onTickListener != null)
            setText(onTickListener.getText(remaining));
        if (remaining > 0)
            handler.postDelayed(tick, untilNextSecond);
    }
}
