package com.bridetra.platform.single;

import android.app.Activity;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.k.c.n;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the billing SDK, which is not served. Init and exit answer at once; the pay center
 * is the panel n over the activity, and a pay there answers unpaid unless a test has set paid.
 */
public class DKPlatform {
    public static final int INIT_SUCCESS = 5001;
    public static final int PAY_SUCCESS = 3010;
    public static final int PAY_FAILED = 3011;
    public static final int PAY_CANCEL = 3014;

    /** The pay types that the pay center lists; a test may shorten it. */
    public static final List<String> payTypes = new ArrayList<>(Arrays.asList(
            "支付宝", "微信支付", "银联卡", "话费充值", "游戏点卡", "钱包余额"));
    /** Only a test's own call sets it: no stand-in can take a payment. */
    public static boolean paid;

    private static DKPlatform instance;

    public static DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode,
                     IDKSDKCallBack callBack) {
        DKSingleSDKSettings.SCREEN_ORIENT = landscape ? 0 : 1;
        callBack.onResponse("{\"function_code\":" + INIT_SUCCESS + "}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse("{}");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo propsInfo, Object mmData,
                                        Object gbData, IDKSDKCallBack callBack) {
        new n(activity, propsInfo, payTypes, callBack).show();
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        callBack.onResponse("{}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
    }
}
