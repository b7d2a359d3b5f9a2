package lanrinia.yetu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launches MainActivity under Robolectric as Android would, plays the Dart side of METHOD_CHANNEL,
 * and plays the device's and Play services' part where a job needs it.
 */
class DartSide {
    static final String SMS_RETRIEVED = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";

    /**
     * setup() takes the activity through create and resume, so the channel handler exists before
     * the first call.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = controller.get();

    /** Sends a call as Dart would, with its arguments as key, value pairs. */
    Answer call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // An odd count throws at i + 1, a key that is not a String throws ClassCastException, and
        // a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Answer answer = new Answer();
        // The answer may still be pending on return; requestPhoneHint, for one, answers only after
        // hintPickerAnswers.
        messenger().sendFromDart("METHOD_CHANNEL", new MethodCall(method, arguments), answer);
        return answer;
    }

    List<MethodCall> sentToDart() {
        return messenger().sentToDart("METHOD_CHANNEL");
    }

    private BinaryMessenger messenger() {
        return activity.flutterEngine.getDartExecutor().getBinaryMessenger();
    }

    /** Gives the app the signing signature that Robolectric leaves out. */
    void signWith(String hex) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[]{new Signature(hex)};
    }

    /** The hint picker that the app started answers it; picked is the phone number, or null for no data. */
    void hintPickerAnswers(int resultCode, String picked) {
        Intent data = picked == null ? null : new Intent().putExtra(Credential.EXTRA_KEY, new Credential(picked));
        // Reuses the code the app started the picker with; with no picker started the request is
        // null and this throws.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
    }

    /** Play services, or else an app without its permission, broadcasts a retrieved SMS. */
    void smsRetrieved(int statusCode, String message, boolean fromPlayServices) {
        if (fromPlayServices) {
            // Without this grant the sender lacks the permission, as a forged broadcast would.
            shadowOf(activity.getApplication()).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        }
        activity.sendBroadcast(new Intent(SMS_RETRIEVED)
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(statusCode))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", message));
        // Runs the queued broadcast so the receiver has acted before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Dart receives as the answer to one call. */
    static class Answer implements MethodChannel.Result {
        /**
         * Stays "(no answer)" until a callback runs, so a pending answer differs from a null
         * result, which prints "null".
         */
        private String answer = "(no answer)";
        /**
         * Set only by success; error and notImplemented leave it null.
         */
        Object value;

        @Override
        public void success(Object result) {
            value = result;
            answer = String.valueOf(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answer = "(error " + errorCode + ": " + errorMessage + ")";
        }

        @Override
        public void notImplemented() {
            answer = "(not implemented)";
        }

        @Override
        public String toString() {
            return answer;
        }
    }
}
