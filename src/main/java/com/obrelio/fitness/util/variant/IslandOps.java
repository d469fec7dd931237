/*
 * Describes the live-island notification actions a variant can offer for timers: a stopwatch
 * counted from a start time, and a countdown to an end time in real-time milliseconds, each with
 * update, end and cancel steps. EMPTY implements every method as a no-op, with each boolean method
 * returning false, and it is what VariantImpl.island() returns unless a variant overrides it.
 */
package com.obrelio.fitness.util.variant;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

/**
 * 灵动岛相关的 variant 操作。global 走 {@code EMPTY}（所有操作 no-op，返回 false）。
 */
public interface IslandOps {

  /** 设备是否支持灵动岛。 */
  boolean isSupported(@NonNull Context context);

  /** 刷新当前灵动岛正计时通知。 */
  void updateIslandStopwatch(int style, @NonNull String mode, @NonNull String action);

  /** 启动灵动岛正计时通知。 */
  boolean startIslandStopwatch(
      @NonNull MainActivity activity,
      @NonNull String mode,
      @NonNull String action,
      int style,
      long startAtMillis);

  /** 启动灵动岛倒计时通知。 */
  boolean startIslandCountdown(
      @NonNull MainActivity activity,
      @NonNull String mode,
      @NonNull String action,
      long endAtRealMillis);

  /** 倒计时结束时调用。 */
  void onCountdownEnded(@NonNull Context context);

  /** 取消当前灵动岛通知。 */
  void cancelCurrentIsland(@NonNull Context context);

  /** 更新倒计时。 */
  void updateCountdown(long remainingMs, @NonNull String mode, @NonNull String action);

  /**
   * Stateless shared instance, so one object serves every caller; a false from isSupported or a
   * start method tells callers nothing was shown.
   */
  IslandOps EMPTY =
      new IslandOps() {
        @Override
        public boolean isSupported(@NonNull Context context) {
          // Reports no support on every device.
          return false;
        }

        @Override
        public void updateIslandStopwatch(int style, @NonNull String mode, @NonNull String action) {}

        @Override
        public boolean startIslandStopwatch(
            @NonNull MainActivity activity,
            @NonNull String mode,
            @NonNull String action,
            int style,
            long startAtMillis) {
          // False means no stopwatch notification was started.
          return false;
        }

        @Override
        public boolean startIslandCountdown(
            @NonNull MainActivity activity,
            @NonNull String mode,
            @NonNull String action,
            long endAtRealMillis) {
          // False means no countdown notification was started.
          return false;
        }

        // Ending, cancelling and updating do nothing here, so calling them without an earlier
        // start has no effect.
        @Override
        public void onCountdownEnded(@NonNull Context context) {}

        @Override
        public void cancelCurrentIsland(@NonNull Context context) {}

        @Override
        public void updateCountdown(long remainingMs, @NonNull String mode, @NonNull String action) {}
      };
}
