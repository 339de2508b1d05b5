/*
 * One payment route: pay starts a purchase for the given parameters, and onActivityResult receives
 * results forwarded by PayChannelManager.
 */
package com.dorratro.module.pay;

import android.app.Activity;
import android.content.Intent;

import com.dorratro.module.ChannelRegistrable;
import com.dorratro.sdk.SdkData;

public interface PayChannel extends ChannelRegistrable{

    void pay(Activity activity, SdkData.ActionParams params);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
