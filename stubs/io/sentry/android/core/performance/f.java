// Stand-in for Sentry's app-start metrics (obfuscated as f): c() is the one instance, m0 the span of
// Application.onCreate, h(app) keeps the application. Nothing is sent anywhere.
package io.sentry.android.core.performance;

import android.app.Application;

public final class f {
    private static final f instance = new f();

    public final Span m0 = new Span();
    public Application application;

    public static f c() {
        return instance;
    }

    public void h(Application application) {
        this.application = application;
    }

    /** A timed span: Z is its start, k0 its end (uptime ms, 0 while unset), X its description. */
    public static final class Span {
        public long Z;
        public long k0;
        public String X;

        public void f(long startUptimeMs) {
            Z = startUptimeMs;
        }

        /** True while the span has started and not yet stopped. */
        public boolean c() {
            return Z != 0L && k0 == 0L;
        }
    }
}
