// Stand-in for the analytics SDK's entry point (obfuscated as tk.b_2): a_5.d(...) keeps each
// initialisation it is given and talks to no server.
package tk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jm.a_2;

public final class b_2 {
    public static final b_2 a_5 = new b_2();

    public final List<Init> initialisations = new ArrayList<>();

    public void d(Context context, String appKey, String appId, a_2 region) {
        initialisations.add(new Init(context, appKey, appId, region));
    }

    public static final class Init {
        public final Context context;
        public final String appKey;
        public final String appId;
        public final a_2 region;

        Init(Context context, String appKey, String appId, a_2 region) {
            this.context = context;
            this.appKey = appKey;
            this.appId = appId;
            this.region = region;
        }
    }
}
