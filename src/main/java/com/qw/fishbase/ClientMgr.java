/*
 * Lazily created singleton that, on Init, reads the app's version and its channel settings from
 * the package manager once and keeps them. GetClientJsonString serialises that snapshot, so it
 * returns the field defaults until Init has run.
 */
package com.qw.fishbase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientMgr {
    private static ClientMgr instance = null;

    public static ClientMgr GetInstance()
    {
        if(instance == null)
        {
            instance = new ClientMgr();
        }
        return instance;
    }


    /**
     * Stores the context and collects the values immediately. A later call to Init repeats the
     * lookup with the new context.
     */
    public void Init(Context context)
    {
        InstanceContext = context;
        GetClientInfo();
    }

    /**
     * The keys come from ClientDeviceDefine. If Channel is null, which happens when the meta-data
     * has no "Channel" entry, org.json removes that key instead of writing null.
     */
    public String GetClientJsonString() throws JSONException {
        JSONObject objectJson = new JSONObject();
        objectJson.put(ClientDeviceDefine.SOURCE, this.Source);
        objectJson.put(ClientDeviceDefine.CHANNEL, this.Channel);
        objectJson.put(ClientDeviceDefine.VERCODE, this.VerCode);
        objectJson.put(ClientDeviceDefine.VERNAME, this.VerName);
        objectJson.put(ClientDeviceDefine.TYPE_FLAG, this.TypeFlag);

        return objectJson.toString();
    }

    private Context InstanceContext;

    private void GetClientInfo() {
        try {

            // 获取packagemanager的实例
            PackageManager packageManager = InstanceContext.getPackageManager();
            // getPackageName()是当前应用的包名，0代表只获取基本的版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(InstanceContext.getPackageName(), 0);

            VerCode = packInfo.versionCode;
            VerName = packInfo.versionName;

            // If the package is not found, every field keeps its default: VerCode 0, VerName "",
            // Channel "", Source 0, TypeFlag 1.
            ApplicationInfo appInfo = InstanceContext.getPackageManager().getApplicationInfo(InstanceContext.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo && null != appInfo.metaData) {
                Channel = appInfo.metaData.getString("Channel");
                // Bundle.getInt returns 0 when "Source" is missing or not stored as an integer.
                // "TYPE_FLAG" falls back to 1 in the same cases.
                Source = appInfo.metaData.getInt("Source");
                TypeFlag = appInfo.metaData.getInt("TYPE_FLAG",1);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private int VerCode = 0;
    private String VerName = "";
    private String Channel = "";
    private int Source = 0;
    private int TypeFlag = 1;

}
