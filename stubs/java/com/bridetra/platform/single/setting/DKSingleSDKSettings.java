package com.bridetra.platform.single.setting;

/**
 * Stand-in for the billing SDK's settings: SCREEN_ORIENT is 0 in landscape, 1 in portrait.
 */
public class DKSingleSDKSettings {
    public static int SCREEN_ORIENT = 1;
}
