package app.callback;

import com.obrelio.fitness.push.HuaweiHmsPushSupport;
import com.obrelio.fitness.push.OppoPushSupport;
import com.obrelio.fitness.push.VivoPushSupport;
import com.obrelio.fitness.push.XiaomiPushSupport;

import io.flutter.plugin.common.MethodChannel;

/**
 * Hands a vendor's answer back to a Flutter call. Kinds 4..7: the reg id of the vivo, Xiaomi,
 * Huawei HMS and OPPO push routes (PushTokenHandler), answered as is (null when there is none).
 */
public final class ResultCallback implements VivoPushSupport.RegIdCallback, XiaomiPushSupport.RegIdCallback,
        HuaweiHmsPushSupport.RegIdCallback, OppoPushSupport.RegIdCallback {

    public final int kind;
    public final MethodChannel.Result result;

    public ResultCallback(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onResult(String regId) {
        switch (this.kind) {
            case 4:
            case 5:
            case 6:
            case 7:
                result.success(regId);
                return;
            default:
                return;
        }
    }
}
