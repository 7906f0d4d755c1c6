/*
 * Requests a detail record for wid and uid and reports its follow state to a Handler. Nothing is
 * sent when IsNet.isNets returns false. When the reply's code is 0, data.follow_state.following is
 * sent as the message's what value. Any other code, a parse failure or an error sends nothing.
 */
package com.renletro.youshidao.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpAtt {

	/**
	 * Falls back to the raw text if UTF-8 encoding is unavailable; a null value becomes the text
	 * "null".
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	public static void getAtt(Context c, String wid, String uid, final Handler handler) {
		String path = "https://www.school.example/index.php?app=api&mod=Wenda&act=detail" + Utils.getTokenString(c)+"&wid="+encodeParam(wid)+"&uid="+encodeParam(uid);
		try {
			if(!(IsNet.isNets(c)))return ;
			NetComTools.getInstance(c).getNetJson(path, new JsonDataListener() {
				@SuppressLint("ShowToast")
				@Override
				public void OnReceive(JSONObject jsonObject) {
					try {
						if(jsonObject.getInt("code")==0){
							JSONObject json = jsonObject.getJSONObject("data");
							Message msg = new Message();
							// The receiving handler tells the follow states apart by msg.what.
							msg.what = json.getJSONObject("follow_state").getInt("following");
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@SuppressLint("ShowToast")
				@Override
				public void OnError(String error) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
