/*
 * Decides whether a network result counts as success, meaning code 200. For a failing code that
 * has a handler class registered, it runs a fresh handler instance instead of showing a toast.
 */
package com.obrelio.fitness.util.status;

import android.util.SparseArray;
import android.widget.Toast;

import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.net.result.BaseResult;

import retrofit2.Response;

public class StatusCheck {
    /**
     * Maps result codes to handler classes. A new instance is created for each failing result, so
     * handlers keep no state between calls.
     */
    private static final SparseArray<Class<? extends ICheckTask>> mTasks = new SparseArray<>();
    static {
        mTasks.append(203, NeedBuy.class);
        mTasks.append(-2, Logout.class);
    }
    public static<T extends BaseResult> boolean check(Response<T> response) {
        // An unsuccessful HTTP response returns false without reading its body, and a null body
        // also returns false.
        return response.isSuccessful() && check(response.body());
    }
    public static boolean check(BaseResult result) {
        return check(result,true);
    }
    public static boolean check(BaseResult result, boolean toast) {
        if (result == null) return false;
        if (result.getCode() != 200) {
            // For example, code -2 runs Logout and returns false with no toast. Code 500 has no
            // entry, so its message is toasted when toast is true. If instantiation throws, the
            // toast path runs as well.
            Class<? extends ICheckTask> taskClazz = mTasks.get(result.getCode());
            if (taskClazz != null) {
                try {
                    taskClazz.newInstance().run(result);
                    return false;
                } catch (IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
            if (toast)
                Toast.makeText(MyApplication.getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        } else return true;
    }
}
