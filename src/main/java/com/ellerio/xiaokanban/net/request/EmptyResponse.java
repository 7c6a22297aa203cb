package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.net.ResponseData;

/**
 * 服务端API响应方法调用成功，但是无返回值，此时可以用此类去接收
 */
public class EmptyResponse extends ResponseData {
}
