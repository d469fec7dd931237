/*
 * Lists the hooks where flavors differ: application start, splash, engine setup, destroy,
 * permission results, plugin registration and island access. Every hook has a default that does
 * nothing, returns false or returns IslandOps.EMPTY, so an implementation overrides only what it
 * needs. VariantBridge relies on these defaults for its fallback.
 */
package com.obrelio.fitness.util.variant;

import android.app.Application;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.List;

import app.overlay.MethodHandler;

/**
 * domestic / global flavor 差异能力的接口。所有方法均为 default 空实现，
 * 实现类只需覆写需要的操作。
 */
public interface VariantImpl {

  /** Application 初始化阶段调用。默认空实现。 */
  default void onApplicationCreate(@NonNull Application app) {}

  /** 启动闪屏。默认空实现。 */
  default void onCreateSplash(@NonNull MainActivity activity) {}

  /** FlutterEngine 配置阶段注册平台通道与视图。默认空实现。 */
  default void onConfigureFlutterEngine(
      @NonNull MainActivity activity, @NonNull FlutterEngine flutterEngine) {}

  /** 生命周期销毁。默认空实现。 */
  default void onDestroy() {}

  /** 权限结果转发；返回 true 表示已处理。默认返回 false。 */
  default boolean onRequestPermissionsResult(
      @NonNull MainActivity activity,
      int requestCode,
      String[] permissions,
      int[] grantResults) {
    // False tells the caller the permission result was not consumed here.
    return false;
  }

  /** 注册额外的插件处理器。默认不注册。 */
  default void registerPlugins(@NonNull List<MethodHandler> plugins) {}

  /** 灵动岛操作。默认 {@link IslandOps#EMPTY}。 */
  default IslandOps island() {
    // Shared no-op island operations, so callers always get a non-null IslandOps.
    return IslandOps.EMPTY;
  }
}
