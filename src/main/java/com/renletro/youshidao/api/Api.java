/*
 * Builds HTTPS request URLs from a configured host and path, sends them through shared static Get
 * and Post request objects, and turns the replies into login results. getInstance has to run
 * first, because it sets the static host, path, context and request objects that createUrlBuild
 * and the nested Oauth class read, and each later call overwrites them. run converts network
 * failures into ApiException. Oauth fetches an encryption key, logs in, registers and requests
 * verification codes, reading JSON replies.
 */
package com.renletro.youshidao.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.exception.UserDataInvalidException;
import com.renletro.youshidao.http.Get;
import com.renletro.youshidao.http.Post;
import com.renletro.youshidao.http.Request;
import com.renletro.youshidao.http.VerifyErrorException;
import com.renletro.youshidao.utils.DES;
import com.renletro.youshidao.utils.MD5;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求接口类
 */
public class Api {

	public static final String APP_TAG = "Dafengche";
	public static final String TAG = "DafengcheApi";
	private static Request post, get;
	private static Context mContext;
	private static Api instance;
	private static String mHost, mPath, url;
	private static final String APP_NAME = "api";
	public static enum Status {
		REQUESTING, SUCCESS, ERROR, RESULT_ERROR,REQUEST_ENCRYP_KEY
	}

	/**
	 * Takes the host from site_url entry 0 and the path from entry 1, so that resource array needs
	 * at least two items.
	 */
	private Api(Context context) {
		setContext(context);
		String[] configHost = context.getResources().getStringArray(R.array.site_url);
		setHost(configHost[0]);
		setPath(configHost[1]);
		post = new Post();
		get = new Get();
	}

	private Api(String host, String path, Context context) {
		setContext(context);
		setHost(host);
		setPath(path);
		post = new Post();
		get = new Get();
	}

	private  static void setPath(String path) {
		Api.mPath = path;
	}

	private  static void setHost(String host) {
		Api.mHost = host;
	}

	private static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Not a cached singleton: every call builds a new Api and overwrites the shared static state.
	 * When type is false the resource array is read; when it is true, url[0] is the host and
	 * url[1] the path.
	 */
	public static Api getInstance(Context context, boolean type, String[] url) {
		System.out.println("API  _______ getInstance() type== "+type);
		if (!type) {
			instance = new Api(context);
		} else {
			instance = new Api(url[0], url[1], context);
		}
		return instance;
	}

	private static Uri.Builder createUrlBuild(String mod, String act) {
		return createUrlBuild("api", mod, act);
	}

	private static Uri.Builder createUrlBuild(String app, String mod, String act) {
		Uri.Builder uri = new Uri.Builder();
		uri.scheme("https");
		uri.encodedAuthority(getHost());
		Log.d(TAG, " Api.getPath(): "+getPath());
        System.out.println(" Api.getPath(): "+getPath());
		uri.appendEncodedPath(getPath());
		uri.appendQueryParameter("app", app);
		uri.appendQueryParameter("mod", mod);
		uri.appendQueryParameter("act", act);
		Log.d(TAG, " Api--url "+uri.toString());
        System.out.println(" Api--url "+uri.toString());
		return uri;
	}

	/**
	 * Returns whatever Request.run returns. Only the protocol error keeps its own message; the
	 * other two get fixed text. ClientProtocolException has to be caught before IOException
	 * because it extends it.
	 */
	private static Object run(Request req) throws ApiException {
		try {
			Log.e(APP_TAG, "begin http request ===> ...");
			return req.run();
		} catch (ClientProtocolException e) {
			Log.e(APP_TAG, e.toString());
			throw new ApiException(e.getMessage());
		} catch (HttpException e) {
			Log.e(APP_TAG, e.toString());
			throw new ApiException("服务请求地址不正确，请联系开发者");
		} catch (IOException e) {
			Log.e(APP_TAG, e.toString());
			throw new ApiException("网络服务故障,请稍后重试");
		} 
	}

	/**
	 * 输出结果检查
	 */
	private static Status checkResult(Object result) {
		// Only null, or an object equal to Status.ERROR, counts as failure, so any string body,
		// even an error JSON, yields SUCCESS.
		if(result == null) {
			return Status.ERROR;
		} if(result.equals(Status.ERROR)) {
			return Status.ERROR;
		} else {
			return Status.SUCCESS;
		}
	}

	/**
	 * 输出结果数据校验
	 */
	private static void checkHasVerifyError(JSONObject result) throws VerifyErrorException, ApiException {
		boolean flag = result.has("code");
		if(flag) {
			if(result.has("msg")) {
				try {
					throw new VerifyErrorException(result.getString("message"));
				} catch (JSONException e) {
					throw new ApiException("暂无更多数据");
				}
			}
		}
	}

	private static String getPath() {
		return mPath;
	}

	private static String getHost() {
		return mHost;
	}

	/**
	 * 登陆授权
	 */
	public final static class Oauth implements ApiOauth {

		public enum OAUTH_TYPE {
			LOGIN, REGISTER, THIRD_LOGIN
		}
		/**
		 * Set by requestEncrypKey or setEmptyKey; the THIRD_LOGIN branch encrypts with it, so one
		 * of them must run before that login type.
		 */
		private String encryptKey;

		/**
		 * These match authorize's type argument; REGISTER has no switch case, so that type adds no
		 * credentials.
		 */
		private final int LOGIN = 0;
		private final int REGISTER = 1;
		private final int THIRD_LOGIN = 2;
		
		/**
		 * Replaces the shared post with a Get on the login URL. LOGIN adds the name and password
		 * to the URI builder that was already given to the request. THIRD_LOGIN DES-encrypts the
		 * name, and the MD5 of the password, with encryptKey. A reply whose code is 0 becomes a
		 * User built from its data object; any other code throws with the reply's msg.
		 */
		@Override
		public User authorize(String uname, String upwd,int type, Context context) throws ApiException, UserDataInvalidException,
		VerifyErrorException {
			Uri.Builder uri = createUrlBuild(MOD_NAME, AUTHORIZE);
			post = new Get();
			post.setUri(uri);
			switch (type) {
			case LOGIN:
				uri.appendQueryParameter("uname", uname);
				uri.appendQueryParameter("upwd", upwd);
				break;
			case THIRD_LOGIN:
				try {
					post.append("uname", DES.encrypt1(uname, encryptKey))
							.append("upwd", DES.encrypt1(MD5.encryptMD5(upwd), encryptKey));
				} catch (Exception e) {
					Log.d("Dafengche", "api ====>>>  账号密码加密失败, wm "+ e.toString());
					throw new ApiException("账号密码加密失败");
				}
				break;
			}
			Object result = run(post);
			Log.d("Dafengche", String.valueOf(result));
			System.out.println("登录返回 数据 "+result);
			try {
				JSONObject result_data = new JSONObject((String)result);
				int code = result_data.getInt("code");
				if (code != 0) {
					//- code：为0时，表示正确返回数据；非0时表示不正确
					String errorMsg = result_data.getString("msg");
					throw new UserDataInvalidException(errorMsg);
				} else {//正确的时候，才有data 数据
					result_data = result_data.getJSONObject("data");
					return new User(result_data, context);
				}
			} catch (JSONException e) {
				// A malformed reply, or one missing code, msg or data, lands here.
				throw new UserDataInvalidException("数据解析错误");
			} catch (UserDataInvalidException e) {
				throw new UserDataInvalidException(e.getMessage());
			}catch (NullPointerException e) {
				// Any NullPointerException raised while parsing is reported to the user as a
				// timeout.
				throw new UserDataInvalidException("网络访问超时，请重试！");
			}
		}

		/**
		 * Sends through the shared post field, which holds whatever request object getInstance or
		 * authorize last assigned. The reply must be a JSON array whose first element becomes
		 * encryptKey. A null reply gives ERROR, and a body that is not such an array gives
		 * RESULT_ERROR.
		 */
		@Override
		public Status requestEncrypKey() throws ApiException {
			Uri.Builder uri = createUrlBuild(MOD_NAME, REQUEST_ENCRYP);
			post.setUri(uri);
			Object result = run(post);
			if (checkResult(result) != Status.SUCCESS) {
				return Status.ERROR;
			}
			try {
				encryptKey = new JSONArray((String)result).getString(0);
			} catch (JSONException e) {
				return Status.RESULT_ERROR;
			}
			return Status.REQUEST_ENCRYP_KEY;
		}

		public void setEmptyKey() {
			encryptKey = "";
		}

		/**
		 * data must be a String[] with at least four entries, in the order name, email, password,
		 * sex. The reply body is parsed as an int; a non-numeric body throws
		 * NumberFormatException, which is not wrapped in ApiException.
		 */
		@Override
		public int register(Object data) throws ApiException {
			Uri.Builder uri = createUrlBuild(MOD_NAME, ApiOauth.REGISTER);
			Post post = new Post();
			post.setUri(uri);
			String dataArray[] = (String[]) data;
			post.append("uname", dataArray[0]);
			post.append("sex", dataArray[3]);
			post.append("password", dataArray[2]);
			post.append("email", dataArray[1]);
			int result = Integer.valueOf(run(post).toString());
			System.err.println(result);
			return result;
		}

		/**
		 * Replaces the shared get, sends phone with act as the action parameter, and returns the
		 * reply's msg field; a non-JSON body or a missing msg throws UserDataInvalidException.
		 */
		@Override
		public String sendCode(String phone, String act) throws ApiException, VerifyErrorException, UserDataInvalidException {
			Uri.Builder uri = createUrlBuild(MOD_NAME, act);
			get = new Get();
			get.setUri(uri);
			get.append("phone", phone);
			Object result = run(get);
			try {
				JSONObject data = new JSONObject((String)result);
				Log.i("获得验证码返回 ", data.toString()+"");
				String msg = data.getString("msg");
				return msg;
			} catch (JSONException e) {
				throw new UserDataInvalidException("JSONObject数据解析错误");
			}
		}
	}
}
