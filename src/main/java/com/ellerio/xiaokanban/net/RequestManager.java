package com.ellerio.xiaokanban.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ellerio.xiaokanban.FileIconResolver;
import com.ellerio.xiaokanban.R;
import com.ellerio.xiaokanban.utils.CryptoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;

import lombok.NonNull;

/**
 * Volley-based request manager singleton of the app.
 */
public class RequestManager {
    private static RequestManager instance;

    private RequestQueue requestQueue;

    public static RequestManager getInstance() {
        return instance;
    }

    public static boolean initialize(Context context, boolean useTestServer) {
        instance = new RequestManager(context);
        PublicKey publicKey = loadServerPublicKey(context);
        if (publicKey != null) {
            BaseRequest.setPublicKey(publicKey);
            BaseRequest.setBaseUrl(System.getProperty("xiaokanban.baseUrl", useTestServer ? "http://test.api.app.example/v0.37/api.php?" : "http://api.app.example/v0.37/api.php?"));
            return true;
        } else {
            return false;
        }
    }

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Add a new request to be executed.
     *
     * Request with same tag can be cancelled by calling {@link #cancelAll(Object)} later.
     *
     * @param tag The tag to identify this request for cancellation purposes.
     * @param request The request to be executed soon.
     */
    @SuppressWarnings("unchecked")
    public void add(@NonNull Object tag, @NonNull BaseRequest request) {
        if (tag == null) {
            throw new NullPointerException("tag");
        }
        if (request == null) {
            throw new NullPointerException("request");
        }
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * Cancel all requests with the given tag.
     *
     * Cancellation is a best effort. Request with the tag may execute success or failure.
     *
     * @param tag The tag defined in the request.
     */
    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }

    private static PublicKey loadServerPublicKey(Context context) {
        PublicKey publicKey = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(R.raw.server_public_key);
            publicKey = CryptoUtils.parsePublicKey(FileIconResolver.readBytes(inputStream));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return publicKey;
    }
}
