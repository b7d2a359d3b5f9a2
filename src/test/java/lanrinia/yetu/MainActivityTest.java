/*
 * Checks MainActivity's handling of METHOD_CHANNEL calls through DartSide. The calls cover the
 * root check, placeholder methods, saving to Downloads on Q and before Q, MIME types, the app
 * signature hash, the phone-hint picker and the SMS listener's lifecycle. Each test changes
 * Robolectric state, such as build tags, installed packages, SIM state or SDK level, before it
 * calls, and then reads what Dart received, the answers, and the application's registered
 * receivers.
 */
package lanrinia.yetu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.google.android.gms.common.api.CommonStatusCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test launches its own activity and
     * messenger.
     */
    private final DartSide dart = new DartSide();

    /**
     * Joins each call as "method arguments;", for example "setMessage Code 123456;", so that order
     * and count can be compared as one string.
     */
    private String sentToDart() {
        StringBuilder calls = new StringBuilder();
        dart.sentToDart().forEach(call -> calls.append(call.method).append(' ').append(call.arguments).append(';'));
        return calls.toString();
    }

    /**
     * True while any receiver registered on the application matches an SMS_RETRIEVED intent.
     */
    private boolean smsReceiverRegistered() {
        return shadowOf(dart.activity.getApplication()).hasReceiverForIntent(new Intent(DartSide.SMS_RETRIEVED));
    }

    @Test
    public void checkRootAnswersWhetherTheDeviceIsRooted() {
        // With Robolectric's default state the answer is the unrooted one, which makes the later
        // TRUE answers depend on the changes made below.
        assertEquals("FALSE", dart.call("checkRoot").toString());
        ShadowBuild.setTags("test-keys");
        assertEquals("TRUE", dart.call("checkRoot").toString());

        // The tags are put back to release-keys so that only the installed Magisk package can make
        // the last check answer TRUE.
        ShadowBuild.setTags("release-keys");
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(dart.activity.getPackageManager()).installPackage(magisk);
        assertEquals("TRUE", dart.call("checkRoot").toString());
    }

    @Test
    public void placeholderCallsAnswerEmptyAndUnknownOnesAreNotImplemented() {
        // Each placeholder method succeeds with an empty string, not null.
        for (String method : new String[]{"getMessageSenders", "getMessagesByTopic", "setMessagesToReadByTopic",
                "getDeviceFirebaseToken", "setupMyAppAlias"}) {
            assertEquals(method, "", dart.call(method).value);
        }
        // A method that the handler does not know ends in notImplemented.
        assertEquals("(not implemented)", dart.call("deleteEverything").toString());
    }

    @Test
    public void saveFileToDownloadsWritesOneMediaStoreRow() throws Exception {
        byte[] data = {37, 80, 68, 70, 0, -1};
        String path = Environment.getExternalStorageDirectory() + "/Download/report.pdf";
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        assertEquals(path, dart.call("saveFileToDownloads", "filename", "report.pdf", "base64Data", base64).value);
        // A second save under the same name still answers the same path, but the query below finds
        // one row holding the first bytes, so the second save neither adds a row nor overwrites
        // the first.
        assertEquals(path, dart.call("saveFileToDownloads", "filename", "report.pdf", "base64Data", "AAAA").value);

        ContentResolver resolver = dart.activity.getContentResolver();
        try (Cursor row = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("report.pdf", row.getString(row.getColumnIndexOrThrow(MediaStore.Downloads.DISPLAY_NAME)));
            assertEquals("application/pdf", row.getString(row.getColumnIndexOrThrow(MediaStore.Downloads.MIME_TYPE)));
            assertEquals("Download", row.getString(row.getColumnIndexOrThrow(MediaStore.Downloads.RELATIVE_PATH)));
            long id = row.getLong(row.getColumnIndexOrThrow(MediaStore.Downloads._ID));
            try (InputStream in = resolver.openInputStream(MediaStore.Downloads.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(id)).build())) {
                assertArrayEquals(data, in.readAllBytes());
            }
        }
    }

    @Test
    public void saveFileToDownloadsBeforeQKeepsAnExistingFile() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to P so that the pre-Q branch writes a File directly. It is restored
        // in finally so that a failed assertion cannot leave the level changed.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.txt");
            assertEquals(file.getAbsolutePath(), dart.call("saveFileToDownloads", "filename", "a.txt", "base64Data", "aGk=").value);
            // Saving again with other data must leave the first content, "hi", in place.
            dart.call("saveFileToDownloads", "filename", "a.txt", "base64Data", "AAAA");
            assertEquals("hi", Files.readString(file.toPath()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void getMimeTypeFollowsTheExtension() {
        assertEquals("application/pdf", dart.activity.getMimeType("a.b.PDF"));
        assertEquals("image/png", dart.activity.getMimeType("a.png"));
        assertEquals("image/jpeg", dart.activity.getMimeType("a.JPEG"));
        assertEquals("*/*", dart.activity.getMimeType("a.txt"));
    }

    @Test
    public void getAppSignatureAnswersTheHashOfPackageAndSignature() {
        // Robolectric gives no signature, so one is set. The 11-character result depends on both
        // the package name and the signature.
        dart.signWith("0102030405");
        assertEquals("CFhfAM7yl1B", dart.call("getAppSignature").value);
    }

    @Test
    public void requestPhoneHintWithoutSimAnswersNull() {
        // With no SIM the call answers null at once, and no picker is started.
        shadowOf(dart.activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("null", dart.call("requestPhoneHint").toString());
        assertNull(shadowOf(dart.activity).getLastIntentSenderRequest());
    }

    @Test
    public void hintPickerAnswerReachesDart() {
        shadowOf(dart.activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        DartSide.Answer cancelled = dart.call("requestPhoneHint");
        // The picker starts with request code 11012, and the call stays unanswered until the
        // picker's result comes back.
        assertEquals(11012, shadowOf(dart.activity).getLastIntentSenderRequest().requestCode);
        assertEquals("(no answer)", cancelled.toString());
        dart.hintPickerAnswers(Activity.RESULT_CANCELED, null);
        // A cancelled pick with no data answers null.
        assertEquals("null", cancelled.toString());

        DartSide.Answer picked = dart.call("requestPhoneHint");
        dart.hintPickerAnswers(Activity.RESULT_OK, "+255700000001");
        assertEquals("+255700000001", picked.value);
    }

    @Test
    public void smsListenerSendsOneSuccessfulMessageToDart() {
        // startSMSListener answers null at once. The first successful SMS reaches Dart twice, as
        // setMessage and then smscode, each with the full text. The receiver is then gone, so the
        // second SMS is never delivered.
        assertEquals("null", dart.call("startSMSListener").toString());
        dart.smsRetrieved(CommonStatusCodes.SUCCESS, "Code 123456", true);
        dart.smsRetrieved(CommonStatusCodes.SUCCESS, "Code 654321", true);
        assertEquals("setMessage Code 123456;smscode Code 123456;", sentToDart());
        assertFalse(smsReceiverRegistered());
    }

    @Test
    public void smsListenerIgnoresForgedAndFailedBroadcasts() {
        dart.call("startSMSListener");
        // A broadcast sent without the Play services permission and one whose status is not
        // SUCCESS must both be dropped.
        dart.smsRetrieved(CommonStatusCodes.SUCCESS, "Code 000000", false);
        dart.smsRetrieved(CommonStatusCodes.SUCCESS + 15, "Code 123456", true);
        assertEquals("", sentToDart());
    }

    @Test
    public void unregisterListenerRemovesTheSmsReceiver() {
        dart.call("startSMSListener");
        assertTrue(smsReceiverRegistered());
        assertEquals("successfully unregister receiver", dart.call("unregisterListener").value);
        assertFalse(smsReceiverRegistered());
    }

    @Test
    public void destroyingTheActivityRemovesTheSmsReceiver() {
        dart.call("startSMSListener");
        // Destroying the activity removes the receiver even though unregisterListener was never
        // called.
        dart.controller.pause().stop().destroy();
        assertFalse(smsReceiverRegistered());
    }
}
