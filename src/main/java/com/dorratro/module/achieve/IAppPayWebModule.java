/*
 * Pay channel that runs the payment in WebActivity. pay passes the bill_number parameter as the
 * intent's data extra, which WebActivity loads as its URL. register adds this module to
 * PayChannelManager under iapppay_web.
 */
package com.dorratro.module.achieve;

import android.app.Activity;
import android.content.Intent;

import com.dorratro.module.pay.PayChannel;
import com.dorratro.module.pay.PayChannelManager;
import com.dorratro.sdk.SdkData;

public class IAppPayWebModule implements PayChannel {
    @Override
    public void pay(Activity activity, SdkData.ActionParams params) {
        String outOrderId = params.get("bill_number");

        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("data", outOrderId);
        activity.startActivity(intent);
    }

    @Override
    public void register(Activity activity) {
        PayChannelManager.getInstance().register(PayChannelManager.CHANNEL_IAPPPAY_WEB, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
