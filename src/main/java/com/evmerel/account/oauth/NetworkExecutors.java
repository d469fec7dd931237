/*
 * Holds one shared, publicly writable ExecutorService, which stays null until something assigns
 * it.
 */
package com.evmerel.account.oauth;

import java.util.concurrent.ExecutorService;

public final class NetworkExecutors {
    public static ExecutorService executor;
}
