/*
 * Callback interface reporting a changed classify value, as an int, to its implementer.
 */
package com.renletro.youshidao.listener;

public interface ClassifyChangeListener {
	void onChange(int classify);
}
