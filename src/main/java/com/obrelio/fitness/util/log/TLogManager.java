/*
 * Sends a LogParam to the log service as JSON in one asynchronous call, through a shared instance
 * created on the first get().
 */
package com.obrelio.fitness.util.log;

import com.obrelio.fitness.net.CallBackImpl;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.service.Service;
import com.google.gson.Gson;

/**
 * 上传相关日志
 * */

public class TLogManager {

    public static TLogManager mManager;

    public static TLogManager get(){
        if(mManager == null){
            mManager = new TLogManager();
        }
        return mManager;
    }
    private final Service mService;
    private final Gson mGson;

    public TLogManager(){
        mService = NetService.getHttpClient().create(Service.class);
        mGson = new Gson();
    }

    /**
     * 发送日志信息
     * */
    public void send(LogParam logParam){
        String json = mGson.toJson(logParam);
        // The request is queued with a CallBackImpl, and the caller gets no result or error back
        // from send.
        mService.senTlog(json).enqueue(new CallBackImpl<>());
    }
}
