/*
 * Answers Unity-side questions about primary external storage: whether it is mounted, whether read
 * and write permissions are held, and whether Android wants a rationale shown. It also creates and
 * returns the app's folder path. isExternalStorageWritable combines the mount and permission
 * checks. requestExternalStoragePermission starts the runtime dialog, and its result arrives at
 * the current activity with request code 0.
 */
package com.prisania.applinker;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class StorageHelper {
    public static boolean isExternalStorageWritable() {
        //Returns true if mounted and the storage permissions are granted
        return isExternalStorageMounted() && isExternalStoragePermissionGranted();
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * The annotation only satisfies lint for checkSelfPermission; the SDK_INT guards below keep
     * the call from running before API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isExternalStoragePermissionGranted() {
        boolean writeGranted;
        // Below M, permissions are granted at install time, so the flag starts true and the
        // runtime check is skipped. From M on, each permission is checked with
        // checkSelfPermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) writeGranted = true;
        else writeGranted = false;
        if (!writeGranted) {
            writeGranted = UnityPlayer.currentActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        boolean readGranted;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) readGranted = true;
        else readGranted = false;
        if (!readGranted) {
            readGranted = UnityPlayer.currentActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return writeGranted && readGranted;
    }

    public static boolean shouldShowExternalStoragePermissionRationale() {
        // Each flag is true when the user denied that permission earlier without choosing not to
        // be asked again. Either flag being true makes the result true.
        boolean showWrite = ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean showRead = ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        Log.d("debug", "<debug> showWrite is " + showWrite + ", showRead is " +showRead);
        return showWrite || showRead;
    }

    public static void requestExternalStoragePermission() {
        Log.d("debug", "<debug> requestExternalStoragePermission " + UnityPlayer.currentActivity.getPackageName());
        // Request code 0 is the value the activity's onRequestPermissionsResult receives for this
        // request.
        ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    public static String getExternalStoragePath() {
        // This is a PrisaNia folder at the root of primary external storage. The path is returned
        // whether or not mkdir succeeded.
        File path = new File(Environment.getExternalStorageDirectory() + "/PrisaNia");

        if (!path.exists()) {
            // mkdir creates only the final folder, not any missing parent.
            path.mkdir();
        }
        return path.getPath();
    }
}
