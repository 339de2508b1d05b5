package com.bridetra.platform.single;

/**
 * Stand-in for the billing SDK's modes.
 */
public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
