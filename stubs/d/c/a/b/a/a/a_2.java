// Stand-in for Google Play services, which no registry here serves: only what this project calls.
package d.c.a.b.a.a;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;

/** The credentials API. */
public class a_2 {
    /** The API that GoogleApiClient.Builder.addApi takes. */
    public static final a_2 a = new a_2();
    /** The API that opens the hint picker. */
    public static final a_2 c = a;

    /** The PendingIntent that starts the hint picker activity from the client's context. */
    public PendingIntent a(GoogleApiClient client, HintRequest request) {
        Intent picker = new Intent("com.google.android.gms.auth.api.credentials.PICKER")
                .putExtra("phoneNumberIdentifierSupported", request.phoneNumberIdentifierSupported);
        return PendingIntent.getActivity(client.getContext(), 0, picker, PendingIntent.FLAG_IMMUTABLE);
    }
}
