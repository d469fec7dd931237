/*
 * Turns a URI string's query parameters into a Bundle of string values, returning an empty Bundle
 * for null input and keeping what was read before a parse failure.
 */
package com.evmerel.account.oauth;

import android.net.Uri;
import android.os.Bundle;

public final class QueryParser {
    public static Bundle parseQueryToBundle(String queryString) {
        Bundle results = new Bundle();
        if (queryString != null) {
            try {
                Uri request = Uri.parse(queryString);
                for (String parameterName : request.getQueryParameterNames()) {
                    // For a repeated name, getQueryParameter gives the first value, so later
                    // duplicates are dropped.
                    results.putString(parameterName, request.getQueryParameter(parameterName));
                }
            } catch (Exception e) {
                AccountLogger.logError("openauth", e.getMessage());
            }
        }
        return results;
    }
}
