/*
 * Singleton bridge Unity calls for clipboard reads and writes, opening URLs in the in-app
 * WebActivity or an external browser, and starting AlbumActivity. Init supplies the Context every
 * method uses, so it must run first. Clipboard write failures are sent to "payDebug" on the
 * "GameManager" Unity object.
 */
package com.alralix.fishbase;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.qw.fishbase.WebActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityTool {
    private static UnityTool instance;
    private Context InstanceContext;
    public static UnityTool GetInstance() {
        if (instance == null) {
            instance = new UnityTool();
        }
        return instance;
    }
    public void Init(Context ctx) {
        InstanceContext = ctx;
    }
    public void CopyTextToClipboard(String str) {
        try {
            // Prepares a Looper when the calling thread has none, before touching the clipboard
            // service.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            ClipboardManager copy = (ClipboardManager) InstanceContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData textCd = ClipData.newPlainText("data", str);
            copy.setPrimaryClip(textCd);
        } catch (Exception e) {
            UnityPlayer.UnitySendMessage("GameManager", "payDebug", e.getMessage());
        }
    }
    public String GetClipboardContent() {
        String content = "";
        try {
            ClipboardManager cm = (ClipboardManager) InstanceContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Returns "" unless the primary clip is plain text; only its first item is read.
            if (cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                if (item.getText() != null) {
                    content = item.getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
    /**
     * WebActivity receives the URL and the Unity object name as "url" and "gameObjectName" extras.
     */
    public void OpenWebView(String url, String ObjName) {
        Intent intent = new Intent(InstanceContext, WebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("gameObjectName", ObjName);
        InstanceContext.startActivity(intent);
    }
    public void OpenBrowser(String url) {
        // Uri.parse does not validate; a URL no app can open makes startActivity throw to the
        // caller.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InstanceContext.startActivity(intent);
    }

    /**
     * 获取相册/打开相机
     * @param type Album/Camera
     */
    public void GetImageInAlbumAndPhone(int type, String path) {
        // type should be ErrorCode.OPEN_ALBUM or OPEN_CAMERA; path is the folder for temp and
        // result images.
        AlbumActivity.AlbumActivityStart(InstanceContext, type, path);
    }

    /**
     * Throws JSONException when data is not a JSON object or lacks key.
     */
    private String GetData(String data, String key) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        return jsonObject.getString(key);
    }
}
