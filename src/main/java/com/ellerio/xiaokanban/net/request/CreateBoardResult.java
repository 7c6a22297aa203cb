/*
 * Holds the board read from a create-board reply together with the CreateGroupRequest it came
 * from. board stays null until code in this package sets it.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Group;
import com.ellerio.xiaokanban.net.ResponseData;

public class CreateBoardResult extends ResponseData {
    Group board;

    final CreateGroupRequest request;

    public CreateBoardResult(CreateGroupRequest request) {
        super();
        this.request = request;
    }

    public Group getBoard() {
        return board;
    }
}
