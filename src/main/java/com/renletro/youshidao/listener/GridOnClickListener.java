/*
 * Callback invoked on a grid click, giving a key name and a key type as strings.
 */
package com.renletro.youshidao.listener;

public interface GridOnClickListener {
	 void gridOnClick(String keyName,String keyType);
}
