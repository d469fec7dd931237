package remote;

import android.os.IBinder;

/** Proxy of the service that answers a message request. */
public class MessageResponse extends BinderProxy {
    public MessageResponse(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
