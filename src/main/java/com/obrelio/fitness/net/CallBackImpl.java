/*
 * Default Retrofit callback: onResponse ignores every response, and onFailure shows a short toast
 * through the application context whenever a request fails.
 */
package com.obrelio.fitness.net;

import android.widget.Toast;

import com.obrelio.fitness.MyApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求默认回调
 */
public class CallBackImpl<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Toast.makeText(MyApplication.getContext(), "网络访问失败！", Toast.LENGTH_SHORT).show();
    }

}
