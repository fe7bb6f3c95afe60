package Utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Runs an action once every given permission is granted; otherwise asks for the missing ones, and
 * the answer goes to the activity's onRequestPermissionsResult under requestCode.
 */
public class Permission {
    private String[] permissions;
    private Runnable onGranted;
    private int requestCode;

    public Permission(String[] permissions, Runnable onGranted, int requestCode) {
        this.permissions = permissions;
        this.onGranted = onGranted;
        this.requestCode = requestCode;
    }

    public void check(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        onGranted.run();
    }

    public void notgrantedPermission(Activity activity) {
        Toast.makeText(activity, "Storage permission denied: the statuses can't be listed.", Toast.LENGTH_LONG).show();
    }
}
