/*
 * Keeps app-wide settings in one shared instance: a service agreement URL and two notification
 * switches (daily and activity), both on by default. Each setting has a plain getter and setter,
 * and every caller of getInstance gets the same object, which readResolve also returns.
 */
package com.dorlalor.store.custom;

public class Globals {


    //服务协议地址
    private String agreementUrl = "http://www.baidu.com";


    /**
     * The private constructor means the holder below builds the only instance.
     */
    private Globals() {

    }


    /**
     * The JVM initializes this holder class only when getInstance first reads it, so the instance
     * is created lazily and exactly once.
     */
    private static class GlobalsFactory {
        private static Globals instance = new Globals();
    }

    public static Globals getInstance() {
        return GlobalsFactory.instance;
    }

    public Object readResolve() {
        return getInstance();
    }


    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    //日常通知
    private boolean dailyNotificationOn = true;

    //活动通知
    private boolean activityNotificationOn = true;

    public boolean isDailyNotificationOn() {
        return dailyNotificationOn;
    }

    public void setDailyNotificationOn(boolean dailyNotificationOn) {
        this.dailyNotificationOn = dailyNotificationOn;
    }

    public boolean isActivityNotificationOn() {
        return activityNotificationOn;
    }

    public void setActivityNotificationOn(boolean activityNotificationOn) {
        this.activityNotificationOn = activityNotificationOn;
    }


}
