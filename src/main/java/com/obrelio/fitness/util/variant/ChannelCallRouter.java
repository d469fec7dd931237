/*
 * Routes Flutter method-channel calls according to a mode fixed at construction. Mode 0 goes
 * through DomesticImpl.handleCall, mode 1 goes straight to PluginRouter, and any other mode
 * answers payment-related calls locally. In that payment branch, pay always replies with a failed
 * status map, isMethodAvailable reports whether the WeChat or LINE app package is installed,
 * restorePurchases replies null, and any other method is reported as not implemented.
 */
package com.obrelio.fitness.util.variant;

import android.content.pm.PackageManager;

import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import router.PluginRouter;

public final class ChannelCallRouter implements MethodChannel.MethodCallHandler {

  /**
   * Set once in the constructor; every call is routed by this value.
   */
  public final int mode;
  public final MainActivity activity;

  // mode 0 与 1 交给插件分发，其余处理支付相关调用。
  public ChannelCallRouter(MainActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (mode) {
      case 0:
        DomesticImpl.handleCall(activity, call, result);
        break;
      case 1:
        PluginRouter.dispatch(activity, call, result);
        break;
      default:
        {
          switch (call.method) {
            case "pay":
              String payMethod = call.argument("method");
              Map<String, Object> failMap = new HashMap<>();
              failMap.put("status", "failed");
              // A missing method argument is reported back as "wechat"; orderId is echoed as given
              // and may be null.
              failMap.put("method", payMethod != null ? payMethod : "wechat");
              failMap.put("orderId", call.argument("orderId"));
              failMap.put("message", "NOT_IMPLEMENTED");
              result.success(failMap);
              break;
            case "isMethodAvailable":
              String methodToCheck = call.argument("method");
              // Stays false for any method name other than "wechat" or "line", including null,
              // without a package lookup.
              boolean isInstalled = false;
              PackageManager pm = activity.getPackageManager();
              if ("wechat".equals(methodToCheck)) {
                try {
                  // getPackageInfo throws NameNotFoundException when the package is absent, so
                  // reaching the next line means it is installed.
                  pm.getPackageInfo("com.tencent.mm", 0);
                  isInstalled = true;
                } catch (PackageManager.NameNotFoundException ignored) {}
              } else if ("line".equals(methodToCheck)) {
                try {
                  pm.getPackageInfo("jp.naver.line.android", 0);
                  isInstalled = true;
                } catch (PackageManager.NameNotFoundException ignored) {}
              }
              result.success(isInstalled);
              break;
            case "restorePurchases":
              result.success(null);
              break;
            default:
              // Any other method name in this mode is reported to Flutter as not implemented.
              result.notImplemented();
          }
          break;
        }
    }
  }
}
