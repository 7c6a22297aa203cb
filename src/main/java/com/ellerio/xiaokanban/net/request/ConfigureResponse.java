/*
 * Carries the Settings built by GetConfigureRequest.parseConfigure and exposes it through a
 * Lombok-generated getter.
 */
package com.ellerio.xiaokanban.net.request;

import com.ellerio.xiaokanban.model.Settings;
import com.ellerio.xiaokanban.net.ResponseData;

import lombok.Getter;

@Getter
public class ConfigureResponse extends ResponseData {
    Settings config;
}
