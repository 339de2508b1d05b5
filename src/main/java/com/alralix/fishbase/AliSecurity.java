/*
 * Wraps the Alibaba Security Guard SDK to produce AVMP signatures of strings. Init must run first:
 * it starts the SDK's asynchronous setup and stores the context later used to fetch the sign
 * component. AvmpSign lazily obtains and initializes that component, caches it on the singleton,
 * and returns null on any failure. Both signing methods are synchronized, so the lazy setup cannot
 * run twice at once.
 */
package com.alralix.fishbase;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.avmp.IJAQAVMPSignComponent;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.initialize.IInitializeComponent;

public class AliSecurity {
	private static String TAG = "JAQ";
	public static AliSecurity instance;

	/**
	 * Mode value passed as the first argument to avmpSign.
	 */
	private static int VMP_SIGN_WITH_EXTERNAL_WUA = 3;
	private Context _context = null;
	private IJAQAVMPSignComponent jaqVMPComp = null;

	public static AliSecurity GetInstance() {
		if (instance == null) {
			instance = new AliSecurity();
		}

		return instance;
	}

	public void Init(Context context) {
		_context = context;
		IInitializeComponent is = SecurityGuardManager.getInitializer();
		is.initializeAsync(_context);
	}

	/**
	 * The component is cached right after getInterface, so even if initialize() returns false,
	 * later calls take the cached branch and report true.
	 */
	private synchronized boolean initAVMP() {
		boolean result = false;
		try {
			if(jaqVMPComp != null) {
                Log.d(TAG, "AVMP instance has been initialized");
                result = true;
            } else {
                jaqVMPComp = SecurityGuardManager.getInstance(_context).getInterface(IJAQAVMPSignComponent.class);
                result = jaqVMPComp.initialize();
            }
		} catch (JAQException e1) {
			Log.d(TAG, "init failed with errorCode " + e1.getErrorCode());
		} catch (Exception e1) {
			Log.d(TAG, "unkown exception has occured");
			e1.printStackTrace();
		}

		return result;
	}

	public synchronized String AvmpSign(String input) {
		try {
			if (!initAVMP()) {
				return null;
			}

			// Input is encoded and the signature decoded as UTF-8.
			byte[] result = jaqVMPComp.avmpSign(VMP_SIGN_WITH_EXTERNAL_WUA, input.getBytes("UTF-8"));
			String s = new String(result, "UTF-8");
			Log.d(TAG, "sign result =" + s);
			return s;
		} catch (JAQException e) {
			Log.d(TAG, "avmp sign failed with errorCode=" + e.getErrorCode());
		} catch (Exception e) {
			Log.e(TAG, "UnsupportedEncodingException exception error !!!");
		}

		return null;
	}
}
