/*
 * Sends caught errors to Sentry once initSentry has configured it, recording the client ID as the
 * user and the app package name and ABI as extras. reportError and reportFatal return early until
 * initSentry has set enabled, and they skip null throwables, so errors raised before
 * initialisation are dropped. Non-fatal errors go out as ERROR-level messages that hold the full
 * stack trace text, while fatal ones are sent as exception events.
 */
package co.belrabex.hypersnapsdk.telemetry;

import android.content.Context;
import android.os.Build;

import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.core.Sentry;
import io.sentry.core.SentryLevel;
import io.sentry.core.SentryOptions;
import io.sentry.core.protocol.User;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorReporter {
    private static boolean disabled = false;

    public static void initSentry(Context context, String clientId, String appPackageName) {
        if (disabled) return;
        enabled = true;
        SentryAndroid.init(context, new Sentry.OptionsConfiguration() {
            @Override
            public void configure(SentryOptions options) {
                applyOptions((SentryAndroidOptions) options);
            }

            public void applyOptions(SentryAndroidOptions options) {
                options.setDsn("https://SENTRY_PUBLIC_KEY@o0.ingest.sentry.io/0");
                options.setRelease("3.2.9");
            }
        });
        setUserId(clientId);
        setAppExtras(appPackageName);
    }

    public static void reportError(Throwable e) {
        if (disabled || null == e || !enabled) return;
        Sentry.captureMessage(stackTraceToString(e), SentryLevel.ERROR);
    }

    public static void reportFatal(Throwable e) {
        if (disabled || null == e || !enabled) return;
        Sentry.captureException(e, SentryLevel.FATAL);
    }

    private static void setUserId(String clientId) {
        User user = new User();
        user.setId(clientId);
        Sentry.setUser(user);
    }

    private static void setAppExtras(String appPackageName) {
        // Reports the first supported ABI on API 21 and later, where SUPPORTED_ABIS exists, and
        // falls back to the older CPU_ABI field below that level.
        String abi = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        Sentry.setExtra("app-package-name", appPackageName);
        Sentry.setExtra("abi", abi);
    }

    public static String stackTraceToString(final Throwable throwable) {
        try {
            final StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer));
            return writer.toString();
        } catch (final Exception ex) {
            // If printing the trace fails, only the localized message is returned, and that may be
            // null.
            return throwable.getLocalizedMessage();
        }
    }

    static boolean enabled = false;
}
