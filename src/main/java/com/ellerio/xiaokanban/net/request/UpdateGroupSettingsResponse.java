/*
 * Holds the group returned by a settings update. The request fills mGroup through package access.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ResponseData;

public class UpdateGroupSettingsResponse extends ResponseData {

    Group mGroup;

    public Group getGroup() {
        return mGroup;
    }

}
