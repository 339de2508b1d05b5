/*
 * Account placeholder: init stores the Unity object name, while getAccount, login and sdkMustLogin
 * return fixed values (a constant string, false, 0).
 */
package com.qw.fishbase;

public class SdkAccount {
    String _unityObjName = "";
    
    public boolean init(String gameObjName) {
        _unityObjName = gameObjName;
        return true;
    }
    
    public String getAccount() {
        return "SdkAccount + getAccount";
    }
    
    public boolean login() {
        return false;
    }
    
    public int sdkMustLogin() {
        return 0;
    }

}
