package com.dorlalor.store.im;

public class Constant {

    /**
     * Compile-time int constants are inlined into callers, so changes need those callers
     * recompiled.
     */
    public static final int SDK_APPID = 0;  //腾讯云云通信 SDK 应用的唯一标识
    public static final int ACCOUNT_TYPE = 0; //腾讯云云通信 SDK 应用账号类型的集成方式
}
