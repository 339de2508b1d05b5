/*
 * Holds the registry key under which a default channel is stored.
 */
package com.dorratro.module;

public abstract class ChannelConstants {
    public static final String CHANNEL_KEY = "channel";
}
