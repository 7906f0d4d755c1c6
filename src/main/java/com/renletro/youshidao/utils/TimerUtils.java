/*
 * Main-thread timer that reposts one Runnable every interval. Each run adds interval to the
 * elapsed count, reports a step, and ends the timer once a non-zero totalTime is reached. start,
 * pause, stop and setData share the running flag and the handler queue, so at most one step is
 * pending at a time.
 */
package com.renletro.youshidao.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 计时器（回调在主线程）：总时长 totalTime 毫秒（0 表示不限时，只正计时），每 interval 毫秒走一步，
 * 从已用时 nowTimeCount 毫秒开始。时间到或调用 stop()/coercivenessStop() 时回调 TimerStop。
 */
public class TimerUtils {

	public interface TimerListener {
		/** 开始或暂停后继续 */
		void TimerLastStart(long nowTimeCount, long remainingTime);

		void TimerStep(long nowTimeCount, long remainingTime);

		void TimerPause(long nowTimeCount, long remainingTime);

		/** isCoerciveress：是否被强制结束 */
		void TimerStop(long nowTimeCount, long remainingTime, boolean isCoerciveress);
	}

	/**
	 * Initialized before the constructor body runs, so setData can already remove callbacks from
	 * it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TimerListener listener;
	private long totalTime;
	private long interval;
	private long nowTimeCount;
	private boolean running;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			nowTimeCount += interval;
			// Example: totalTime 10000 and interval 1000 starting from 0 give nine steps (1000 to
			// 9000); the tenth run clamps to 10000 and reports a stop with 0 remaining.
			if (totalTime > 0 && nowTimeCount >= totalTime) {
				nowTimeCount = totalTime;
				running = false;
				listener.TimerStop(nowTimeCount, 0, false);
				return;
			}
			listener.TimerStep(nowTimeCount, getRemainingTime());
			handler.postDelayed(this, interval);
		}
	};

	public TimerUtils(long totalTime, long interval, long nowTimeCount, TimerListener listener) {
		this.listener = listener;
		setData(totalTime, interval, nowTimeCount);
	}

	/**
	 * 重新设置（会先停掉正在走的计时，不回调）
	 */
	public void setData(long totalTime, long interval, long nowTimeCount) {
		handler.removeCallbacks(step);
		running = false;
		this.totalTime = totalTime;
		this.interval = interval;
		this.nowTimeCount = nowTimeCount;
	}

	public void start() {
		if (running) {
			return;
		}
		running = true;
		listener.TimerLastStart(nowTimeCount, getRemainingTime());
		handler.postDelayed(step, interval);
	}

	public void pause() {
		if (!running) {
			return;
		}
		running = false;
		handler.removeCallbacks(step);
		listener.TimerPause(nowTimeCount, getRemainingTime());
	}

	public void stop() {
		end(false);
	}

	/**
	 * 强制结束
	 */
	public void coercivenessStop() {
		end(true);
	}

	private void end(boolean coercive) {
		running = false;
		handler.removeCallbacks(step);
		// Called even when the timer is not running, so stop() always produces a TimerStop
		// callback.
		listener.TimerStop(nowTimeCount, getRemainingTime(), coercive);
	}

	private long getRemainingTime() {
		// With totalTime 0 this is negative, for example -3000 after 3000 ms.
		return totalTime - nowTimeCount;
	}
}
