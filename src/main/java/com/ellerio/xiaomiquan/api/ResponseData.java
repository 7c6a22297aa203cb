/*
 * Base for parsed response data; a subclass clears success to report a failed call.
 */
package com.ellerio.xiaomiquan.api;

import lombok.Getter;

public abstract class ResponseData {

    @Getter
    protected boolean success = true;
}
