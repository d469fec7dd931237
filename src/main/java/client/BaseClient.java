package client;

import android.os.IInterface;

/** A client bound to a remote service; getService() is the service's proxy. */
public class BaseClient {
    private final IInterface service;

    public BaseClient(IInterface service) {
        this.service = service;
    }

    public IInterface getService() {
        return service;
    }
}
