package com.obrelio.fitness.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obrelio.fitness.util.UserStore;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP client of the app. BASE_URL ends with "/" (some services use relative paths); the
 * Retrofit instance is rebuilt when it changes. The login token travels in the "token" header.
 */
public class NetService {

    public static String BASE_URL = "http://api.example/";

    private static Retrofit mRetrofit;

    public static Retrofit getHttpClient() {
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(BASE_URL)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // replies reach the callbacks on the main thread (the screens touch views there)
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
        }
        return mRetrofit;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    }

    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = UserStore.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                request = request.newBuilder().header("token", token).build();
            }
            return chain.proceed(request);
        }
    }
}
