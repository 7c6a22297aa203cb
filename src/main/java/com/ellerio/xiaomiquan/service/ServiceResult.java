/*
 * Base result with validity and timeout flags that callers check before reading data.
 */
package com.ellerio.xiaomiquan.service;

public abstract class ServiceResult {

    protected boolean valid;
    protected boolean timedOut;

    public boolean isInvalid() {
        return !valid;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

}
