/*
 * Both logging hooks have empty bodies, so calling them has no effect.
 */
package com.ellerio.xiaomiquan.api;

public class RequestLogger {

    public static void logRequest(String action, String requestId, byte[] body) {
    }

    public static void logResponse(String action, String requestId, byte[] body) {
    }
}
