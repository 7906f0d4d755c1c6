/*
 * Static helpers that fetch JSON from a URL through NetComTools and report the outcome to a
 * caller's Handler as a Message, using CacheSpUtils as a cache keyed by that same url. A JSON
 * entry point checks connectivity with IsNet, may first hand cached data to the handler, and then
 * issues the request. Its listener usually reads the reply's "code", chooses a what value (274 for
 * the main result, 275, 276 or 279 otherwise), fills obj and sends the message. Methods differ in
 * which code counts as success (0 or 1), whether obj is the data, the whole reply or its "msg"
 * text, and what they write back to the cache. getBitmap instead downloads an image in an
 * AsyncTask and passes it to a listener.
 */
package com.renletro.youshidao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renletro.youshidao.R;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.listener.GetBitmapListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于后台数据交互数据
 */

public class NetDataHelper {
    private static final String TAG = NetDataHelper.class.getSimpleName();

    /**
     * Throwing here stops instantiation even through reflection, which fits a class whose members
     * are all static.
     */
    private NetDataHelper() {
        throw new UnsupportedOperationException("cannot be instanstiated");
    }

    /**
     * 把jsonArray转换成JSONObject列表，数组为空时返回null
     *
     * @param array：jsonArray数组
     * @return JSONObject列表
     */
    private static ArrayList<JSONObject> getArrayList(JSONArray array) throws JSONException {
        // Returns null rather than an empty list for a null or zero-length array, so callers must
        // null-check the result.
        if (array == null || array.length() <= 0) {
            return null;
        }
        ArrayList<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException if any element is not an object, which aborts the
            // whole conversion instead of skipping that element.
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    //取缓存
    private static void setDefaultNew(final Context context, final Handler handler, final String url) {
        // The cache lookup is keyed by the full url, so the same endpoint with different query
        // parameters has separate entries.
        String jsonStr = CacheSpUtils.getCacheByString(context, url);
        final Message msg = new Message();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // The cache must hold bare JSON array text, the form getJSON_0 and getJSONArray_C1
                // store; object text such as "{...}" throws here and the handler gets 275.
                JSONArray cacheJson = new JSONArray(jsonStr);
                msg.what = 274;
                msg.obj = cacheJson;
            } catch (JSONException e1) {
                e1.printStackTrace();
                msg.what = 275;
                msg.obj = R.string.parse_data_faile;
            } finally {
                // The finally sends exactly one message for non-empty cache text, whether parsing
                // succeeded or not.
                handler.sendMessage(msg);
            }
        }else{
            msg.what = 276;
            msg.obj = "";
        }
    }

    /**
     * Same flow as setDefaultNew, but the cached text must be a JSON object, so cached array text
     * goes to the 275 branch.
     */
    private static void setDefaultObject(final Context context, final Handler handler, final String url) {
        String jsonStr = CacheSpUtils.getCacheByString(context, url);
        final Message msg = new Message();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject cacheJson = new JSONObject(jsonStr);
                msg.what = 274;
                msg.obj = cacheJson;
            } catch (JSONException e1) {
                e1.printStackTrace();
                msg.what = 275;
                msg.obj = R.string.parse_data_faile;
            } finally {
                handler.sendMessage(msg);
            }
        }else{
            msg.what = 276;
            msg.obj = "";
        }
    }

    public static void getBitmap(final String url, final GetBitmapListener bitmapListener) {

        // doInBackground runs off the main thread, and onPostExecute delivers the result back on
        // the main thread, so the listener may touch views.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                System.out.println(url);
                Bitmap bitmap = null;
                try {
                    // Any failure (bad URL, I/O error) is caught and bitmap stays null;
                    // decodeStream also returns null for bytes it cannot decode.
                    URL myFileURL = new URL(url);
                    // 获得连接
                    InputStream is = myFileURL.openStream();//通过输入流获得图片数据
                    Bitmap tmpBitmap = BitmapFactory.decodeStream(is);//获得图片
                    bitmap = tmpBitmap;
                    is.close();//关闭输入流
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // onSuccess receives null when the download or decode failed, because this
                // listener has no separate failure callback.
                bitmapListener.onSuccess(result);
            }
        }.execute();
    }

    /**
     * 请求JSONArray数据
     */
    public static void getJSONArray(final Context context, final Handler handler, final String url) {

        // When offline, setDefault sends the cached copy, but there is no return, so the request
        // below still runs and the handler can get the cached message followed by the network one.
        if (IsNet.isNets(context) == false) {
            setDefault(context, handler, url);
        }

        NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

            @Override
            public void OnReceive(JSONObject jsonObject) {
                Message msg = new Message();
                // The whole reply envelope is cached before parsing, not just data; setDefault
                // depends on this because it reads code and data back out of the cache.
                CacheSpUtils.setCacheByString(context, url, jsonObject.toString());
                try {
                    // getInt and get throw JSONException when code or data is missing, and the
                    // catch turns that into 275.
                    if (jsonObject.getInt("code") == 0) {
                        // A length above 2 filters out empty containers: data "[]" or "{}" has
                        // length 2, so it takes the 276 branch with the reply's msg.
                        if (jsonObject.get("data").toString().length() > 2) {
                            msg.what = 274;
                            if (jsonObject.get("data") instanceof JSONObject) {
                                msg.obj = jsonObject.getJSONObject("data");
                            } else if (jsonObject.get("data") instanceof JSONArray) {
                                msg.obj = jsonObject.getJSONArray("data");
                            } else {
                                // A plain value such as a string overrides the 274 set above and
                                // is sent as 276 with the value itself as obj.
                                msg.what = 276;
                                msg.obj = jsonObject.getString("data");
                            }
                        } else {
                            msg.what = 276;
                            msg.obj = jsonObject.getString("msg");
                        }


                    } else {
                        msg.what = 276;
                        // When neither msg nor message is present, obj stays null while what is
                        // 276.
                        if (jsonObject.has("msg")) {
                            msg.obj = jsonObject.getString("msg");
                        } else if (jsonObject.has("message")) {
                            msg.obj = jsonObject.getString("message");
                        }

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    msg.what = 275;
                    // obj is the string resource id as an Integer, not text, so the handler must
                    // resolve it with getString.
                    msg.obj = R.string.parse_data_faile;

                } catch (Exception e) {
                    // Any other exception, such as a null reply, keeps whatever what was set
                    // before the failure (0 if none), and the finally still sends the message.
                    e.printStackTrace();

                } finally {

                    handler.sendMessage(msg);

                }

            }


            @Override
            public void OnError(String error) {
                Message msg = new Message();
            }
        });
    }


    /**
     * 请求JSON数据
     */
    public static void getJSON_0(final Context context, final Handler handler, final String url, final boolean isCache) {

        // Offline with isCache sends the cached array first; the toast is shown either way, and
        // the request is still made.
        if (IsNet.isNets(context) == false) {
            if (isCache) {
                setDefaultNew(context, handler, url);
            }
            ToastUtils.show(context,"无法连接到网络,请检测网络配置！");
        }

        NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

            @Override
            public void OnReceive(JSONObject jsonObject) {

                Message msg = new Message();

                try {
                    if (jsonObject.getInt("code") == 0) {
                        // A code-0 reply without a data key is reported as 275 with its message
                        // field, or lands in the catch if that field is missing too.
                        if (jsonObject.has("data")) {
                            // For example, data "[1]" has length 3 and passes, while "[]" goes to
                            // 276 with msg.
                            if (jsonObject.get("data").toString().length() > 2 && jsonObject.get("data") != null) {
                                msg.what = 274;
                                if (jsonObject.get("data") instanceof JSONObject) {
                                    msg.obj = jsonObject.getJSONObject("data");
                                } else if (jsonObject.get("data") instanceof JSONArray) {
                                        msg.obj = jsonObject.getJSONArray("data");
                                } else {
                                    // data that is neither object nor array overrides the 274
                                    // above with 276 and the reply's msg.
                                    msg.what = 276;
                                    msg.obj = jsonObject.getString("msg");
                                }
                                // Only array data is cached, and only as bare array text, which is
                                // the form setDefaultNew parses on a later offline call.
                                if (isCache && jsonObject.get("data") instanceof JSONArray) {
                                    CacheSpUtils.setCacheByString(context, url, jsonObject.getJSONArray("data").toString());
                                }
                            } else {
                                msg.what = 276;
                                msg.obj = jsonObject.getString("msg");
                            }
                        } else {
                            msg.what = 275;
                            msg.obj = jsonObject.getString("message");
                        }

                    } else {
                        // Failure codes give 276 with msg, falling back to message; getString
                        // throws if both are absent, which ends in 275.
                        msg.what = 276;
                        if (jsonObject.has("msg")) {
                            msg.obj = jsonObject.getString("msg");
                        } else {
                            msg.obj = jsonObject.getString("message");
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    handler.sendMessage(msg);

                }
            }


            @Override
            public void OnError(String error) {
                Message msg = new Message();
                // A transport error sends 275 with no obj, so the handler cannot rely on obj being
                // set.
                msg.what = 275;
                handler.sendMessage(msg);
            }
        });
    }

    private static void setDefault(final Context context, final Handler handler, final String url) {
        // Reads the whole cached reply written by getJSONArray; a missing or empty cache sends
        // nothing at all.
        String jsonStr = CacheSpUtils.getCacheByString(context, url);
        System.out.println("缓存的JSON数据" + jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            Message msg = new Message();
            try {
                JSONObject cacheJson = new JSONObject(jsonStr);
                if (cacheJson.getInt("code") == 0) {
                    // JSONObject.NULL is the JSON null marker: null data gives 276 with empty
                    // text, and non-null data must be an array, or getJSONArray throws into the
                    // 275 branch.
                    if (!(cacheJson.get("data") == JSONObject.NULL)) {
                        msg.what = 274;
                        msg.obj = cacheJson.getJSONArray("data");
                    } else {
                        msg.what = 276;
                        msg.obj = "";
                    }

                } else {

                    // A cached failure reply is replayed as 275 with its msg text.
                    msg.what = 275;
                    msg.obj = cacheJson.getString("msg");
                }

            } catch (JSONException e1) {
                e1.printStackTrace();

                msg.what = 275;
                msg.obj = R.string.parse_data_faile;

            } finally {

                handler.sendMessage(msg);

            }
        }

    }

    public static void getJSON_MSG(final Context context, final Handler handler, final String url) {
        // Offline shows the toast and returns, so no message reaches the handler in that case.
        if (IsNet.isNets(context) == false) {
            ToastUtils.show(context,"无法连接到网络,请检测网络配置！");
            return;
        }

        NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

            @Override
            public void OnReceive(JSONObject jsonObject) {

                Message msg = new Message();

                try {

                    // code is not read: any reply carrying a msg string gives 274 with that text,
                    // and one without msg gives 275.
                    msg.what = 274;
                    msg.obj = jsonObject.getString("msg");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    handler.sendMessage(msg);

                }
            }


            @Override
            public void OnError(String error) {
                Message msg = new Message();
                msg.what = 275;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 请求JSON数据
     */
    public static void getJSON_1(final Context context, final Handler handler, final String url, final boolean isCache) {
        if (IsNet.isNets(context) == false) {
            if (isCache) {
                setDefaultNew(context, handler, url);
            }
            ToastUtils.show(context,"无法连接到网络,请检测网络配置！");
        }
        // A null context returns here, after the connectivity check and the toast have already
        // been attempted with it.
        if (context == null) {
            return;
        }
        NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

            @Override
            public void OnReceive(JSONObject jsonObject) {
                Message msg = new Message();
                try {
                    // Unlike getJSON_0, success here is code 1.
                    if (jsonObject.getInt("code") == 1) {
                        if (jsonObject.has("data")) {//判断是否有data
                            // Both container branches require a non-empty value (length above 2),
                            // so "{}" and "[]" fall through to 276 with msg.
                            if (jsonObject.get("data") instanceof JSONObject && jsonObject.get("data").toString().length() > 2) {
                                msg.what = 274;
                                msg.obj = jsonObject.getJSONObject("data");
                            } else if (jsonObject.get("data") instanceof JSONArray && jsonObject.get("data").toString().length() > 2) {
                                msg.what = 274;
                                msg.obj = jsonObject.getJSONArray("data");
                            } else {
                                msg.what = 276;
                                msg.obj = jsonObject.getString("msg");
                            }

                            // With isCache, data is stored in its string form even when it is
                            // empty or an object; setDefaultNew later parses it as an array, so
                            // only array data replays as 274.
                            if (isCache) {
                                CacheSpUtils.setCacheByString(context, url, jsonObject.getString("data"));
                            }
                        } else {
                            // A success code without a data key gives 275 with the reply's message
                            // field.
                            msg.what = 275;
                            msg.obj = jsonObject.getString("message");
                        }

                    } else {
                        msg.what = 275;
                        msg.obj = jsonObject.getString("msg");

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike getJSON_0, any other exception also becomes 275 with the resource id,
                    // so each failure inside OnReceive sets obj.
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;
                } finally {

                    handler.sendMessage(msg);

                }
            }

            @Override
            public void OnError(String error) {
                Message msg = new Message();
                msg.what = 275;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 请求JSONArray数据
     */
    public static void getJSONArray_C1(final Context context, final Handler handler, final String url, final boolean isCache, final String message) {
        if (IsNet.isNets(context) == false) {
            if (isCache) {
                setDefaultNew(context, handler, url);
            }
            ToastUtils.show(context,"无法连接到网络,请检测网络配置！");
        }
        NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

            @Override
            public void OnReceive(JSONObject jsonObject) {
                Message msg = new Message();
                try {
                    if (jsonObject.getInt("code") == 1) {

                        // data must be an array here: a non-empty object passes the length check,
                        // but getJSONArray then throws and the handler gets 275.
                        if (jsonObject.get("data").toString().length() > 2) {
                            msg.what = 274;

                            msg.obj = jsonObject.getJSONArray("data");
                            if (isCache) {
                                // The bare array text stored here is what setDefaultNew parses
                                // when the device is offline.
                                CacheSpUtils.setCacheByString(context, url, jsonObject.getJSONArray("data").toString());
                            }
                        } else {
                            msg.what = 276;
                            msg.obj = jsonObject.getString("msg");
                        }

                    } else {
                        // Failure codes use 279 with msg, distinct from the 275 used for parse
                        // errors and the 276 used for empty data.
                        msg.what = 279;
                        msg.obj = jsonObject.getString("msg");       //取得Jsonobject的值

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;

                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;
                } finally {

                    handler.sendMessage(msg);

                }
            }

            @Override
            public void OnError(String error) {
                Message msg = new Message();
            }
        });
    }

    /**
     * 请求JSONArray数据
     */
    public static void getJSONArray_C2(final Context context, final Handler handler, final String url) {
        // One Message is created up front and shared by the offline branch and both callbacks;
        // each of these paths sends it once.
        final Message msg = new Message();
        if (IsNet.isNets(context) == false) {
            // Offline reports 275 with the parse-failure resource id at once and makes no request.
            msg.what = 275;
            msg.obj = R.string.parse_data_faile;
            handler.sendMessage(msg);
        } else {
            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

                @Override
                public void OnReceive(JSONObject jsonObject) {
                    Log.i("info", "jsonObject.toString() = " + jsonObject.toString());
                    try {
                        // Only the status is used: code 1 gives 274 and anything else gives 275,
                        // while data is never read.
                        if (jsonObject.getInt("code") == 1) {

                            msg.what = 274;

                        } else {
                            msg.what = 275;
                        }

                        // obj is the msg or message text, and stays null if the reply has neither.
                        if (jsonObject.has("msg")) {
                            msg.obj = jsonObject.getString("msg");
                        } else if (jsonObject.has("message")) {
                            msg.obj = jsonObject.getString("message");
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        msg.what = 275;
                        msg.obj = R.string.parse_data_faile;

                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.what = 275;
                        msg.obj = R.string.parse_data_faile;
                    }
                    // The send sits after both catches, so each reply produces exactly one
                    // message.
                    handler.sendMessage(msg);
                }

                @Override
                public void OnError(String error) {
                    msg.what = 275;
                    msg.obj = R.string.parse_data_faile;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 请求JSONObject数据
     */
    public static void getJSONObject(final Context context, final Handler handler, final String url) {
        // The message is created outside the callbacks, so OnReceive and OnError fill and send the
        // same instance.
        final Message msg = new Message();
        try {
            if (IsNet.isNets(context) == false) {
                // Offline passes the handler to CacheSpUtils for the cached copy; with no return,
                // the request is still issued afterwards.
                CacheSpUtils.getCacheByJSONObject(context, handler, url);
            }
            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

                @Override
                public void OnReceive(JSONObject jsonObject) {

                    try {
                        if (jsonObject.getInt("code") == 0) {
                            // With code 0 and non-null data, data must be an object; getJSONObject
                            // throws otherwise, and the catch sends 275.
                            if (!(jsonObject.get("data") == JSONObject.NULL)) {
                                msg.what = 274;
                                msg.obj = jsonObject.getJSONObject("data");
                                // Only the data object is cached here, not the reply envelope.
                                CacheSpUtils.setCacheByString(context, url, jsonObject.getJSONObject("data").toString());
                            } else {
                                msg.what = 276;
                                msg.obj = "";
                            }

                        } else {

                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        msg.what = 275;
                        // Here obj is resolved text from context.getString, unlike the bare
                        // resource id that most other methods send.
                        msg.obj = context.getString(R.string.parse_data_faile);

                    } finally {

                        handler.sendMessage(msg);

                    }
                }

                @Override
                public void OnError(String error) {
                    msg.what = 275;
                    msg.obj = "访问网络失败，请稍后重试！";
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            // The outer catch covers exceptions thrown synchronously while checking connectivity
            // or starting the request, and reports the same network-failure text as OnError.
            msg.what = 275;
            msg.obj = "访问网络失败，请稍后重试！";
            handler.sendMessage(msg);
        }

    }

    /**
     * 请求JSONObject数据
     */
    public static void getJSONObject_C1(final Context context, final Handler handler, final String url) {
        final Message msg = new Message();

        try {
            IsNet.isNets(context);

            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

                @Override
                public void OnReceive(JSONObject jsonObject) {

                    try {
                        // Success is code 1 here, and null data counts as failure: 275 with msg
                        // rather than the 276 that getJSONObject uses.
                        if (jsonObject.getInt("code") == 1) {
                            if (!(jsonObject.get("data") == JSONObject.NULL)) {
                                msg.what = 274;
                                msg.obj = jsonObject.getJSONObject("data");
                                // The data is cached only when url contains one fixed home-index
                                // address; replies for all other URLs are not stored.
                                if (url.contains("http://www.learning.example/index.php?app=api&mod=Home&act=index")) {
                                    CacheSpUtils.setCacheByString(context, url, jsonObject.getJSONObject("data").toString());
                                }

                            } else {
                                msg.what = 275;
                                msg.obj = jsonObject.getString("msg");
                            }

                        } else {

                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        msg.what = 275;
                        // Parse failures report the network-failure text rather than the parse
                        // resource string.
                        msg.obj = "访问网络失败，请稍后重试！";

                    } finally {

                        handler.sendMessage(msg);

                    }
                }

                @Override
                public void OnError(String error) {
                    msg.what = 275;
                    msg.obj = "访问网络失败，请稍后重试！";
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            msg.what = 275;
            msg.obj = "访问网络失败，请稍后重试！";
            handler.sendMessage(msg);
        }
    }

    /**
     * 请求JSONObject数据，成功时返回整个jsonObject
     *
     * @param context
     * @param handler
     * @param url
     */
    public static void getJSONObject_C3(final Context context, final Handler handler, final String url) {

        // The cache lookup receives the handler before the request and regardless of connectivity,
        // so any cached result is handed over ahead of the live reply.
        CacheSpUtils.getCacheByJSONObject(context, handler, url);
        try {
            IsNet.isNets(context);

            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

                @Override
                public void OnReceive(JSONObject jsonObject) {
                    Message msg = new Message();
                    try {
                        // Code 0 with non-null data sends the entire reply as obj, not just its
                        // data.
                        if (jsonObject.getInt("code") == 0) {
                            if (!(jsonObject.get("data") == JSONObject.NULL)) {
                                msg.what = 274;
                                msg.obj = jsonObject;
                                // If data is not an object, this throws after what was set to 274;
                                // the catch then overwrites it with 275 before sending.
                                CacheSpUtils.setCacheByString(context, url, jsonObject.getJSONObject("data").toString());
                            } else {
                                msg.what = 276;
                                msg.obj = "";
                            }

                        } else {

                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");
                        }

                        // A parse failure sends 275 from the catch. A network error sends
                        // nothing.
                        handler.sendMessage(msg);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        msg.what = 275;
                        msg.obj = context.getString(R.string.parse_data_faile);
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void OnError(String error) {

                }
            });
        } catch (Exception e) {
        }


    }

    /**
     * 请求JSONObject数据，成功时返回整个jsonObject
     */
    public static void getJSONObject_C2(final Context context, final Handler handler, final String url) {

        try {
            IsNet.isNets(context);


            // Same flow as getJSONObject_C3, except that success is code 1 and no cached copy is
            // read first.
            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

                @Override
                public void OnReceive(JSONObject jsonObject) {
                    Message msg = new Message();
                    try {
                        if (jsonObject.getInt("code") == 1) {
                            if (!(jsonObject.get("data") == JSONObject.NULL)) {
                                msg.what = 274;
                                msg.obj = jsonObject;
                                CacheSpUtils.setCacheByString(context, url, jsonObject.getJSONObject("data").toString());
                            } else {
                                msg.what = 276;
                                msg.obj = "";
                            }

                        } else {

                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");
                        }

                        handler.sendMessage(msg);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        msg.what = 275;
                        msg.obj = context.getString(R.string.parse_data_faile);
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void OnError(String error) {
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * 请求JSONBoolean
     *
     * @param context
     * @param handler
     * @param url
     * @param isNew   无网络时是否直接返回
     */
    public static void getJSONBoolean2(final Context context, final Handler handler, final String url, boolean isNew) {
        // The cache is consulted first in every case; offline with isNew stops there, while
        // offline without isNew still makes the request.
        CacheSpUtils.getCacheByJSONObject(context, handler, url);
        try {
            if (IsNet.isNets(context) == false && isNew) {
                return;
            }

            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

                @Override
                public void OnReceive(JSONObject jsonObject) {
                    Message msg = new Message();
                    try {
                        if (jsonObject.getInt("code") == 0) {
                            if (!(jsonObject.get("data") == JSONObject.NULL)) {
                                msg.what = 274;
                                // obj is a Boolean; getBoolean also accepts the strings "true" and
                                // "false" and throws JSONException for any other value, which
                                // gives 275.
                                msg.obj = jsonObject.getBoolean("data");
                            } else {
                                // Null data is reported as 275 with msg, and this method writes
                                // nothing back to the cache.
                                msg.what = 275;
                                msg.obj = jsonObject.getString("msg");
                            }

                        } else {

                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");


                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();

                        msg.what = 275;
                        msg.obj = R.string.parse_data_faile;

                    } finally {

                        handler.sendMessage(msg);

                    }
                }

                @Override
                public void OnError(String error) {

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getJSONBoolean(final Context context, final Handler handler, final String url, boolean isNewCache) {
        CacheSpUtils.getCacheByJSONObject(context, handler, url);
        try {
            if (IsNet.isNets(context) == false && isNewCache) {
                return;
            }

            NetComTools.getInstance(context).getNetJson(url, new JsonDataListener() {

                @Override
                public void OnReceive(JSONObject jsonObject) {
                    Message msg = new Message();
                    try {
                        if (jsonObject.getInt("code") == 0) {
                            // Non-null data only gates success: obj and the cached value are the
                            // reply's msg text, not its data.
                            if (!(jsonObject.get("data") == JSONObject.NULL)) {
                                msg.what = 274;
                                msg.obj = jsonObject.getString("msg");
                                CacheSpUtils.setCacheByString(context, url, jsonObject.getString("msg").toString());
                                Log.i("---------", jsonObject.getString("msg"));
                            } else {
                                msg.what = 275;
                                msg.obj = jsonObject.getString("msg");
                            }

                        } else {

                            msg.what = 275;
                            msg.obj = jsonObject.getString("msg");


                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();

                        msg.what = 275;
                        msg.obj = R.string.parse_data_faile;
                    } finally {

                        handler.sendMessage(msg);

                    }
                }

                @Override
                public void OnError(String error) {

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
