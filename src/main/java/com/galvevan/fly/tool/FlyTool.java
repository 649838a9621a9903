/*
 * Converts color strings to color ints with Color.parseColor, which throws on unparseable input.
 */
package com.galvevan.fly.tool;

public class FlyTool {
    //把颜色字符串转换成颜色值
    public static int Color(String color){
        return android.graphics.Color.parseColor(color);
    }
}
