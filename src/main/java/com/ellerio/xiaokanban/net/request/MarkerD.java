package com.ellerio.xiaokanban.net.request;

/**
 * Empty placeholder class.
 */
class MarkerD {
}
