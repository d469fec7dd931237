/*
 * Holds the fields of one log upload, filled through chained setters after create(). TLogManager
 * turns it into JSON with Gson, which reads these private fields by name. Renaming a field
 * therefore changes the key that is sent, and fields left unset are dropped by Gson's default
 * settings.
 */
package com.obrelio.fitness.util.log;

/**
 * 日志上传的参数
 * */

public class LogParam {
    private String os;      //操作系统 如： android,  IOS
    private String userId;  //用户ID
    private String path;  //日志路径
    private String data;    //日志内容
    /**
     * Kept as text, in whatever format the caller passes in.
     */
    private String time;    //时间点
    private String appVersion;  //app版本
    private String systemInfo;  //系统信息
    private String deviceInfo;  //设备信息


    public static LogParam create(){
        return new LogParam();
    }

    public LogParam setOs(String os) {
        this.os = os;
        return this;
    }

    public LogParam setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public LogParam setPath(String path) {
        this.path = path;
        return this;
    }

    public LogParam setData(String data) {
        this.data = data;
        return this;
    }

    public LogParam setTime(String time) {
        this.time = time;
        return this;
    }

    public LogParam setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public LogParam setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
        return this;
    }

    public LogParam setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }
}
