/*
 * Callback pair for an upload: OnReceive gets the JSON reply and OnError gets a message.
 */
package com.renletro.youshidao.http;

import org.json.JSONObject;

public interface FileUploadListener {
	public void OnReceive(JSONObject data);

	public void OnError(String error);
}
