/*
 * Reads device and package facts through a Context: whether the current configuration is
 * landscape, the OS API level, this app's version code and name, and whether another package is
 * installed. The version lookups fall back to -1 or an empty string when the package manager
 * cannot find the package. Only getLandscape accepts a null context, returning false; the other
 * methods call into the context directly.
 */
package com.dorratro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Build;

public class AppUtil {

	public static boolean getLandscape(Context context) {
		if (context == null) {
			return false;
		}

		Configuration cfg = context.getResources().getConfiguration();
		if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else {
			return false;
		}
	}

	public static final int getAPIVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static final int getVCode(Context context) {
		PackageManager pm = context.getPackageManager();
		int vcode = -1;
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				vcode = pi.versionCode;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return vcode;
	}

	public static final String getVName(Context context) {
		PackageManager pm = context.getPackageManager();
		String vname = "";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			if (pi != null) {
				vname = pi.versionName;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return vname;
	}

	/**
	 * 应用是否安装
	 */
	public static boolean isAppInstalled(Context context, String pkgName) {
		PackageInfo pi = null;
		try {
			// A package name that is not found throws, which is caught and leaves pi null, so the
			// result is false.
			pi = context.getPackageManager().getPackageInfo(pkgName,
					PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {
		}
		return pi != null;
	}

}
