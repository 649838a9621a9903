/*
 * A null-safe emptiness check; whitespace-only strings count as non-empty.
 */
package com.galvevan.fly.tool;

public class FlyStringTool {
    //null 或 "" 为空
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
