/*
 * Static level-named methods that take a tag and message, plus getStackTraceMsg, which formats one
 * frame of the current thread's stack as File(line) method.
 */
package com.talsanor.fz.util;

/**
 * 日志包装类
 */

public class Logs {

    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static String getStackTraceMsg() {
        // Index 3 is a fixed depth, so which frame is reported depends on how deep the call sits.
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        StringBuffer sb = new StringBuffer();
        sb.append(element.getFileName()).append("(").append(element.getLineNumber()).append(") ")
                .append(element.getMethodName());
        return sb.toString();
    }

}
