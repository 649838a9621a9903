/*
 * Holds app-wide settings as mutable static fields that any code may read or change.
 */
package com.galvevan.fly.data;

public class FlyData {
    /*配置Web地址*/
    public static String flyUrl="https://admin-web.app-host.example/flyingApp/h5/#/";
    /*配置程序是否是调试阶段*/
    public static boolean isDebug=true;
    //退出应用的限定时间（时间单位毫秒）
    public static int flyExitTime=2000;
}
