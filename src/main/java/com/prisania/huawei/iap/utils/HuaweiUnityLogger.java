/*
 * Forwards log text to a named Unity object method through UnitySendMessage, using two static
 * names that Initialize must set before any Log call.
 */
package com.prisania.huawei.iap.utils;

import com.unity3d.player.UnityPlayer;

public class HuaweiUnityLogger {

    private static String UnityObjectName;
    private static String LogMethodName;

    /**
     * A later call overwrites both names for every subsequent message.
     */
    public static void Initialize(String unityGameObjectName, String unityLogMethodName) {
        UnityObjectName = unityGameObjectName;
        LogMethodName = unityLogMethodName;
    }

    public static void Log(String message) {
        UnityPlayer.UnitySendMessage(UnityObjectName, LogMethodName, message);
    }
}
