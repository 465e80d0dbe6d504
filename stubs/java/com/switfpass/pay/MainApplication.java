package com.switfpass.pay;

/**
 * Stand-in for the SwiftPass SDK's settings (not served by any registry): the WeChat app-pay
 * trade type.
 */
public class MainApplication {

    public static final String WX_APP_TYPE = "pay.weixin.app";
}
