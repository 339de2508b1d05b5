/*
 * Supplies a new BridetraChannel as the channel that BaseApplication.onCreate hands to the event
 * wrapper.
 */
package com.dorratro.sdk;

import com.dorratro.channel.BridetraChannel;

/**
 * 与channel库的配合使用的自定义Application
 */

public class ChannelApplication extends BaseApplication{
    @Override
    public DefaultChannel getChannelEvent() {
        return new BridetraChannel();
    }
}
