/*
 * Looks up a resource id by name and type in this app's package; getIdentifier returns 0 when
 * nothing matches.
 */
package com.dorratro.util;

import android.content.Context;

public class ResUtil {

    public static final int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type,
                context.getPackageName());
    }
}
