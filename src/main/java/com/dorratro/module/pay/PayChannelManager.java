/*
 * Singleton registry of payment channels keyed by name. pay reads the payChannel parameter, looks
 * the channel up and hands it the parameters cast to ActionParams. onActivityResult forwards each
 * result to every registered channel.
 */
package com.dorratro.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dorratro.module.ChannelConstants;
import com.dorratro.sdk.SdkData;

import java.util.HashMap;
import java.util.Map;

public class PayChannelManager extends ChannelConstants {
    public static final String KEY_PAY_CHANNEL = "payChannel";
    public static final String CHANNEL_QW = "qw";
    public static final String CHANNEL_MOL = "mol";
    public static final String CHANNEL_IAPPPAY = "iapppay";
    public static final String CHANNEL_IAPPPAY_WEB = "iapppay_web";
    public static final String CHANNEL_EPAY = "epay";
    public static final String CHANNEL_GOOGLE = "google";
    public static final String CHANNEL_GUMP_TECH = "GumpTech";

    /**
     * Registering a name again replaces the earlier channel.
     */
    private Map<String, PayChannel> channels = new HashMap<>();
    private static PayChannelManager instance;

    private PayChannelManager() {
    }

    public static PayChannelManager getInstance() {
        if (instance == null) {
            instance = new PayChannelManager();
        }
        return instance;
    }

    /**
     * Falls back to the entry under CHANNEL_KEY ("channel") when the name is null, empty or
     * unknown. For example, getChannel("qw") with no qw entry returns that default, or null if no
     * default is registered either.
     */
    public PayChannel getChannel(String channelName) {
        PayChannel channel = null;
        if (!TextUtils.isEmpty(channelName)) {
            channel = channels.get(channelName);
        }
        if (channel == null) {
            channel = channels.get(CHANNEL_KEY);
        }
        return channel;
    }

    public void register(String channelName, PayChannel payChannel) {
        channels.put(channelName, payChannel);
    }

    public Map<String, PayChannel> getChannels() {
        return channels;
    }

    public void pay(Activity activity, SdkData.ParamBundle params) {
        String channelName = params.get(KEY_PAY_CHANNEL);
        PayChannel channel = getChannel(channelName);
        // params must be an ActionParams at runtime; otherwise the cast throws ClassCastException.
        channel.pay(activity, (SdkData.ActionParams) params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PayChannel channel : getChannels().values()) {
            channel.onActivityResult(requestCode, resultCode, data);
        }
    }
}
