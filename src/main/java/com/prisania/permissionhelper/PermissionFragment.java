package com.prisania.permissionhelper;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class PermissionFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 122655;
    private final PermissionReceiver permissionReceiver;
    private String[] permissions;
    private String result;
    private String permission;

    // The framework needs a public no-argument constructor to re-create a fragment.
    public PermissionFragment() {
        this(null, null);
    }

    public PermissionFragment(PermissionReceiver receiver, String permissionToRequest) {
        this.permissionReceiver = receiver;
        this.permission = permissionToRequest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across activity recreation, such as a rotation, so the receiver still gets the result.
        setRetainInstance(true);
        this.permissions = new String[]{permission};
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The preferences file is named after the permission, matching the file
        // PermissionHelper.canRequestPermission reads.
        SharedPreferences sharedPrefs = UnityPlayer.currentActivity.getSharedPreferences(permission, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        if (requestCode == PERMISSIONS_REQUEST_CODE) {

            // Only index 0 is read because onCreate requests exactly one permission. Empty arrays
            // mean the request was interrupted, which counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                result = "Authorized";
            } else {
                if (grantResults.length == 0 || shouldShowRequestPermissionRationale(permission)) {
                    result = "Denied";
                } else {
                    // A denial with no rationale to show means the user chose not to be asked
                    // again; canRequestPermission reads this flag.
                    editor.putString(permission + "NeverShownAndDenied", "true");
                    editor.commit();
                    result = "Denied";
                }
            }

            this.permissionReceiver.OnRequestPermissionResult(result);
            // The fragment removes itself once the receiver has the result.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
