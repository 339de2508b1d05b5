/*
 * Payment hook whose only method, init, has an empty body.
 */
package com.qw.fishbase;

public class SdkPayment {
    public void init() {
        
    }

}
