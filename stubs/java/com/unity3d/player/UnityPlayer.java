package com.unity3d.player;

/**
 * Stand-in for the Unity engine's message entry: every message the Java layer sends to a game
 * object is printed as one line, "UnitySendMessage object method message".
 */
public class UnityPlayer {

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + " " + method + " " + message);
    }
}
