/*
 * One class serves several roles, chosen by constructor: a native-ad listener that reports
 * impressions of the SelfBannerView held in state; a request handler that sends its RequestOptions
 * to a remote service in a binder transaction; a type-1 holder whose toString wraps its string;
 * and, through the no-argument constructor and getInstance, a registry that parses every
 * META-INF/smack.providers resource into two provider maps. The field state is cast to whatever
 * type the called method needs. Each method therefore works only on an instance built for its
 * role; otherwise the cast throws ClassCastException.
 */
package app.ads;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;

import app.ads.feed.SelfBannerView;
import reporting.AdEventReporter;
import client.BaseClient;
import listener.ResultListener;
import options.RequestOptions;
import remote.BinderProxy;
import remote.MessageRequest;
import remote.MessageResponse;
import remote.MessageSender;
import remote.ParcelUtils;
import remote.ResultCallback;
import tasks.ResultSource;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class NativeAdHandler implements RequestHandler, ResultListener, ATNativeEventListener {
    /**
     * Lazily built registry-role singleton; getInstance is synchronized, so concurrent first calls
     * create only one.
     */
    public static NativeAdHandler instance;
    /**
     * 0 for the registry, 4 for the options constructor, otherwise whatever the caller passes;
     * only toString reads it.
     */
    public final int type;
    /**
     * Extension-provider map in the registry role, RequestOptions in the type-4 role, otherwise
     * the object the caller passed (read as SelfBannerView, Context or String).
     */
    public final Object state;
    /** IQ providers by buildTag key, filled by the no-argument constructor; null in the other roles. */
    public ConcurrentHashMap<String, Object> iqProviders;

    @Override
    public void onAdClicked(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
    }

    @Override
    public void onAdImpressed(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
        // Requires state to be a SelfBannerView; its messenger and slotId go to the report.
        SelfBannerView banner = (SelfBannerView) state;
        AdEventReporter.report(banner.messenger, "selfBanner", banner.slotId, "show", atAdInfo, null);
        // A null atAdInfo is tolerated: the report gets null and the log prints "?" for both
        // network and ecpm.
        String network = atAdInfo != null ? atAdInfo.getNetworkName() : "?";
        Object ecpm = atAdInfo != null ? atAdInfo.getEcpm() : "?";
        Log.d("TakuSelfBanner", new StringBuilder("self banner show adn=").append(network).append(" ecpm=").append(ecpm).toString());
    }

    @Override
    public void onAdVideoStart(ATNativeAdView nativeAdView) {
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView nativeAdView) {
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView nativeAdView, int progress) {
    }

    public static synchronized NativeAdHandler getInstance() {
        if (instance == null) {
            instance = new NativeAdHandler();
        }
        return instance;
    }

    /**
     * messageSender is not kept; only options is stored, for accept to send.
     */
    public NativeAdHandler(MessageSender messageSender, RequestOptions options) {
        this.type = 4;
        this.state = options;
    }

    /**
     * Map key for a provider: starts from the builder the helper returns for elementName, then
     * appends "<namespace/>" when elementName is non-null. The same pair always gives the same
     * key, which is what the registry uses to drop repeated declarations.
     */
    public static String buildTag(String elementName, String namespace) {
        StringBuilder stringBuilder = android.support.v4.media.a_2.x("<", elementName, "/>");
        if (elementName != null) {
            stringBuilder.append("<");
            stringBuilder.append(namespace);
            stringBuilder.append("/>");
        }
        return stringBuilder.toString();
    }

    @Override
    public long primaryValue() {
        // Reads through state cast to Context, so it needs an instance built with a Context.
        return com.xiaomi.push.service.Q0_2.b((Context) this.state).c().a_6();
    }

    @Override
    public void accept(Object object, Object second) {
        BaseClient baseClient = (MessageRequest) object;
        ResultSource resultSource = (ResultSource) second;
        // The remote side receives the callback binder first and the options after it, and must
        // read them in that order; the outcome reaches resultSource through that callback.
        ResultCallback resultCallback = new ResultCallback(resultSource, 1);
        BinderProxy proxy = (MessageResponse) baseClient.getService();
        RequestOptions options = (RequestOptions) this.state;
        Parcel parcel = proxy.obtainData();
        parcel.writeStrongBinder(resultCallback);
        ParcelUtils.writeParcelable(parcel, options);
        proxy.transact(parcel, 1);
    }

    @Override
    public long secondaryValue() {
        return com.xiaomi.push.service.Q0_2.b((Context) this.state).c().b_4();
    }

    @Override
    public String toString() {
        // Only type 1 gets a custom form, built from "<", the state string and '>' by the helper;
        // every other type uses Object's default.
        switch (this.type) {
            case 1: {
                StringBuilder stringBuilder = new StringBuilder("<");
                return android.support.v4.media.a_2.f('>', (String) this.state, stringBuilder);
            }
            default:
                return super.toString();
        }
    }

    public NativeAdHandler(Object state, int type) {
        this.type = type;
        this.state = state;
    }

    // Reads the IQ and extension provider declarations from META-INF/smack.providers of the available class loaders.
    public NativeAdHandler() {
        this.type = 0;
        // Extension providers live in state and IQ providers in iqProviders; both are concurrent
        // maps, so readers may use them while other threads are reading too.
        this.state = new ConcurrentHashMap<String, Object>();
        this.iqProviders = new ConcurrentHashMap<>();
        try {
            // Both the class's own loader and the thread's context loader are scanned, with nulls
            // dropped; if both are the same loader, its resources are parsed twice, but the
            // containsKey checks keep the first entries.
            ClassLoader[] candidates = {NativeAdHandler.class.getClassLoader(), Thread.currentThread().getContextClassLoader()};
            ArrayList<ClassLoader> available = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                ClassLoader candidate = candidates[i];
                if (candidate != null) {
                    available.add(candidate);
                }
            }
            ClassLoader[] loaders = available.toArray(new ClassLoader[available.size()]);
            for (ClassLoader loader : loaders) {
                // Every smack.providers resource from every loader is parsed; a declaration whose
                // key already exists is skipped, so the earliest declaration wins.
                Enumeration<URL> resources = loader.getResources("META-INF/smack.providers");
                while (resources.hasMoreElements()) {
                    URL url = resources.nextElement();
                    InputStream stream = null;
                    try {
                        stream = url.openStream();
                        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                        parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
                        parser.setInput(stream, "UTF-8");
                        int eventType = parser.getEventType();
                        do {
                            // 2 is XmlPullParser.START_TAG; only iqProvider and extensionProvider
                            // start tags are acted on, and all other events are stepped over.
                            if (eventType == 2) {
                                if (parser.getName().equals("iqProvider")) {
                                    // Each pair of next calls skips one text event and lands on
                                    // the following child's start tag. The layout must therefore
                                    // be exactly element name, namespace, class name, in that
                                    // order, with one whitespace text before each child, or the
                                    // wrong text is read.
                                    parser.next();
                                    parser.next();
                                    String elementName = parser.nextText();
                                    parser.next();
                                    parser.next();
                                    String namespace = parser.nextText();
                                    parser.next();
                                    parser.next();
                                    String className = parser.nextText();
                                    String key = buildTag(elementName, namespace);
                                    // An existing key is never replaced, so a later duplicate
                                    // declaration is ignored.
                                    if (!iqProviders.containsKey(key)) {
                                        try {
                                            Class<?> providerClass = Class.forName(className);
                                            // IqProvider classes are stored as a new instance,
                                            // LegacyProviderType classes as the Class object, and
                                            // any other class is silently skipped.
                                            if (IqProvider.class.isAssignableFrom(providerClass)) {
                                                iqProviders.put(key, providerClass.newInstance());
                                            } else if (LegacyProviderType.class.isAssignableFrom(providerClass)) {
                                                iqProviders.put(key, providerClass);
                                            }
                                        } catch (ClassNotFoundException e) {
                                            // An unknown class name only skips that one entry;
                                            // parsing continues with the next.
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (parser.getName().equals("extensionProvider")) {
                                    parser.next();
                                    parser.next();
                                    String elementName = parser.nextText();
                                    parser.next();
                                    parser.next();
                                    String namespace = parser.nextText();
                                    parser.next();
                                    parser.next();
                                    String className = parser.nextText();
                                    String key = buildTag(elementName, namespace);
                                    if (!((ConcurrentHashMap) this.state).containsKey(key)) {
                                        try {
                                            Class<?> providerClass = Class.forName(className);
                                            // Classes assignable to K0 are stored as a new
                                            // instance, ExtensionProviderType classes as the Class
                                            // object, and others are skipped.
                                            if (com.xiaomi.push.service.K0.class.isAssignableFrom(providerClass)) {
                                                ((ConcurrentHashMap) this.state).put(key, providerClass.newInstance());
                                            } else if (ExtensionProviderType.class.isAssignableFrom(providerClass)) {
                                                ((ConcurrentHashMap) this.state).put(key, providerClass);
                                            }
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // Loops until 1, XmlPullParser.END_DOCUMENT.
                            eventType = parser.next();
                        } while (eventType != 1);
                    } finally {
                        try {
                            // Runs for each resource, so its stream is closed even when parsing it
                            // fails.
                            stream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, such as I/O, malformed XML or a provider class that cannot be
            // instantiated, ends the whole scan here; entries already added stay in the maps.
            e.printStackTrace();
        }
    }
}
