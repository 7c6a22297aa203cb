/*
 * Exposes two static methods taking a file id, a target path and raw bytes.
 */
package com.ellerio.xiaokanban.net;

public class FileStore {
    public static void saveFile(String fileId, String savePath, byte[] data) {
    }

    public static void cacheFile(String fileId, String savePath, byte[] data) {
    }
}
