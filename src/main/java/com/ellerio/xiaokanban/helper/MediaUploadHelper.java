/*
 * Uploads one image for the group helpers in two steps. upload sends a PreUploadImageTask for the
 * path and ImageType, and its response goes to an ImageUploadCallback built on this helper.
 * uploadInBackground starts an UploadTask with an id and upload URL. parseUploadResponse posts the
 * stream, decrypts and parses the JSON reply, and reports success only when its result field is 1.
 */
package com.ellerio.xiaokanban.helper;

import com.ellerio.xiaokanban.net.ApiResultCode;
import com.ellerio.xiaokanban.net.BaseRequest;
import com.ellerio.xiaokanban.net.RequestManager;
import com.ellerio.xiaokanban.net.request.ImageType;
import com.ellerio.xiaokanban.net.request.PreUploadImageTask;
import com.ellerio.xiaokanban.utils.HttpUtils;

import java.io.BufferedInputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaUploadHelper {
	UploadResultListener callback;
	String path;
	ImageType type;
	/**
	 * Set from the reply's code field by parseUploadResponse; stays UNKNOWN when no reply was
	 * parsed.
	 */
	ApiResultCode errorCode = ApiResultCode.UNKNOWN;

	public MediaUploadHelper(UploadResultListener callback, String path, ImageType type) {
		this.callback = callback;
		this.path = path;
		this.type = type;
	}

	public void upload() {
		ImageUploadCallback uploadCallback = new ImageUploadCallback(this);
		PreUploadImageTask uploadTask = new PreUploadImageTask(uploadCallback, type, path);
		RequestManager.getInstance().add(this, uploadTask.execute());
	}

	final void uploadInBackground(long id, String uploadUrl, String filePath) {
		UploadTask uploadTask = new UploadTask(this, uploadUrl, filePath, id);
		uploadTask.execute();
	}

	final boolean parseUploadResponse(String uploadUrl, BufferedInputStream bis)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		boolean result = false;
		// A fresh random UUID string is passed as the first argument of every post.
		byte[] response = HttpUtils.httpPostStream(UUID.randomUUID().toString(), uploadUrl, bis);
		if (response != null) {
			String responseContent = new String(BaseRequest.decrypt(response));
			JSONObject json = new JSONObject(responseContent);
			// A missing code field falls back to UNKNOWN's own code, so errorCode becomes UNKNOWN.
			errorCode = ApiResultCode.fromCode(json.optLong("code", ApiResultCode.UNKNOWN.getCode()));
			// Only a result of 1 counts as success; a missing field reads as 0, and a null
			// response leaves result false and errorCode unchanged.
			int operateResult = json.optInt("result", 0);
			result = operateResult == 1;
		}
		return result;
	}
}
