package app.testing;

import com.evmerel.account.oauth.AccountReportManager;
import com.evmerel.account.oauth.AppContextHolder;
import com.evmerel.account.oauth.CommandManager;
import com.evmerel.account.oauth.CommandServiceManager;
import com.evmerel.account.oauth.OAuthAccountManager;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Class rule for tests of the account SDK. It keeps the SDK's report and user-info requests on
 * this machine: while it applies, every connection to another host goes through a proxy on a
 * closed loopback port, so it is refused at once and no outside host is looked up (loopback
 * addresses are reached directly). resetSdk() drops the SDK's singletons, which keep the first
 * test's application otherwise.
 */
public final class LocalNetwork extends ExternalResource {
    private ProxySelector previous;

    @Override
    protected void before() throws IOException {
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        final Proxy closed = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                boolean loopback = "localhost".equals(host) || (host != null && (host.startsWith("127.") || host.equals("[::1]")));
                return Collections.singletonList(loopback ? Proxy.NO_PROXY : closed);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @Override
    protected void after() {
        ProxySelector.setDefault(previous);
    }

    public static void resetSdk() {
        AppContextHolder.context = null;
        AccountReportManager.instance = null;
        OAuthAccountManager.instance = null;
        CommandServiceManager.INSTANCE = null;
        CommandManager.getInstance().commands.clear();
    }
}
