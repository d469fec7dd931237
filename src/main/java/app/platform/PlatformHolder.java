/*
 * Holds one PlatformImpl, chosen once in the static initializer from SdkInfo.sdkInt.
 */
package app.platform;

import app.api34.Api34PlatformImpl;
import app.compat.SdkInfo;

/**
 * 按系统版本选择平台实现：已知版本低于 34 时使用旧实现，否则使用新实现。
 */
public abstract class PlatformHolder {
    public static final PlatformImpl delegate;

    static {
        Integer sdkInt = SdkInfo.sdkInt;
        // For example, sdkInt 33 selects LegacyPlatformImpl, while 34, higher values or a null
        // sdkInt select Api34PlatformImpl.
        delegate = sdkInt != null && sdkInt.intValue() < 34 ? new LegacyPlatformImpl() : new Api34PlatformImpl();
    }

    public PlatformHolder() {}

    public PlatformHolder(int unused) {}
}
