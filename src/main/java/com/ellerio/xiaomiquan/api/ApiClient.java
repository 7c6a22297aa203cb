/*
 * Sets up the networking client: init builds the shared instance with its Volley request queue,
 * loads the server public key from a bundled raw resource and hands it to BaseRequest, then gives
 * BaseRequest a base URL chosen by the test flag. If the key cannot be loaded, init returns false
 * before any base URL is set.
 */
package com.ellerio.xiaomiquan.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaomiquan.AppUtils;
import com.ellerio.xiaomiquan.utils.CryptoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;

public class ApiClient {
    private static ApiClient instance;

    private RequestQueue requestQueue;

    /**
     * Returns true only after both the key and the base URL have been passed to BaseRequest. Each
     * call replaces the instance field with a new client and a new request queue.
     */
    public static boolean init(Context context, boolean test) {
        instance = new ApiClient(context);

        // set default public key for crypto
        PublicKey publicKey = loadPublicKey(context);
        if (publicKey == null) {
            return false;
        }
        BaseRequest.setPublicKey(publicKey);

        // set default base url
        String baseUrl = test ? "http://test.api.service.example/v0.36/api.php?"
                : "http://api.service.example/v0.36/api.php?";
        BaseRequest.setBaseUrl(baseUrl);

        return true;
    }


    private ApiClient(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Reads the whole raw resource into bytes and parses them with CryptoUtils. An IOException
     * while reading is printed and leaves the result null. The finally block closes the stream on
     * both paths.
     */
    private static PublicKey loadPublicKey(Context context) {
        PublicKey publicKey = null;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(R.raw.server_public_key);
            publicKey = CryptoUtils.parsePublicKey(AppUtils.readStreamBytes(is));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return publicKey;
    }
}
