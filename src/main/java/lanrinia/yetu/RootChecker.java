package lanrinia.yetu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class RootChecker {
    private static final String[] SU_FOLDERS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/",
            "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/", "/data/local/bin/", "/data/local/xbin/",
            "/su/bin/", "/vendor/bin/"};
    // Also declared under <queries> in the manifest, so that the package manager may answer for them.
    private static final String[] ROOT_MANAGERS = {"com.topjohnwu.magisk", "eu.chainfire.supersu",
            "com.noshufou.android.su", "com.koushikdutta.superuser"};

    /** Any one of: test-keys build tags, an su binary in a system folder, a root-manager app installed. */
    public static boolean isDeviceRooted(Context context) {
        // Build.TAGS can be null; contains matches test-keys anywhere in the comma-separated tag
        // list.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String folder : SU_FOLDERS) {
            // Only existence is checked, so an su that cannot be run still counts.
            if (new File(folder + "su").exists()) {
                return true;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : ROOT_MANAGERS) {
            try {
                // Returning at all means the package is installed and visible to this app; an
                // absent one throws and the loop moves on.
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
