/*
 * Empty package-private class that has no fields, methods or behavior.
 */
package com.ellerio.xiaokanban.net.request;

class MessageListPlaceholder {
}
