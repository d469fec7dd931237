/*
 * Gives the app one shared VariantImpl, built on first use by loading a class by name through
 * reflection. Double-checked locking on a volatile field makes the load happen once, even under
 * concurrent first calls, and later calls read the cached value without locking. If loading fails,
 * an implementation with only the interface defaults is cached instead.
 */
package com.obrelio.fitness.util.variant;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * variant 分发的统一入口。懒实例化 + 缓存：首次 {@link #get()} 时反射加载 {@link #IMPL_CLASS}，失败回退空实现，应用不因找不到实现而崩溃。
 */
public final class VariantBridge {

  private static final String TAG = "VariantBridge";

  /** 通过反射加载的实现类名。 */
  private static final String IMPL_CLASS = "com.obrelio.fitness.util.variant.DomesticImpl";

  /**
   * Volatile so a thread that reads a non-null value also sees the fully constructed instance.
   */
  private static volatile VariantImpl impl;

  private VariantBridge() {}

  /** 返回当前实现；永不返回 null，加载失败时为空实现。 */
  @NonNull
  public static VariantImpl get() {
    VariantImpl cached = impl;
    if (cached == null) {
      synchronized (VariantBridge.class) {
        // Re-read under the lock, so two threads that both saw null still load only once.
        cached = impl;
        if (cached == null) {
          cached = load();
          impl = cached;
        }
      }
    }
    return cached;
  }

  // 反射加载实现类；失败时回退到空实现。
  @NonNull
  private static VariantImpl load() {
    try {
      // Needs an accessible no-argument constructor; DomesticImpl gets one implicitly because it
      // declares none.
      return (VariantImpl) Class.forName(IMPL_CLASS).getDeclaredConstructor().newInstance();
    } catch (Throwable t) {
      Log.w(TAG, "variant impl missing, fallback to empty: " + IMPL_CLASS, t);
      // The fallback is cached like a real implementation, so loading is not retried later in the
      // process.
      return new VariantImpl() {};
    }
  }
}
