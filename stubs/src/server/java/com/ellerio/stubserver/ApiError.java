// Part of the replacement server, a stand-in for the app's real server (see StubServer).
package com.ellerio.stubserver;

/** A failed action: the reply carries result 0, this code and info, and an empty resp_data. */
public class ApiError extends Exception {
    public final long code;

    public ApiError(long code, String info) {
        super(info);
        this.code = code;
    }
}
