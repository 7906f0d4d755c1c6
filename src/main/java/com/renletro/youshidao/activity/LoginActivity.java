/*
 * Signs a user in with a name and password or through QQ, WeChat or Sina Weibo authorization, and
 * may add a face-verification step before the session is stored. Password logins and third-party
 * token exchanges are posted to ActivityHandler, which runs on a Worker thread's looper; results
 * come back to DialogHandler on the main thread. An authenticated User passes through checkFace
 * twice: first the face scene service is asked via faceHandler, then either the face status is
 * fetched and FaceCheckingActivity opened, or writeUser runs directly. writeUser saves the session
 * and sends a payload-free AUTH_SUCCESS, upon which DialogHandler may open HomeActivity, stops the
 * worker and finishes.
 */
package com.renletro.youshidao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.renletro.youshidao.Net;
import com.renletro.youshidao.R;
import com.renletro.youshidao.api.Api;
import com.renletro.youshidao.api.ApiException;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.db.UserSqlHelper;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.face.FaceCheckingActivity;
import com.renletro.youshidao.face.FaceUtils;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.http.StringDataListener;
import com.renletro.youshidao.http.VerifyErrorException;
import com.renletro.youshidao.my.MyBaseActivity;
import com.renletro.youshidao.thread.Worker;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.SmallDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click listener for every login control; toolbar menu clicks go through
 * onMenuItemClickListener instead.
 */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;

    @Override
    public int getContentViewId() {
        return R.layout.login_layout_new;
    }

    private EditText user_name, user_pwd;
    private TextView face_login;
    private TextView guest_login;
    private TextView forget_pwd;
    private Button login_btn;
    /**
     * Bound to the worker thread's looper in onCreate, so messages sent here are handled off the
     * main thread.
     */
    private ActivityHandler handler;
    /**
     * Created in onCreate with the default constructor, so it is tied to the main looper and may
     * touch views; it must exist before any worker message reports back.
     */
    private DialogHandler dialogHandler = null;
    /**
     * Quit in writeUser, in DialogHandler's final branch and in onDestroy.
     */
    private Worker thread = null;
    private ImageView qq_login;
    private ImageView sina_weibo_login;
    private ImageView renren_login;

    private UMShareAPI mShareAPI = null;

    /**
     * Launch flag from the intent, -1 when absent; only 0 triggers the automatic login and is
     * forwarded to HomeActivity together with current.
     */
    private int flag;
    /**
     * Only read when flag is 0, and then passed on unchanged to HomeActivity.
     */
    private int current;

    /**
     * One progress dialog shared by the password flow and the third-party flows; the most recent
     * flow replaces it, and the listeners and handlers cancel or dismiss whatever instance is
     * stored.
     */
    private static SmallDialog dialog;

    /**
     * Defaults to true; when false, a completed login only finishes this screen instead of also
     * opening HomeActivity.
     */
    private boolean skipToHome;

    @SuppressLint("HandlerLeak")
    private Handler faceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // Code 274 shows the face-login link and turns isOpenFace on before
                    // continuing.
                    face_login.setVisibility(View.VISIBLE);
                    isOpenFace = true;
                    if(authResult!=null){
                        checkFace(authResult,true);
                    }
                    break;
                case 275:
                    // Code 275 stores authResult through writeUser, skipping the second checkFace
                    // pass and any face-status lookup.
                    writeUser();
                    break;

                case 276:
                    // An arg1 of 1 turns face login on and any other value turns it off; optional
                    // text in obj is shown after the flow continues.
                    if(msg.arg1==1){
                        isOpenFace = true;
                    }else{
                        isOpenFace = false;
                    }
                    if(authResult!=null){
                        checkFace(authResult,true);
                    }
                    if(msg.obj != null){
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isPointHeadColor = false;
        super.onCreate(savedInstanceState);

        // Runs before initToolBar and initView so the status bar is already styled when views are
        // looked up.
        setStyle(false);
        UMShareConfig config = new UMShareConfig();
        config.isOpenShareEditActivity(true);
        config.setSinaAuthType(2);
        mShareAPI = UMShareAPI.get(this);
        // The configuration is set here, before any doOauthVerify call from onClick, so every
        // authorization uses it.
        mShareAPI.setShareConfig(config);

        initToolBar();

        dialogHandler = new DialogHandler();
        initView();
        // The worker must exist before ActivityHandler, which takes its looper; both are ready
        // before the automatic login below posts to handler.
        thread = new Worker((ChuYouApp) getApplicationContext(), "auth user");
        handler = new ActivityHandler(thread.getLooper(), this);

        flag = getIntent().getIntExtra("flag", -1);
        skipToHome = getIntent().getBooleanExtra("SkipToHome", true);
        // With flag 0 the name and password from the intent fill the fields and login() runs as if
        // the button were pressed; any other flag, including the default -1, leaves the form for
        // the user.
        if (flag != -1) {
            if (flag == 0) {
                current = getIntent().getIntExtra("current", 0);
                user_name.setText(getIntent().getStringExtra("name"));
                user_pwd.setText(getIntent().getStringExtra("pwd"));
                login();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Asks the worker created in onCreate to quit when the screen goes away; writeUser or
        // DialogHandler may already have done so.
        if (thread != null) {
            thread.quit();
        }
        super.onDestroy();
    }

    /**
     * Makes the status bar transparent with content laid out behind it: on Lollipop and later by
     * coloring the bar directly, on KitKat by a translucent bar plus a SystemBarTintManager tint;
     * below KitKat only the layout flags apply. The local mIsDefaultStyle, set to false, selects
     * the transparent branches.
     */
    private void setStyle(boolean isdefault) {
        boolean mIsDefaultStyle = false;
        Window window = getWindow();
        final int mTransparentStatusFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The translucent flag is cleared first because setStatusBarColor has no effect while
        // FLAG_TRANSLUCENT_STATUS is set.
        window.clearFlags(mTransparentStatusFlag);
        if (mIsDefaultStyle) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // android 5.0 以后修改状态栏的方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (mIsDefaultStyle) {
                window.setStatusBarColor(mContext.getResources().getColor(R.color.blue));
            } else {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 4.4 透明状态栏
                if (contentLayout != null) {
                    contentLayout.getChildAt(0).setFitsSystemWindows(mIsDefaultStyle);
                }
                transparencyBar(this);

                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                if (mIsDefaultStyle) {
                    tintManager.setStatusBarTintResource(R.color.blue);//通知栏所需颜色
                } else {
                    tintManager.setStatusBarTintColor(Color.TRANSPARENT);//通知栏所需颜色
                }
            }
        }
    }


    /**
     * The toolbar's own title is blanked so only the custom title TextView shows; the action bar's
     * up arrow is disabled and the navigation icon comes from initToolbarNav. Menu clicks go to
     * onMenuItemClickListener.
     */
    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.title);
        toolbar_title.setText("登录");

        //初始化默认返回箭头颜色或者样式
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);

        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items of login_menu are handled by onMenuItemClickListener, where only the register
        // item does anything.
        getMenuInflater().inflate(R.menu.login_menu, menu);
        return true;
    }

    /**
     * Looks up the views and wires them to onClick. When the app-wide face module switch is on,
     * the server is asked about the "login" face scene; the answer arrives in faceHandler, which
     * may reveal face_login.
     */
    private void initView() {
        user_name = (EditText) findViewById(R.id.user_name);
        user_pwd = (EditText) findViewById(R.id.password);
        guest_login = (TextView) findViewById(R.id.guest_login);
        face_login = (TextView) findViewById(R.id.face_login);
        if(ChuYouApp.isOpenFaceMoudle) {
            Net.checkFaceScene(mContext, "login", faceHandler,false);
        }
        forget_pwd = (TextView) findViewById(R.id.forget_pwd);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        sina_weibo_login = (ImageView) findViewById(R.id.sina_weibo_login);
        sina_weibo_login.setOnClickListener(this);
        qq_login = (ImageView) findViewById(R.id.qq_login);
        qq_login.setOnClickListener(this);
        renren_login = (ImageView) findViewById(R.id.renren_login);
        renren_login.setOnClickListener(this);
        guest_login.setOnClickListener(this);
        face_login.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        ChuYouApp.getAllActivity();
    }

    /**
     * Validates both fields after trimming, focusing the first empty one and returning; otherwise
     * shows a progress dialog that touches outside cannot close and hands the credentials to the
     * worker as LOGIN_WEB, so the blocking authorize call stays off the UI thread. Example: name "
     * ab12 " with password "x" posts username "ab12" and password "x".
     */
    private void login() {
        String login_name = user_name.getText().toString().trim();
        String login_pwd = user_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(login_name)) {
            Utils.showToast(this, "姓名不能为空");
            user_name.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(login_pwd)) {
            Utils.showToast(this, "密码不能为空");
            user_pwd.requestFocus();
            return;
        }
        dialog = new SmallDialog(this, "验证中,请稍后", 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Bundle bundle = new Bundle();
        bundle.putString("username", login_name);
        bundle.putString("password", login_pwd);
        Message message = handler.obtainMessage(ActivityHandler.LOGIN_WEB);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.guest_login:
                // Opens HomeActivity without signing in and removes this screen from the back
                // stack.
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            case R.id.forget_pwd:
                Intent intents = new Intent(LoginActivity.this, GetPwdByPhoneActivity.class);
                startActivity(intents);
                break;
            case R.id.qq_login:
                // Without network the click is ignored and no dialog is shown; the same check
                // guards the other two platforms.
                if (!IsNet.isNets(LoginActivity.this)) {
                    break;
                }
                dialog = new SmallDialog(LoginActivity.this, "正在获取授权信息...", 0);
                dialog.show();
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.sina_weibo_login:
                if (!IsNet.isNets(LoginActivity.this)) {
                    break;
                }
                dialog = new SmallDialog(LoginActivity.this, "正在获取授权信息...", 0);
                dialog.show();
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
                break;
            case R.id.renren_login:
                if (!IsNet.isNets(LoginActivity.this)) {
                    break;
                }
                dialog = new SmallDialog(LoginActivity.this, "正在获取授权信息...", 0);
                dialog.show();
                // The renren_login button requests SHARE_MEDIA.WEIXIN authorization, which
                // onComplete maps to AUTH_WEIXIN.
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.face_login:
                // Operation type 1 is passed for direct face login; no result is awaited here,
                // unlike the request code 100 used in startFaceCheck.
                startActivity(new Intent(mContext, FaceCheckingActivity.class).putExtra("OperationType", 1));
                break;
            default:
                break;
        }
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Only the register item reacts, opening registration; every click is reported as
            // consumed by returning true.
            if (menuItem.getItemId() == R.id.register) {
                Intent intent = new Intent(LoginActivity.this,PhoneRegDone.class);
                startActivity(intent);
            }
            return true;
        }
    };
    /**
     * Callbacks for mShareAPI.doOauthVerify; each outcome cancels the progress dialog if it is
     * showing.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {


        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功！", Toast.LENGTH_SHORT).show();
            Log.d("user info", "user info:"+data.keySet());
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            Log.i("info", "data = " + data.keySet());
            // Each platform gets its own ActivityHandler code; a platform matching none of the
            // three keeps 0 and therefore takes the last branch below, like QQ.
            int authWhat = 0;
            Message message = new Message();
            if (platform.equals(SHARE_MEDIA.QQ)) {
                authWhat = ActivityHandler.AUTH_QQ;
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                authWhat = ActivityHandler.AUTH_WEIXIN;
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                authWhat = ActivityHandler.AUTH_SINA;
            }
            message.what = authWhat;
            // WeChat already supplies a unionid and Sina's access_token is used as is, so both go
            // straight to the worker; QQ supplies only an access token, which getUnionid first
            // exchanges for a union id.
            if (message.what == ActivityHandler.AUTH_WEIXIN) {
                Log.i("info", data.keySet().toString());
                message.obj = data.get("unionid");
                handler.sendMessage(message);
            } else if (message.what == ActivityHandler.AUTH_SINA) {
                message.obj = data.get("access_token");
                handler.sendMessage(message);
            } else {
                message.obj = data.get("access_token");
                getUnionid(message);
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败！" + t.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("info", "msg = " + t.getMessage());
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "退出授权！", Toast.LENGTH_SHORT).show();
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
    };
    /**
     * Calls the QQ OpenID endpoint with unionid=1 and the access token held in msg.obj, replaces
     * msg.obj with the returned unionid and forwards the same AUTH_QQ message to the worker
     * handler. On a JSON or network error only the progress dialog is cancelled and the login goes
     * no further.
     */
    private void getUnionid(final Message msg) {
        String url = "https://graph.qq.com/oauth2.0/me?unionid=1&access_token=" + msg.obj;
        try {
            IsNet.isNets(this);
            NetComTools.getInstance(this).getNetString(url,
                    new StringDataListener() {
                        @Override
                        public void OnReceive(String string) {
                            try {
                                // The reply is cut from its first '{' to its last '}' so text
                                // around the JSON object is dropped; for example callback(
                                // {"unionid":"u1"} ); yields {"unionid":"u1"} and msg.obj becomes
                                // "u1".
                                JSONObject obj = new JSONObject(string.substring(string.indexOf("{"), string.lastIndexOf("}") + 1));
                                msg.obj = obj.getString("unionid");
                                Log.i("info", "union id = " + msg.obj);
                                handler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                            }
                        }

                        @Override
                        public void OnError(String error) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Called from ActivityHandler, so it starts on the worker thread. A non-zero code or a null
     * data field opens registration with the token and login type; otherwise the data becomes a
     * User sent to DialogHandler as AUTH_SUCCESS, which starts the face checks. JSON and network
     * errors become AUTH_ERROR with a network message; with no network nothing is sent or
     * reported.
     */
    private void authThirdLogin(String url, final String type, final String token) {
        try {
            if (IsNet.isNets(mContext)) {
                // The token is removed from the logged URL.
                Log.i("info", "path = " + url.replace(token, ""));
                NetComTools.getInstance(mContext).getNetJson(url, new JsonDataListener() {
                    @Override
                    public void OnReceive(JSONObject json) {
                        try {
                            int code = json.getInt("code");
                            if (code != 0 || json.get("data") == JSONObject.NULL) {
                                // 未绑定账号，跳转注册
                                Intent intent = new Intent(mContext, PhoneRegDone.class);
                                intent.putExtra("token", token);
                                intent.putExtra("logintype", type);
                                Log.e("info", "token = " + token + "   type =  " + type);
                                mContext.startActivity(intent);
                            } else {
                                User auth = new User(json.optJSONObject("data"));
                                Message message = dialogHandler.obtainMessage(DialogHandler.AUTH_SUCCESS);
                                message.obj = auth;
                                dialogHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message message = dialogHandler.obtainMessage(DialogHandler.AUTH_ERROR);
                            message.obj = "访问网络错误，请检测网络设置！";
                            dialogHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void OnError(String error) {
                        Message message = dialogHandler.obtainMessage(DialogHandler.AUTH_ERROR);
                        message.obj = "访问网络错误，请检测网络设置！";
                        dialogHandler.sendMessage(message);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles, on the main thread, both first-stage results (a User from loginWeb or
     * authThirdLogin) and the final signal from writeUser (AUTH_SUCCESS with a null obj); only
     * AUTH_ERROR and AUTH_SUCCESS are acted on.
     */
    private final class DialogHandler extends Handler {
        public static final int AUTH_ERROR = 0;
        public static final int AUTH_SUCCESS = 2;
        public static final int SINA_LOGIN = 3;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTH_SUCCESS:
                    // A User payload means authentication only and starts the face-check chain; a
                    // null payload means writeUser already stored the session, so the screen
                    // navigates and closes.
                    if(msg.obj != null){
                        User authUser = (User) msg.obj;
                        checkFace(authUser,false);
                    }else{
                        ChuYouApp app = (ChuYouApp) getApplicationContext();
                        System.out.println("skipToHome = "+skipToHome);
                        if (skipToHome) {
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            // The flag and page index are forwarded only for the flag-0 automatic
                            // login.
                            if (flag == 0) {
                                intent.putExtra("flag", 0);
                                intent.putExtra("current", current);
                            }
                            startActivity(intent);
                        }
                        thread.quit();
                        finish();
                    }
                    dialog.dismiss();
                    break;
                case AUTH_ERROR:
                    // The error text is put on the dialog and, when not null, also shown as a long
                    // toast; focus then returns to the name field for another attempt.
                    dialog.setContent((String) msg.obj);
                    if (msg.obj != null) {
                        Toast.makeText(LoginActivity.this,
                                msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                    user_name.requestFocus();
                    break;
            }

        }
    }

    /**
     * Runs on the Worker's looper. LOGIN_WEB carries name and password in its Bundle; the AUTH_*
     * codes carry a platform token or union id in obj, which becomes a login_sync URL with the
     * matching app_login_type (qzone, weixin or sina). The codes are 16, 272, 257 and 17, all
     * distinct, so one switch routes them.
     */
    private class ActivityHandler extends Handler {
        private static final int LOGIN_WEB = 0x10;
        private static final int AUTH_QQ = 0x110;
        private static final int AUTH_WEIXIN = 0x101;
        private static final int AUTH_SINA = 0x11;
        private static final long SLEEP_TIME = 2000;

        public ActivityHandler(Looper looper, Context context) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle;
            switch (msg.what) {
                case LOGIN_WEB:
                    bundle = msg.getData();
                    String username = bundle.getString("username");
                    String password = bundle.getString("password");
                    loginWeb(username, password);
                    break;
                case AUTH_QQ:
                    String qq_path = "https://www.edu-portal.example/index.php?app=api&mod=Login&act=login_sync&app_token=" + msg.obj + "&app_login_type=qzone";
                    // msg.obj must be non-null here; for QQ it holds the union id set by
                    // getUnionid rather than the access token.
                    authThirdLogin(qq_path, "qzone", msg.obj.toString());
                    break;
                case AUTH_WEIXIN:
                    String renren_path = "https://www.edu-portal.example/index.php?app=api&mod=Login&act=login_sync&app_token=" + msg.obj + "&app_login_type=weixin";
                    authThirdLogin(renren_path, "weixin", msg.obj.toString());
                    break;
                case AUTH_SINA:
                    String sina_path = "https://www.edu-portal.example/index.php?app=api&mod=Login&act=login_sync&app_token=" + msg.obj + "&app_login_type=sina";
                    Log.i("info", sina_path.replace(msg.obj.toString(), ""));
                    authThirdLogin(sina_path, "sina", msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

        /**
         * Calls the blocking oauth.authorize on the worker thread and always reports back from the
         * finally block: AUTH_SUCCESS with the User, or AUTH_ERROR with the message of any of the
         * three caught exception types. Message.what starts at 0, equal to AUTH_ERROR, so another
         * exception still posts an error with a null text before it propagates.
         */
        private void loginWeb(String name, String password) {
            ChuYouApp app = thread.getApp();
            Api.Oauth oauth = app.getOauth();
            Message message = new Message();
            try {
                User authUser = oauth.authorize(name, password, 0, mContext);
                message.what = DialogHandler.AUTH_SUCCESS;
                message.obj = authUser;
            } catch (DataInvalidException e) {
                message.obj = e.getMessage();
                message.what = DialogHandler.AUTH_ERROR;
            } catch (VerifyErrorException e) {
                message.obj = e.getMessage();
                message.what = DialogHandler.AUTH_ERROR;
            } catch (ApiException e) {
                message.obj = e.getMessage();
                message.what = DialogHandler.AUTH_ERROR;
            } finally {
                dialogHandler.sendMessage(message);
            }
        }
    }

    /**
     * Face operation passed to FaceCheckingActivity; -1 until getPersonStatueHandler maps the face
     * status (0 to 3, 1 to 2, 2 to 4), and any other status keeps the previous value.
     */
    int operationType = -1;
    /**
     * The authenticated user between checkFace and writeUser; null until the first checkFace,
     * which is how faceHandler tells the initial scene check from the post-login one.
     */
    User authResult;

    /**
     * Asks for confirmation, with a verify prompt when operationType is 2 and a binding prompt
     * otherwise, then opens FaceCheckingActivity with the operation and the user's token pair
     * under request code 100; login completes only if that activity returns RESULT_OK.
     */
    private void startFaceCheck() {
        FaceUtils.showYesOrNoDialog(mContext, operationType == 2 ? "登录需要扫脸验证，是否开始扫脸验证？" : "登录需要绑定人脸，是否开始绑定？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent(mContext, FaceCheckingActivity.class).putExtra("OperationType", operationType).putExtra("oauth_token", authResult.getOauthToken()).putExtra("oauth_token_secret", authResult.getOauthTokenSecret()), 100);
                dialog.dismiss();
            }
        });
    }

    boolean isOpenFace;//是否开启了人脸登录功能
    @SuppressLint("HandlerLeak")
    private Handler getPersonStatueHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    try {
                        JSONObject json = (JSONObject)msg.obj;
                        int status = json.getInt("status");
                        if(status == 0){//0未添加   1已经设置   2待审核
                            operationType = 3;
                        }else if(status == 1){
                            operationType = 2;
                        }else if(status == 2){
                            operationType = 4;
                        }

                        startFaceCheck();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 275:
                case 276:
                    if(msg.obj != null && !msg.obj.toString().trim().isEmpty()){
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Needs authResult set; requests the face-storage status with the user's token pair and routes
     * the reply to getPersonStatueHandler.
     */
    private void getPersonStatue(){
        String url = "https://www.edu-portal.example/index.php?app=api&mod=Youtu&act=getFaceStatus&oauth_token="+authResult.getOauthToken()+"&oauth_token_secret="+authResult.getOauthTokenSecret();
        System.out.println("获取人物人脸储存状态");
        NetDataHelper.getJSON_1(mContext,getPersonStatueHandler,url,true);
    }

    /**
     * Two-stage gate. With needLoginFlow false, right after authentication, it keeps the user and
     * asks about the "login_force_verify" scene, whose reply reaches faceHandler and calls back
     * here with true. With true, the face-status lookup runs only when face login is on and the
     * app-wide compulsory-check switch is set; otherwise the user is written at once.
     */
    private void checkFace(User user, boolean needLoginFlow){
        authResult = user;
        if(needLoginFlow){
            if(isOpenFace&&ChuYouApp.isOpenFaceMoudleLoginCompulsiveFaceCheck){
                getPersonStatue();
            }else{
                writeUser();
            }
        }else{
            Net.checkFaceScene(mContext, "login_force_verify", faceHandler,false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                writeUser();
            }else{
                //权限获取
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] mPermissionList = {"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE",
                            "android.permission.READ_LOGS", "android.permission.READ_PHONE_STATE",
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.SET_DEBUG_APP",
                            "android.permission.SYSTEM_ALERT_WINDOW", "android.permission.GET_ACCOUNTS",
                            "android.permission.WRITE_APN_SETTINGS"};
                    ActivityCompat.requestPermissions(this, mPermissionList, requestCode);
                }
                mShareAPI.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    /**
     * Final step of a successful login and needs authResult non-null: it makes the user current in
     * the app, saves it in the local database and stores the token pair and uid in preferences,
     * then quits the worker and sends a payload-free AUTH_SUCCESS, which DialogHandler reads as
     * session stored and uses to leave the screen.
     */
    private void writeUser() {
        ChuYouApp.setMy(authResult);
        UserSqlHelper db = UserSqlHelper.getInstance(mContext);
        db.addUser(authResult, true);
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
        preferenceUtil.saveString("oauth_token_secret", authResult.getOauthTokenSecret());
        preferenceUtil.saveString("oauth_token", authResult.getOauthToken());
        preferenceUtil.saveInt("uid", authResult.getUid());
        Message message = new Message();
        message.what = DialogHandler.AUTH_SUCCESS;
        if (thread != null) {
            thread.quit();
        }
        dialogHandler.sendMessage(message);
    }
}
