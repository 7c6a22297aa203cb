/*
 * Mutable wrapper around an AuthMode, read by PreLoginCallback when pre-login succeeds.
 */
package com.ellerio.xiaokanban.activities;

class ModeHolder {
    AuthMode mode;

    public ModeHolder(AuthMode mode) {
        this.mode = mode;
    }
}
