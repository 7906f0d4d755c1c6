/*
 * Callback asking the implementer to update its view for the given city name.
 */
package com.renletro.youshidao.listener;

public interface LocationReceiverListener {
	void updateView(String city);
}
