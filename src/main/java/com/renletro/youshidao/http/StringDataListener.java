/*
 * Callback pair for a text load: the body string on success or an error message.
 */
package com.renletro.youshidao.http;

public interface StringDataListener {
	public void OnReceive(String html);

	public void OnError(String error);
}
