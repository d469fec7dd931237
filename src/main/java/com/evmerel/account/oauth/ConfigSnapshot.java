/*
 * Mutable holder of settings built around a Context: package name, extras, screen type (-1 until
 * set), an auto-dismiss flag, and the Configuration read from the context's resources at
 * construction.
 */
package com.evmerel.account.oauth;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;

final public class ConfigSnapshot {

    public UserInfoFetcher.ResultDispatcher provider = null;

    public String packageName = null;
    public HashMap<String, String> extras = null;
    public int screenType = -1;
    public Configuration configuration = null;

    public boolean autoDismiss = true;

    public final Context context;


    public ConfigSnapshot(Context context) {
        this.context = context;
        this.configuration = context.getResources().getConfiguration();
    }
}
