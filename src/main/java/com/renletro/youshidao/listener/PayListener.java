/*
 * Single callback, pay, with no arguments or result, run by whoever implements it.
 */
package com.renletro.youshidao.listener;

public interface PayListener {
	public void pay();
}
