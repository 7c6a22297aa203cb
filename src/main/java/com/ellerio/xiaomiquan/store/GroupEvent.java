/*
 * Names the group whose members changed; ItemStore sends it to its observers.
 */
package com.ellerio.xiaomiquan.store;

public class GroupEvent {

    private long chatgroupId;

    GroupEvent(long chatgroupId) {
        this.chatgroupId = chatgroupId;
    }
}
