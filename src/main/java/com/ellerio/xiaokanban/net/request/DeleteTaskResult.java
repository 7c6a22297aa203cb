package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

public class DeleteTaskResult extends ResponseData {
    // Carries no data beyond the base response.
}
