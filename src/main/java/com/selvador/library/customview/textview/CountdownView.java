/*
 * A countdown button. start() saves the label, disables the view and posts the view itself as a
 * Runnable. Each run() decrements remainingTime, shows it as "N S" and reposts itself after 1000
 * ms. When the count reaches zero, stop() restores the saved label, re-enables the view and
 * notifies the listener. Detaching the view removes any pending tick.
 */
package com.selvador.library.customview.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 倒计时按钮
 */
public class CountdownView extends AppCompatTextView implements Runnable {
    public CharSequence originalText;
    public int remainingTime;
    public int totalTime = 60;
    public CountdownOverListener onCountdownOverListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置监听，倒计时结束时会回调
     */
    public void setOnCountdownOverListener(CountdownOverListener listener) {
        this.onCountdownOverListener = listener;
    }

    /**
     * 设置总时长，必须在开始倒计时前调用
     *
     * @param totalTime 总时长，单位为秒
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // The label is saved here so that stop() can restore it once the countdown ends.
        originalText = getText();
        setEnabled(false);
        remainingTime = totalTime;
        // The first tick runs on the next message-loop pass, not after a one-second delay.
        post(this);
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        setText(originalText);
        setEnabled(true);
        if (onCountdownOverListener != null) {
            onCountdownOverListener.onCountDownOver();
        }
    }

    /**
     * View的detached会自动调用这个func
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending tick, so stop() and the listener are not reached once the view has
        // left the window.
        removeCallbacks(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void run() {
        // With totalTime 3 the view shows "2 S" at once, then "1 S" and "0 S" a second apart; the
        // run a second after that calls stop().
        if (remainingTime == 0) {
            stop();
            return;
        }
        remainingTime = remainingTime - 1;
        this.setText(remainingTime + " S");
        this.postDelayed(this, 1000);
    }

    public interface CountdownOverListener {
        /**
         * 倒计时结束回调
         */
        void onCountDownOver();
    }
}
