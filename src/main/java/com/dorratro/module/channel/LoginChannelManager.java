/*
 * Keeps one process-wide table from channel name to LoginChannel, filled through registerChannel
 * as DefaultChannel.register does. login reads the "loginChannel" key from its bundle, looks that
 * name up and remembers the result as the current channel. logout, onActivityResult and
 * updateRoleData then go only to that channel and do nothing until a login has chosen one.
 * checkLogin looks a channel up the same way but leaves the current channel untouched.
 */
package com.dorratro.module.channel;

import android.content.Intent;
import android.text.TextUtils;

import com.dorratro.module.ChannelConstants;
import com.dorratro.sdk.SdkData;
import com.dorratro.sdk.SdkLog;

import java.util.HashMap;
import java.util.Map;

public class LoginChannelManager extends ChannelConstants {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static LoginChannelManager instance;

    public static LoginChannelManager getInstance() {
        if (null == instance) {
            instance = new LoginChannelManager();
        }
        return instance;
    }

    public static final String LOGIN_CHANNEL_KEY = "loginChannel";

    public static final String CHANNEL_FACEBOOK = "facebook";
    public static final String CHANNEL_GOOGLE = "google";
    public static final String CHANNEL_GUMP_TECH = "GumpTech";
    /**
     * Set by each login call, to null when the name is unknown, so a failed login also stops later
     * logout and role updates from reaching the channel chosen before.
     */
    private LoginChannel currentChannel;
    private Map<String, LoginChannel> channels = new HashMap<String, LoginChannel>();

    private LoginChannelManager() {
    }

    /**
     * An empty or missing name falls back to CHANNEL_KEY, which DefaultChannel.register uses
     * for itself. An unknown name returns null.
     */
    public LoginChannel getChannel(String name) {
        if (TextUtils.isEmpty(name))
            name = CHANNEL_KEY;
        return channels.get(name);
    }

    public void registerChannel(String key, LoginChannel channel) {
        // A second registration under the same key replaces the first.
        channels.put(key, channel);
    }

    public Map<String, LoginChannel> getChannels() {
        // Returns the live map, so changes made through it affect later lookups.
        return channels;
    }

    public void login(SdkData.ParamBundle params) {
        String channelName = params.get(LOGIN_CHANNEL_KEY);
        currentChannel = getChannel(channelName);
        if (currentChannel != null) {
            currentChannel.login();
        } else {
            SdkLog.error("登录渠道错误", channelName);
        }
    }

    public void logout() {
        if (currentChannel != null) {
            currentChannel.logout();
        }
    }

    public boolean checkLogin(SdkData.ParamBundle params) {
        boolean hasLogin = false;
        String channelName = params.get(LOGIN_CHANNEL_KEY);
        LoginChannel loginChannel = getChannel(channelName);
        if (loginChannel != null) {
            hasLogin = loginChannel.isLoginSupported();
        } else {
            SdkLog.error("登录渠道错误", channelName);
        }
        return hasLogin;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentChannel != null) {
            currentChannel.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void updateRoleData(SdkData.PayParams params) {
        if (currentChannel != null) {
            currentChannel.updateRoleData(params);
        }
    }
}
