/*
 * Handles the "signInWithVivo" method call by reading the appId and redirectUri arguments and
 * passing them, with the reply, to the shared vivo login manager, which answers later.
 */
package com.obrelio.fitness.util.plugins.vivologin;

import androidx.annotation.NonNull;

import com.obrelio.fitness.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.overlay.MethodHandler;

public class VivoAccountLoginPlugin implements MethodHandler {

  private static final String METHOD_SIGN_IN = "signInWithVivo";

  @Override
  public String getName() {
    return METHOD_SIGN_IN;
  }

  @Override
  public void call(MainActivity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    // A missing argument comes back as null; the manager answers a null appId with an error reply,
    // while redirectUri may stay null.
    String appId = call.argument("appId");
    String redirectUri = call.argument("redirectUri");
    VivoAccountLoginManager.getInstance().signIn(activity, appId, redirectUri, result);
  }
}
