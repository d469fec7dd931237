package remote;

import android.os.IInterface;

import client.BaseClient;

/** The client whose remote call sends a message request to the bound service. */
public class MessageRequest extends BaseClient {
    public MessageRequest(IInterface service) {
        super(service);
    }
}
