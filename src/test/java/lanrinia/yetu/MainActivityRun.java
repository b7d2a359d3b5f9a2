/*
 * Runs one METHOD_CHANNEL call against a MainActivity that Robolectric launches, then prints what
 * Dart would see. System properties choose the call and its arguments, and can set the signature
 * first. After the call they can answer the hint picker and deliver an SMS from Play services. The
 * answer and every call sent to Dart are printed last.
 */
package lanrinia.yetu;

import android.app.Activity;

import com.google.android.gms.common.api.CommonStatusCodes;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric launches MainActivity as Android would, and this class plays the Dart side.
 * mvn -q test -Dtest=MainActivityRun -Dsurefire.failIfNoSpecifiedTests=false -Dcall=NAME
 *   [-Dargs=key=value,key=value] [-Dsignature=HEX] [-Dhint=NUMBER] [-Dsms=TEXT]
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRun {
    @Test
    public void run() {
        DartSide dart = new DartSide();
        String signature = System.getProperty("signature");
        if (signature != null) {
            dart.signWith(signature);
        }
        List<Object> arguments = new ArrayList<>();
        // Splits at the first '=' only, so "base64Data=aGk=" gives the key base64Data and the
        // value aGk=. A pair with no '=' or with an empty key, such as "x" or "=y", is skipped.
        for (String pair : System.getProperty("args", "").split(",")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                arguments.add(pair.substring(0, equals));
                arguments.add(pair.substring(equals + 1));
            }
        }
        DartSide.Answer answer = dart.call(System.getProperty("call"), arguments.toArray());
        // These steps come after the call because they answer the picker or the listener that the
        // call started.
        String hint = System.getProperty("hint");
        if (hint != null) {
            dart.hintPickerAnswers(Activity.RESULT_OK, hint);
        }
        String sms = System.getProperty("sms");
        if (sms != null) {
            dart.smsRetrieved(CommonStatusCodes.SUCCESS, sms, true);
        }
        // Printed after those steps, since a requestPhoneHint answer only arrives through the
        // picker's activity result.
        System.out.println("answer: " + answer);
        for (MethodCall call : dart.sentToDart()) {
            System.out.println("sent to Dart: " + call.method + " " + call.arguments);
        }
    }
}
