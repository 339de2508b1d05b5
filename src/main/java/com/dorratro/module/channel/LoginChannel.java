/*
 * Contract a login provider implements so the login manager can register it, start login or
 * logout, and forward role data.
 */
package com.dorratro.module.channel;

import android.content.Intent;

import com.dorratro.module.ChannelRegistrable;
import com.dorratro.sdk.SdkData;

public interface LoginChannel extends ChannelRegistrable {
    boolean isLoginSupported();

    void login();

    void logout();

    void updateRoleData(SdkData.PayParams params);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
