/*
 * Sends a method name and string value to the Unity GameObject named TypeSDK.
 */
package com.dorratro.sdk;

import com.unity3d.player.UnityPlayer;

public class UnityMessenger {

    public static void sendMessage(String method, String value) {
        UnityPlayer.UnitySendMessage("TypeSDK", method, value);
    }
}
