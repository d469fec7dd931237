// Stand-in for AppGallery Connect's core: options are read from the app's
// agconnect-services.json asset; a path such as "client/app_id" walks its JSON objects.
package com.huawei.agconnect;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AGConnectInstance {
    private static volatile AGConnectInstance instance = new AGConnectInstance(new JSONObject());

    private final AGConnectOptions options;

    private AGConnectInstance(JSONObject config) {
        this.options = new AGConnectOptions(config);
    }

    /** Reads agconnect-services.json; without it every option is null. */
    public static synchronized void initialize(Context context) {
        JSONObject config = new JSONObject();
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            config = new JSONObject(out.toString("UTF-8"));
        } catch (Exception ignored) {
        }
        instance = new AGConnectInstance(config);
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }

    public AGConnectOptions getOptions() {
        return options;
    }
}
