/*
 * Base for parsed response payloads, with a validity flag that defaults to true.
 */
package com.ellerio.xiaokanban.net;

public abstract class ResponseData {

    protected boolean valid = true;

    public void setValid(boolean mValid) {
        valid = mValid;
    }

    public boolean isValid() {
        return valid;
    }

}
