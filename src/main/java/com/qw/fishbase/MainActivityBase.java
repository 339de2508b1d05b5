/*
 * Unity main activity that, when created, initialises the app-wide helper singletons and then
 * exposes thin public methods that hand work to them. These methods open web views, the browser or
 * other apps, pick images, use the clipboard, copy images to the album, and return the device and
 * client JSON snapshots. The device and client JSON methods depend on onCreate having already run
 * the corresponding Init calls.
 */
package com.qw.fishbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alralix.fishbase.AliSecurity;
import com.alralix.fishbase.ErrorCode;
import com.alralix.fishbase.GlobalTools;
import com.alralix.fishbase.UnityTool;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

public class MainActivityBase extends UnityPlayerActivity {

    private  Context InstanceContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each manager receives the application context rather than this activity, so none of them
        // is handed the activity itself.
        InstanceContext = getApplicationContext();

        AliSecurity.GetInstance().Init(InstanceContext);
        CrashMonitor.GetInstance().Init(InstanceContext);
        ClientMgr.GetInstance().Init(InstanceContext);
        DeviceMgr.GetInstance().Init(InstanceContext);
        UnityTool.GetInstance().Init(InstanceContext);
        // WeChatSDK's constructor reads its context from GlobalTools, so WeChatSDK.GetInstance()
        // is first called only after this line has run.
        GlobalTools.GetInstance().Init(InstanceContext);
    }

    public void openWebView(String url,String ObjName){
        Intent intent = new Intent(this, WebActivity.class);
        // The target activity receives the URL and the Unity object name as intent extras under
        // these exact keys.
        intent.putExtra("url",url);
        intent.putExtra("gameObjectName",ObjName);
        startActivity(intent);
    }

    public void openNormalWebView(String url){
        Intent intent = new Intent(this, NormalWebActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    public void openBrowser(String url){
        UnityTool.GetInstance().OpenBrowser(url);
    }

    public void GetImageAlbum(String folder){
        // OPEN_ALBUM and OPEN_CAMERA are the only thing that distinguishes this call from
        // GetImagePhone.
        UnityTool.GetInstance().GetImageInAlbumAndPhone(ErrorCode.OPEN_ALBUM,folder);
    }

    public void GetImagePhone(String folder){
        UnityTool.GetInstance().GetImageInAlbumAndPhone(ErrorCode.OPEN_CAMERA,folder);
    }

    public void CopyTextToClipboard(String text){
        UnityTool.GetInstance().CopyTextToClipboard(text);
    }

    public String GetClipboardContent(){
        return UnityTool.GetInstance().GetClipboardContent();
    }

    /**
     * Returns the snapshot taken in onCreate and does not probe the device again. A JSONException
     * from building the object reaches the caller.
     */
    public String GetDeviceParam() throws JSONException {
        return DeviceMgr.GetInstance().GetDeviceJsonString();
    }

    public String GetClientParam() throws JSONException {
        return ClientMgr.GetInstance().GetClientJsonString();
    }

    public boolean CopyImgToAlbum(String filePath){
        return GlobalTools.GetInstance().CopyImgToAlbum(filePath);
    }

    public int OpenOtherApp(String packageName){
        return GlobalTools.GetInstance().OpenOtherApp(packageName);
    }
}
