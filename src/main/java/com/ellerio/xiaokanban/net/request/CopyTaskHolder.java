/*
 * Package-private class with an empty body and no members.
 */
package com.ellerio.xiaokanban.net.request;

class CopyTaskHolder {
}
