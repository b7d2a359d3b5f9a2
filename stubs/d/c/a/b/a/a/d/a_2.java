// Stand-in for Google Play services, which no registry here serves: only what this project calls.
package d.c.a.b.a.a.d;

import d.c.a.b.f.g_2;

/** The SMS retriever client; Play services itself watches for the SMS and broadcasts it. */
public class a_2 {
    public static a_2 a(android.content.Context context) {
        return new a_2();
    }

    /** Starts listening for one SMS; the task succeeds once listening has started. */
    public g_2<Void> v() {
        return new g_2<>(null, null);
    }
}
