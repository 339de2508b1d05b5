/*
 * Hands out an initializer whose initializeAsync does nothing, and an AVMP signer whose initialize
 * always succeeds, where the real SecurityGuard sets up its security service before it will sign.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.avmp.IJAQAVMPSignComponent;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;

import java.security.MessageDigest;

/**
 * Stand-in for Alibaba SecurityGuard, a signing service that is not served: its AVMP component
 * signs with a SHA-256 digest of the sign type and the input, as lowercase hex text. Without a
 * context it refuses with JAQException.
 */
public class SecurityGuardManager {
    public static final int ERROR_NO_CONTEXT = 1001;
    public static final int ERROR_SIGN = 1002;

    private static final IInitializeComponent initializer = new IInitializeComponent() {
        @Override
        public void initializeAsync(Context context) {
        }
    };

    private SecurityGuardManager() {
    }

    public static IInitializeComponent getInitializer() {
        return initializer;
    }

    public static SecurityGuardManager getInstance(Context context) throws JAQException {
        if (context == null) {
            throw new JAQException(ERROR_NO_CONTEXT);
        }
        return new SecurityGuardManager();
    }

    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> type) {
        if (type != IJAQAVMPSignComponent.class) {
            return null;
        }
        return (T) new IJAQAVMPSignComponent() {
            @Override
            public boolean initialize() {
                return true;
            }

            @Override
            public byte[] avmpSign(int signType, byte[] input) throws JAQException {
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    digest.update((byte) signType);
                    StringBuilder sb = new StringBuilder();
                    for (byte b : digest.digest(input)) {
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString().getBytes("UTF-8");
                } catch (Exception e) {
                    throw new JAQException(ERROR_SIGN);
                }
            }
        };
    }
}
