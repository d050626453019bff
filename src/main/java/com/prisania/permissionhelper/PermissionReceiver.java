package com.prisania.permissionhelper;

/**
 * Implemented by the game to hear the outcome of PermissionHelper.requestPermission: "Authorized"
 * or "Denied".
 */
public interface PermissionReceiver {
    void OnRequestPermissionResult(String result);
}
