package com.dorratro.sdk;

import android.app.Application;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The wrapper is built here, before any activity asks for its instance. create keeps the
        // first instance, so only this first call chooses the channel.
        ChannelEventWrapper.create(this, getChannelEvent());
        ChannelEventWrapper.getInstance().attachContext(this);
    }

    public abstract DefaultChannel getChannelEvent();
}
