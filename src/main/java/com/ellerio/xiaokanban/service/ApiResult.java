/*
 * Base result state: isRunning is true until stopped is set, and failed marks an error outcome.
 */
package com.ellerio.xiaokanban.service;

public abstract class ApiResult {
    protected boolean stopped;
    protected boolean failed;

    public boolean isRunning() {
        return !stopped;
    }

    public boolean isFailed() {
        return failed;
    }
}
