/*
 * Hands any throwable to the Sentry client's capture call.
 */
package com.velrarex.wallet.utils;

import io.sentry.Sentry;

/** Reports errors to Sentry. */
public class SentryUtil {
    public static void captureException(Throwable throwable) {
        Sentry.capture(throwable);
    }
}
