/*
 * A module implementing this adds itself to a registry when given an Activity.
 */
package com.dorratro.module;

import android.app.Activity;

public interface ChannelRegistrable {
    void register(Activity activity);
}
