/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.ellerio.xiaokanban;

public final class Constants {
}
