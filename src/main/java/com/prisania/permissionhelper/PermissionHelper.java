/*
 * Static helpers for Android runtime permissions from a Unity activity: opening app settings,
 * checking a grant, requesting through an added PermissionFragment, and judging whether a request
 * dialog can still appear. That last check reads per-permission SharedPreferences flags: a
 * FirstTime flag it writes itself and a NeverShownAndDenied flag that the fragment writes on a
 * denial without rationale.
 */
package com.prisania.permissionhelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class PermissionHelper {

    public static void showAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermission(String permissionToCheck) {
        // Below API 23 this returns true without calling checkSelfPermission, because the version
        // test short-circuits.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || UnityPlayer.currentActivity.checkSelfPermission(permissionToCheck) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(String permissionToRequest, Context context, PermissionReceiver permissionReceiver) {
            Fragment fragment = new PermissionFragment(permissionReceiver, permissionToRequest);
            Activity activity = (Activity) context;
            // Container id 0 attaches the fragment without a view; its onCreate issues the
            // request, and its result callback calls the receiver and removes the fragment.
            activity.getFragmentManager()
                    .beginTransaction()
                    .add(0, fragment)
                    .commit();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean canRequestPermission(String permissionToCheck) {
        boolean result = false;
        // Below API 23 permissions are granted at install time, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return result;
        SharedPreferences sharedPrefs = UnityPlayer.currentActivity.getSharedPreferences(permissionToCheck, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        String firstTime = sharedPrefs.getString(permissionToCheck + "FirstTime", null);
        String neverAskAgain = sharedPrefs.getString(permissionToCheck + "NeverShownAndDenied", null);

        if (firstTime != null) {
            // Once a first request is recorded, this is true only while the permission is
            // ungranted and the fragment has not stored the NeverShownAndDenied flag.
            result = UnityPlayer.currentActivity.checkSelfPermission(permissionToCheck) == PackageManager.PERMISSION_GRANTED ||  neverAskAgain != null ? false : true;
        } else {
            // With no FirstTime flag and no rationale expected, the flag is stored and true is
            // returned; if a rationale is expected, the result stays false.
            if (!UnityPlayer.currentActivity.shouldShowRequestPermissionRationale(permissionToCheck)) {
                editor.putString(permissionToCheck + "FirstTime", "true");
                editor.commit();
                result = true;
            }
        }

        return result;
    }
}
