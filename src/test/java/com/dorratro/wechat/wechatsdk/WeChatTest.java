/*
 * Tests WeChatSDK's auth and image share against WeChatApp, which can be installed into the
 * Robolectric application and answers a request with a chosen error code. weChatAnswers takes the
 * intent the SDK started, lets WeChatApp answer it, and runs WXEntryActivity on the reply. The
 * outcome reaches Unity as messages on the panel object. errCode is reset after each test so the
 * next one starts from success.
 */
package com.dorratro.wechat.wechatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.dorratro.sdk.AppTestSupport;
import com.dorratro.wechat.wechatsdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import host.WeChatApp;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest extends AppTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void userAgrees() {
        // errCode is static, so a failing code left by one test would answer the next test's first
        // request.
        WeChatApp.errCode = BaseResp.ErrCode.ERR_OK;
    }

    /** WeChat takes the request that the SDK started and answers; the app receives the answer. */
    private Bundle weChatAnswers(int errCode) {
        WeChatApp.errCode = errCode;
        // The request is the activity start the SDK recorded on the application; the reply is the
        // next recorded start.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertTrue(WeChatApp.answer(app, request));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Returns the request's extras so the caller can rebuild the SDK request and check its
        // fields.
        return request.getExtras();
    }

    @Test
    public void withoutWeChatAuthAndShareAnswerUninstalled() {
        start();
        // Without WeChatApp.install the SDK reports WeChat missing, and both calls below answer
        // UnInstalled at once.
        assertFalse(WeChatSDK.GetInstance().IsWXAppInstalled());
        WeChatSDK.GetInstance().WeChatAuth("LoginPanel", "wxlogin");
        WeChatSDK.GetInstance().ShareImage("SharePanel", 0, "/nowhere.png");

        assertEquals("UnInstalled", unity("LoginPanel", "OnWeChatAuthFail").get(0));
        assertEquals("UnInstalled", unity("SharePanel", "OnSendMessageToWX").get(0));
    }

    @Test
    public void authAnswersTheCodeOrWhyItFailed() throws Exception {
        WeChatApp.install(app);
        start();
        assertTrue(WeChatSDK.GetInstance().IsWXAppInstalled());
        WeChatSDK.GetInstance().WeChatAuth("LoginPanel", "wxlogin");
        // The SendAuth.Req read back from the extras shows that the SDK asks for snsapi_userinfo.
        SendAuth.Req request = new SendAuth.Req(weChatAnswers(BaseResp.ErrCode.ERR_OK));
        assertEquals("snsapi_userinfo", request.scope);

        JSONObject success = new JSONObject(unity("LoginPanel", "OnWeChatAuthSucc").get(0));
        assertEquals("wxlogin", success.getString("Action"));
        // The code comes from WeChatApp's reply; only its prefix is fixed.
        assertTrue(success.getString("Code").startsWith("code-qwfish-"));

        for (int errCode : new int[] {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            WeChatSDK.GetInstance().WeChatAuth("LoginPanel", "wxlogin");
            weChatAnswers(errCode);
        }
        // Auth denied, user cancel and a comm error map to Denied, Cancel and Failed, in the order
        // the answers were given.
        assertEquals(Arrays.asList("Denied", "Cancel", "Failed"), unity("LoginPanel", "OnWeChatAuthFail"));
    }

    @Test
    public void shareSendsTheImageAndAnswersHowItWent() throws Exception {
        WeChatApp.install(app);
        start();
        WeChatSDK.GetInstance().ShareImage("SharePanel", 1, "/nowhere.png");
        // A path with no file fails before any request is started, so this Failed is the first
        // message and no start is left for weChatAnswers to pick up.
        assertEquals("Failed", unity("SharePanel", "OnSendMessageToWX").get(0));

        File image = new File(app.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 200 by 100 PNG, so the size of the scaled thumbnail can be checked.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WeChatSDK.GetInstance().ShareImage("SharePanel", 1, image.getPath());
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.fromBundle(weChatAnswers(BaseResp.ErrCode.ERR_OK));
        // Scene 1 is the value passed as ShareImage's second argument.
        assertEquals(1, request.scene);
        Bitmap sent = BitmapFactory.decodeByteArray(((WXImageObject) request.message.mediaObject).imageData, 0,
                ((WXImageObject) request.message.mediaObject).imageData.length);
        Bitmap thumb = BitmapFactory.decodeByteArray(request.message.thumbData, 0, request.message.thumbData.length);
        assertEquals(200, sent.getWidth());
        // The thumbnail comes out 20 by 10, a tenth of each side, which keeps the two-to-one
        // aspect ratio.
        assertEquals(20, thumb.getWidth());
        assertEquals(10, thumb.getHeight());

        for (int errCode : new int[] {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED}) {
            WeChatSDK.GetInstance().ShareImage("SharePanel", 1, image.getPath());
            weChatAnswers(errCode);
        }
        // Succes is spelled as the SDK sends it; user cancel maps to Cancel and a send failure to
        // Failed.
        assertEquals(Arrays.asList("Failed", "Succes", "Cancel", "Failed"), unity("SharePanel", "OnSendMessageToWX"));
    }

    @Test
    public void entryClosesOnAnIntentThatIsNoWeChatAnswer() {
        start();
        // An intent that carries no WeChat answer makes the entry activity finish at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
    }
}
