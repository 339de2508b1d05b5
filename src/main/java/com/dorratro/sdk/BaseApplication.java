package com.dorratro.sdk;

import android.app.Application;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The wrapper is built here, before any activity asks for its instance.
        DefaultChannel channel =  getChannelEvent();
        // create keeps the first instance, so only this first call chooses the channel.
        ChannelEventWrapper.create(this,channel);
        ChannelEventWrapper.getInstance().attachContext(this);
    }

    public abstract DefaultChannel getChannelEvent();
}
