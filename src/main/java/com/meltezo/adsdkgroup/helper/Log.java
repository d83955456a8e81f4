package com.meltezo.adsdkgroup.helper;

/**
 * The SDK's logging switch; AdSDK.setEnableDebug keeps it equal to its debug flag.
 */
public class Log {
    public static boolean enableDebug;
}
