/*
 * Shows a dialog that names the given permissions inside the permission_info message, with only an
 * OK button to close it.
 */
package fr.beldelin.wear.watch.frameworkmobile.activity.welcome;

import android.app.Activity;
import android.app.AlertDialog;

import fr.beldelin.wear.watch.frameworkmobile.R;

import java.util.List;

public class PermissionHelper {

    /**
     * Tells the user, in a dialog, why the listed permissions are needed.
     */
    public static void displayInfoToUser(Activity activity, List<String> permissions) {
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            // Keeps what follows the last dot, so "android.permission.CAMERA" becomes "CAMERA"; a
            // name with no dot is kept whole, since lastIndexOf gives -1. Commas go only between
            // names.
            names.append(names.length() == 0 ? "" : ", ").append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.permission_info, names))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
