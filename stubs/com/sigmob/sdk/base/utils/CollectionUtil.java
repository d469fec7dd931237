// Stand-in for the Sigmob ad SDK's CollectionUtil (only what NovaLogger calls).
package com.sigmob.sdk.base.utils;

import java.util.Collection;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
