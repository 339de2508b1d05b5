/*
 * String constants naming SDK events: login, logout, the start and three outcomes of a payment,
 * and a successful bind, each valued as its own name.
 */
package com.dorratro.sdk;

public class EventNames {

    public static final String Login = "Login";
    public static final String Logout = "Logout";
    public static final String PayStart = "PayStart";
    public static final String PaySucced = "PaySucced";
    public static final String PayFailed = "PayFailed";
    public static final String PayCancel = "PayCancel";

    public static final String BindSucced = "BindSucced";
}
