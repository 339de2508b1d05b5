package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

/**
 * Stand-in for Alibaba SecurityGuard's initializer.
 */
public interface IInitializeComponent {
    void initializeAsync(Context context);
}
