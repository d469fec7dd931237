/*
 * Handles getPushToken by choosing one OEM push route from the device checks and logging the brand
 * and route. It then passes the channel Result, wrapped in a ResultCallback, to that route's
 * getRegId, so the registration id is delivered from there. A device that matches no route gets a
 * null success straight away.
 */
package app.overlay;

import android.util.Log;

import androidx.annotation.NonNull;

import app.callback.ResultCallback;
import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.push.HuaweiHmsPushSupport;
import com.obrelio.fitness.push.OppoPushSupport;
import com.obrelio.fitness.push.VivoPushSupport;
import com.obrelio.fitness.push.XiaomiPushSupport;

/** Reg id per OEM push route; null when no route applies. */
public final class PushTokenHandler implements MethodHandler {

    @Override
    public final String getName() {
        return "getPushToken";
    }

    @Override
    public void call(MainActivity activity, @NonNull io.flutter.plugin.common.MethodCall call, @NonNull io.flutter.plugin.common.MethodChannel.Result result) {
        String brand = android.os.Build.MANUFACTURER;
        if (brand == null) brand = "";
        String route;
        // The checks run in a fixed order, so a device accepted by several of them takes the
        // earliest route: vivo first, oppo last.
        if (VivoPushSupport.isVivoDevice()) {
            route = "vivo";
        } else if (XiaomiPushSupport.isXiaomiDevice()) {
            route = "xiaomi";
        } else if (HuaweiHmsPushSupport.isHuaweiDevice()) {
            route = "huawei_hms";
        } else if (OppoPushSupport.isOppoDevice()) {
            route = "oppo";
        } else {
            route = "none";
        }
        Log.i("FitnessAppTag", "[getPushToken] entry brand=" + brand + " route=" + route);

        // On these routes this handler never replies itself; the ResultCallback wraps the Result,
        // and the number given with it is passed as is.
        if ("vivo".equals(route)) {
            VivoPushSupport.getRegId(activity, new ResultCallback(4, result));
        } else if ("xiaomi".equals(route)) {
            XiaomiPushSupport.getRegId(activity, new ResultCallback(5, result));
        } else if ("huawei_hms".equals(route)) {
            HuaweiHmsPushSupport.getRegId(activity, new ResultCallback(6, result));
        } else if ("oppo".equals(route)) {
            OppoPushSupport.getRegId(activity, new ResultCallback(7, result));
        } else {
            result.success(null);
        }
    }
}
