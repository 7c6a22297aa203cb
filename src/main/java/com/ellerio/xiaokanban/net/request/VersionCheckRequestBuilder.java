/*
 * Carries the OS name, OS version code and the numeric versionCode into a new
 * CheckForUpdatesRequest along with its listener. isReady needs both strings non-empty.
 * versionCode is passed through unchecked, so zero or a negative value is still ready.
 */
package com.ellerio.xiaokanban.net.request;

import lombok.NonNull;

import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestBuilder;

public class VersionCheckRequestBuilder extends RequestBuilder {
    public VersionCheckRequestBuilder(@NonNull VersionCheckListener listener,
                                      @NonNull String osName,
                                      @NonNull String osVersionCode,
                                      long versionCode) {
        super(listener);
        this.osName = osName;
        this.osVersionCode = osVersionCode;
        this.versionCode = versionCode;
    }

    /**
     * Declared after the constructor but still set by it; with no initializers, field order here
     * has no effect.
     */
    private String osName;
    private String osVersionCode;
    private long versionCode;

    @Override
    protected boolean isReady() {
        // Both strings are non-null through the @NonNull constructor parameters, so only their
        // length is tested.
        return !osName.isEmpty() && !osVersionCode.isEmpty();
    }

    @Override
    protected BaseRequest createRequest() {
        return createCheckForUpdatesRequest();
    }

    protected CheckForUpdatesRequest createCheckForUpdatesRequest() {
        return new CheckForUpdatesRequest(listener, osName, osVersionCode, versionCode);
    }
}
