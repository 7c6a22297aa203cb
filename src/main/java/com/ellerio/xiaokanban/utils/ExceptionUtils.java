/*
 * Renders an exception's full printed stack trace as a string, or the text null for a null
 * exception, for use in log output.
 */
package com.ellerio.xiaokanban.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {

    public static String stackTraceToString(Exception e) {
        String stackTrace;
        if (e == null) {
            stackTrace = "null";
        } else {
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            stackTrace = stringWriter.toString();
        }
        return stackTrace;
    }

}
