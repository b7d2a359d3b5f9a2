/*
 * Serves as the Flutter host activity and also adds itself to its own engine as a plugin,
 * answering Dart calls on the "METHOD_CHANNEL" channel in onMethodCall. A phone-number hint
 * request stores the Dart result in pendingResult, launches a picker with request code 11012, and
 * resultListener later answers that same result from the activity result. Starting the SMS
 * listener registers an SmsBroadcastReceiver, which unregisters itself on the first retrieved
 * message and pushes the text back to Dart through the static channel. The activity and
 * smsReceiver fields are shared by these paths, and each detach callback unregisters the receiver.
 */
package lanrinia.yetu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import d.c.a.b.f.e_2;
import d.c.a.b.f.g_2;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

import lanrinia.yetu.b.AppSignatureHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

public class MainActivity extends FlutterFragmentActivity implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * Static so the static nested receiver can reach it; each setupMethodChannel call replaces it,
     * so it always points at the most recently set up messenger.
     */
    private static MethodChannel channel;
    /**
     * The receiver registered by startSMSListener, or null; unregisterSmsReceiver clears it.
     */
    private SmsBroadcastReceiver smsReceiver;
    /**
     * Dart result of the latest requestPhoneHint call; a newer call overwrites an older one before
     * it is answered.
     */
    private MethodChannel.Result pendingResult;

    FlutterEngine flutterEngine;

    /**
     * Set to this in configureFlutterEngine and replaced by the binding's activity on each attach;
     * used for system services, receivers and launching the hint picker.
     */
    private Activity activity;
    /**
     * Assigned only while null, so a later engine does not replace the first messenger.
     */
    static BinaryMessenger messenger;

    /**
     * Returns false for other request codes, or when no hint call is waiting, so other listeners
     * can take those results; otherwise answers with the picked credential's id on RESULT_OK with
     * data, and with null on cancel or failure.
     */
    private final PluginRegistry.ActivityResultListener resultListener = (requestCode, resultCode, data) -> {
        if (requestCode != 11012 || pendingResult == null) {
            return false;
        }
        if (resultCode == RESULT_OK && data != null) {
            // Obtain the picked number from the result
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            pendingResult.success(credential.getId());
        } else {

            // Phone Number Hint failed
            pendingResult.success(null);
        }
        return true;
    };



    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        if(messenger == null) {
            messenger =  Objects.requireNonNull(this.flutterEngine).getDartExecutor().getBinaryMessenger();
        }
        activity = this;
        // Adding this plugin afterwards makes the engine call onAttachedToEngine, which builds the
        // channel again on the binding's messenger, and, once an activity is attached,
        // onAttachedToActivity, which registers resultListener.
        setupMethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger());
        flutterEngine.getPlugins().add(this);
    }

    /**
     * Any state other than absent counts as ready, including unknown or locked states.
     */
    public boolean isSimReady(){
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE);
        return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private void requestPhoneHint() {
        if (isSimReady()) {
            HintRequest hintRequest = new HintRequest.Builder()
                    .b(true)
                    .build();

            // The request code 11012 used below must match the one resultListener checks, or the
            // picked number is never delivered to Dart.
            GoogleApiClient apiClient = new GoogleApiClient.Builder(activity)
                    .addApi(d.c.a.b.a.a.a_2.a)
                    .build();
            PendingIntent intent = d.c.a.b.a.a.a_2.c.a(apiClient, hintRequest);
            try {
                activity.startIntentSenderForResult(intent.getIntentSender(),
                        11012, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                // Answers null so the Dart call does not wait for a result that will not come.
                pendingResult.success(null);
            }
        } else {
            // Without a SIM, the waiting Dart call gets null instead of a picker.
            if (pendingResult != null)
                pendingResult.success(null);
        }
    }

    private void setupMethodChannel(BinaryMessenger messenger) {
        // A new channel is created each time, with this as its handler.
        channel = new MethodChannel(messenger, "METHOD_CHANNEL");
        channel.setMethodCallHandler(this);
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            // unregisterReceiver throws when the receiver is no longer registered, which happens
            // after onReceive has already unregistered itself; the field is cleared either way.
            try {
                activity.unregisterReceiver(smsReceiver);
            } catch (Exception ignore) {
            }
            smsReceiver = null;
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        setupMethodChannel(binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        unregisterSmsReceiver();
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
        // Added on every attach, so resultListener receives results for the current activity.
        binding.addActivityResultListener(resultListener);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
        binding.addActivityResultListener(resultListener);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // After a configuration change the receiver is dropped, so Dart has to call
        // startSMSListener again.
        unregisterSmsReceiver();
    }

    @Override
    public void onDetachedFromActivity() {
        unregisterSmsReceiver();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // This method returns a result to flutter
        switch (call.method) {
            case "checkRoot": {
                // Answers with the strings "TRUE" or "FALSE", not a boolean.
                if (RootChecker.isDeviceRooted(getApplicationContext())) {
                    result.success("TRUE");
                }else{
                    result.success("FALSE");
                }
                break;
            }
            case "getMessageSenders": {
                result.success("");
                break;
            }
            case "getMessagesByTopic": {
                result.success("");
                break;
            }
            case "setMessagesToReadByTopic": {
                result.success("");
                break;
            }
            case "getDeviceFirebaseToken": {
                result.success("");
                break;
            }
            case "setupMyAppAlias": {
                result.success("");
                break;
            }
            case "saveFileToDownloads": {
                // Dart receives the saved file's path, or null when writing failed.
                result.success(saveFileToDownloads(call.argument("filename"), call.argument("base64Data")));
                break;
            }
            case "getAppSignature": {
                // Only the first signature hash is sent to Dart.
                result.success(new AppSignatureHelper(this).getAppSignatures().get(0));
                break;
            }
            case "requestPhoneHint": {
                // Stored before the request so both requestPhoneHint and resultListener can answer
                // through the field.
                pendingResult = result;
                requestPhoneHint();
                break;
            }
            case "startSMSListener": {
                final g_2<Void> task = d.c.a.b.a.a.d.a_2.a(activity).v();

                task.g(new e_2<Void>() {
                    @Override
                    public void a(Void aVoid) {
                        // Drops any earlier receiver first, so this code keeps at most one
                        // registered; the new one holds the activity only weakly.
                        unregisterSmsReceiver();
                        smsReceiver = new SmsBroadcastReceiver(new WeakReference<>(MainActivity.this));

                        // Register broadcast receiver
                        activity.registerReceiver(smsReceiver,
                                new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                                "com.google.android.gms.auth.api.phone.permission.SEND", null);
                        // Dart gets success once the receiver is registered, before any message
                        // arrives.
                        result.success(null);
                    }
                });

                task.d(new d.c.a.b.f.d_2() {
                    @Override
                    public void a(Exception e) {
                        // Failure reaches Dart as an error with code ERROR_START_SMS_RETRIEVER and
                        // no receiver is registered.
                        result.error("ERROR_START_SMS_RETRIEVER", "Can't start sms retriever", null);
                    }
                });
                break;
            }
            case "unregisterListener": {
                unregisterSmsReceiver();
                // Answers with success even when no receiver was registered.
                result.success("successfully unregister receiver");
                break;
            }
            default: {
                result.notImplemented();
            }
        }
    }

    public String getMimeType(String filename) {
        String extension = filename.substring(filename.lastIndexOf(".") + 1)
                .toLowerCase();
        switch (extension) {
            case "pdf":
                return "application/pdf";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            default:
                return "*/*";
        }
    }

    /**
     * Static with a weak reference so a registered receiver does not keep the activity alive.
     */
    private static class SmsBroadcastReceiver extends BroadcastReceiver {
        final WeakReference<MainActivity> activityRef;

        private SmsBroadcastReceiver(WeakReference<MainActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                // If the activity has already been collected, the broadcast is ignored.
                if(activityRef.get() == null)
                    return;
                // Unregisters on the first matching broadcast, so each startSMSListener call
                // delivers at most one message; the smsReceiver field still holds this receiver
                // until unregisterSmsReceiver runs.
                activityRef.get().activity.unregisterReceiver(this);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                    // Only a SUCCESS status leads to reading the message; any other status sends
                    // nothing to Dart.
                    if(status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS){
                        String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                        // The same text reaches Dart twice, as "setMessage" and then as "smscode"
                        // through sendSmsCodeToDart.
                        channel.invokeMethod("setMessage", message);
                        activityRef.get().sendSmsCodeToDart(message);
                    }
                }
            }
        }
    }

    public void sendSmsCodeToDart(String message) {
        channel.invokeMethod("smscode",message );
    }

    /**
     * Writes the decoded bytes into the public Downloads folder and returns a path string; if a
     * file of that name is already there, its path is returned and nothing is written. From
     * Android Q on it goes through MediaStore, before that straight through File.
     */
    public String saveFileToDownloads(String filename, String base64Data) {
        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            String folderPath = Environment.DIRECTORY_DOWNLOADS;

            // Check if the file already exists
            String selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
            String[] selectionArgs = {filename};
            // Looks up an existing Downloads entry by display name only.
            try (Cursor cursor = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // The returned path is built from the storage root, the Downloads folder and
                    // the name, not read from the cursor.
                    return Environment.getExternalStorageDirectory().toString() + "/" + folderPath + "/" + filename;
                }
            }

            ContentValues values = new ContentValues();

            values.put(MediaStore.Downloads.DISPLAY_NAME, filename);
            values.put(MediaStore.Downloads.MIME_TYPE, getMimeType(filename));
            // The relative path places the new entry under Downloads, with the MIME type taken
            // from the file name's extension.
            values.put(MediaStore.Downloads.RELATIVE_PATH, folderPath);

            //insert file
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            // Built the same way as for an existing file; it is returned only if the write below
            // succeeds.
            path = Environment.getExternalStorageDirectory().toString() + "/" + folderPath + "/" + filename;
            byte[] fileAsBytes = Base64.decode(base64Data, Base64.DEFAULT);

            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                outputStream.write(fileAsBytes);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            String folderPath = Environment.DIRECTORY_DOWNLOADS;
            File folder = Environment.getExternalStoragePublicDirectory(folderPath);
            File f = new File(folder, filename);
            // An existing file is neither overwritten nor checked, so saving "a.pdf" twice returns
            // the first file's path.
            if (f.exists())
                return f.getAbsolutePath();
            byte[] fileAsBytes = Base64.decode(base64Data, Base64.DEFAULT);
            try (FileOutputStream fos = new FileOutputStream(f)) {
                fos.write(fileAsBytes);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            path = f.getAbsolutePath();
        }
        return path;
    }



}
