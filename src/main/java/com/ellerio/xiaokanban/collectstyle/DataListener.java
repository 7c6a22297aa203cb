/*
 * Callback interface with a single method that hands an untyped data object to onCancel.
 */
package com.ellerio.xiaokanban.collectstyle;

public interface DataListener {

    void onCancel(Object data);
}
