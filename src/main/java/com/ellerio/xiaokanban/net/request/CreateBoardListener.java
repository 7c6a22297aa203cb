/*
 * Typed ResponseListener whose result type is CreateBoardResult, used by board creation calls.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseListener;

public abstract class CreateBoardListener extends ResponseListener<CreateBoardResult> {
}
