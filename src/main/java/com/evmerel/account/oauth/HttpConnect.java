package com.evmerel.account.oauth;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;

final public class HttpConnect {

    public UserInfoFetcher.ResultDispatcher callback = null;

    public String url = null;
    public HashMap<String, String> params = null;
    public int requestType = -1;
    public Configuration configuration = null;

    public boolean addCommonParams = true;

    public final Context context;


    /**
     * Unset values are marked by null fields and by requestType -1. addCommonParams starts as true.
     */
    public HttpConnect(Context context) {
        this.context = context;
        this.configuration = context.getResources().getConfiguration();
    }
}
