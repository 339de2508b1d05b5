/*
 * Lazily created singleton that gathers a one-time snapshot of the device when Init is called and
 * serialises it to JSON on request. GetMachineInfo fills the fields: brand, model, telephony
 * identifiers, carrier, total memory, active network type, wlan0 MAC address, an emulator flag and
 * a device id stored in shared preferences. Each value that cannot be read keeps its default,
 * mostly "". The emulator flag combines the network type, the presence of a wlan0 interface and a
 * Bluetooth adapter that reports both a name and an address.
 */
package com.qw.fishbase;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMgr {
    private static DeviceMgr Instance = null;

    public static DeviceMgr GetInstance()
    {
        if(Instance == null){
            Instance = new DeviceMgr();
        }

        return Instance;
    }

    /**
     * The context is stored before GetMachineInfo runs, because every probe reads it. Without
     * Init, GetDeviceJsonString returns only the defaults.
     */
    public void Init(Context context)
    {
        InstanceContext = context;

        GetMachineInfo();
    }

    private Context InstanceContext = null;
    private String DeviceId = "";

    /**
     * HaveWlan0 is written as the string "0" or "1", like the other values. A field that ends up
     * null, such as Imei when getDeviceId returns null, is removed from the object by org.json.
     */
    public String GetDeviceJsonString() throws JSONException {
        JSONObject objectJson = new JSONObject();
        objectJson.put(ClientDeviceDefine.DEVICE_ID, this.DeviceId);
        objectJson.put(ClientDeviceDefine.DEVICE_BRAND, this.DeviceBrand);
        objectJson.put(ClientDeviceDefine.DEVICE_MODEL, this.DeviceModel);
        objectJson.put(ClientDeviceDefine.DEVICE_MEMORY, this.DeviceMemory);
        objectJson.put(ClientDeviceDefine.DEVICE_NET_BUSS, this.NetBuss);
        objectJson.put(ClientDeviceDefine.DEVICE_IMSI, this.Imsi);
        objectJson.put(ClientDeviceDefine.DEVICE_IMEI, this.Imei);
        objectJson.put(ClientDeviceDefine.DEVICE_NET_TYPE, this.NetType);
        objectJson.put(ClientDeviceDefine.DEVICE_NET_TYPE_NAME, this.NetTypeName);
        objectJson.put(ClientDeviceDefine.DEVICE_PHONE, this.Phone);
        objectJson.put(ClientDeviceDefine.DEVICE_HAVE_WLAN0, Integer.toString(this.HaveWlan0));
        objectJson.put(ClientDeviceDefine.DEVICE_MAC_ADDR, this.MacAddr);

        return objectJson.toString();
    }

    private  String DeviceBrand = "";
    private  String DeviceModel = "";
    private  String DeviceMemory = "";
    private String Imsi = "";
    private String NetBuss = "";
    private  String Imei = "";
    private  String NetType = "";
    private String NetTypeName = "";
    private String Phone = "";
    private int HaveWlan0 = 0;
    private String MacAddr = "";

    /**
     * With a null context, nothing is gathered. The order matters only because DeviceId is read
     * last from shared preferences, after all other probes have run.
     */
    private void GetMachineInfo(){
        if(InstanceContext != null){
            DeviceBrand = Build.BRAND;
            DeviceModel = Build.MODEL;
            TelephonyManager telephonyManager = (TelephonyManager) InstanceContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Each telephony read has its own try, so an exception from one, such as a
                // SecurityException when the phone permission is missing, leaves only that field
                // at "" and the later reads still run.
                Imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
                Log.e("DeviceMgr","this.Imei");
            }

            try {
                Imsi = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                Log.e("DeviceMgr","this.Imsi");
            }

            try {
                Phone = telephonyManager.getLine1Number();
            } catch (Exception e) {
                Log.e("DeviceMgr","this.Phone");
            }

            NetBuss = telephonyManager.getNetworkOperatorName();
            DeviceMemory = GetTotalMemory();
            GetCurNetInfo();
            MacAddr = GetMacAddr();
            HaveWlan0 = HaveWlan0();
            DeviceId = GetUnityDeviceId();
        }
    }

    private NetworkInfo  networkInfo;
    /**
     * Fills the network fields only when a network is connected. NetType is the
     * ConnectivityManager type constant as a decimal string, for example "1" for TYPE_WIFI.
     */
    private void GetCurNetInfo(){
        ConnectivityManager manager = (ConnectivityManager) InstanceContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = manager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected())
        {
            NetTypeName = networkInfo.getTypeName();
            NetType = Integer.toString(networkInfo.getType());
        }
    }

    /**
     * Returns the hardware address of the first interface named exactly "wlan0" (ignoring case).
     * It returns "" if there is no such interface, if its address is null, or if listing the
     * interfaces throws.
     */
    private String GetMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a negative byte as its unsigned value, so the bytes {0x02, -1}
                    // become "02:FF:", and the trailing colon is then removed.
                    mac.append(String.format("%02X:", b));
                }
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * The first line of /proc/meminfo gives the total in kB. For example, "MemTotal:  3824568 kB"
     * splits to fields[1] = 3824568, which becomes 3916357632 bytes before formatting. On an
     * IOException the total stays 0.
     */
    private String GetTotalMemory() {
        String memInfoPath = "/proc/meminfo";
        String firstLine="";
        String[] fields;
        long totalMemory = 0L;
        try
        {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            firstLine = reader.readLine();//meminfo
            fields = firstLine.split("\\s+");
            // 获得系统总内存，单位是kb，乘以1024转换为byte
            totalMemory = Integer.valueOf(fields[1]).intValue() * 1024L;
            reader.close();
        }
        catch(IOException ex)
        {}

        return Formatter.formatFileSize(InstanceContext, totalMemory);
    }

    /**
     * Returns 1 for a device judged to be real and 0 for an emulator, whatever the name suggests.
     */
    private int HaveWlan0(){
        return IsEmulator()?0:1;
    }

    // 通过 wifi 下的 wlan0 网卡和蓝牙是否存在来判断是否为模拟器
    private boolean IsEmulator(){
        boolean isEmulator = true;
        if (GetNetworkType() == ConnectivityManager.TYPE_WIFI) {
            if (CheckWlan0() == 1) {
                isEmulator = !HasBluetooth();
            } else {
                isEmulator = true;
            }
        } else {
            isEmulator = !HasBluetooth();
        }
        return isEmulator;
    }

    /**
     * Returns -1 when no network is connected or the lookup throws, so it never equals TYPE_WIFI
     * in those cases.
     */
    private int GetNetworkType(){
        int netType = -1;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) InstanceContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
            {
                netType = networkInfo.getType();
            }
        } catch (Exception ex) {
        }
        return netType;
    }

    /**
     * Unlike GetMacAddr, this matches any interface whose lower-cased name contains "wlan0". It
     * returns 0 if the interface list is null or cannot be read.
     */
    private int CheckWlan0(){
        boolean bFind = false;
        Enumeration<NetworkInterface> netInterfaces = null;
        try {
            netInterfaces = NetworkInterface.getNetworkInterfaces();
            if (netInterfaces == null) return 0;
        } catch (SocketException e) {
            return 0;
        }
        while (netInterfaces.hasMoreElements()) {
            NetworkInterface intf = netInterfaces.nextElement();
            if (intf.getName().toLowerCase().contains("wlan0")) {
                bFind = true;
                break;
            }
        }
        return bFind ? 1 : 0;

    }

    /**
     * True only when a default adapter exists and both its name and address are non-empty. Any
     * exception, including one from a null name or address, leaves the result false.
     */
    private boolean HasBluetooth(){
        boolean hasBluetooth = false;
        try{
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                String strName = adapter.getName();
                String strAddress = adapter.getAddress();
                if (strName.isEmpty() == false && strAddress.isEmpty() == false){
                    hasBluetooth = true;
                }
            }
        }catch (Exception e){}
        return hasBluetooth;
    }

    /**
     * Reads the "device" string from the preferences file named after the package. The result is
     * "0" when that key was never written.
     */
    private String GetUnityDeviceId(){
        SharedPreferences playerPrefs = InstanceContext.getSharedPreferences(InstanceContext.getPackageName(), Context.MODE_PRIVATE);
        if(playerPrefs == null){
            return "0";
        }
        return playerPrefs.getString("device","0");

    }
}
