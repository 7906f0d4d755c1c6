package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;

/**
 * mod=Login: log in with account + password; tokens (collection "tokens": uid, oauth_token, oauth_token_secret, ctime);
 * register, third-party binding ("third_logins": uid, app_token, app_login_type), SMS codes ("sms_codes": phone, code,
 * type reg/pwd, ctime; no SMS gateway: the code is printed to System.out), password reset by SMS or e-mail;
 * and QQ's unionid lookup (graph.qq.com/oauth2.0/me), whose unionid is computed from the access token.
 */
public final class LoginApi {
    private LoginApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // Api.Oauth.authorize: code 0 -> new User(data); otherwise msg is shown.
        b.on("Login", "login", req -> {
            String uname = req.get("uname", ""), upwd = req.get("upwd") == null ? "" : req.get("upwd");
            if (uname.isEmpty() || upwd.isEmpty()) return Backend.err(1, "请输入用户名和密码");
            JsonObject u = account(s, uname);
            if (u == null) return Backend.err(1, "该用户不存在");
            if (!Store.str(u, "password").equals(upwd)) return Backend.err(1, "密码错误");
            return Backend.ok(0, issueToken(s, u), "登录成功");
        });
        // LoginActivity.authThirdLogin: code 0 with data -> logged in; otherwise PhoneRegDone binds/registers.
        b.on("Login", "login_sync", req -> {
            for (JsonObject t : s.rows("third_logins")) {
                if (Store.eq(t, "app_token", req.get("app_token", "")) && Store.eq(t, "app_login_type", req.get("app_login_type", ""))) {
                    return Backend.ok(0, issueToken(s, s.find("users", "uid", Store.num(t, "uid"))), "登录成功");
                }
            }
            return Backend.err(1, "该账号未绑定");
        });
        // LoginActivity.getUnionid: QQ's answer, callback( {...} ); with the unionid made from the access token.
        b.onPath("/oauth2.0/me", req -> {
            String id = YoutuApi.md5(req.get("access_token", "").getBytes(StandardCharsets.UTF_8)).toUpperCase();
            return "callback( {\"openid\":\"" + id + "\",\"unionid\":\"UID_" + id + "\"} );\n";
        });
        // PhoneRegisterActivity: NDH.getJSONBoolean2 (code 0, data boolean; true = the number may register).
        b.on("Login", "app_checkPhone", req -> {
            if (s.find("users", "phone", req.get("phone", "")) != null) return Backend.err(1, "该手机号已注册");
            return Backend.ok(0, new com.google.gson.JsonPrimitive(true), "该手机号可以注册");
        });
        // Api.Oauth.sendCode (GetPhoneCode): the reply's msg is shown.
        b.on("Login", "GetRegphoneCode", req -> {
            String phone = req.get("phone", "");
            if (s.find("users", "phone", phone) != null) return Backend.err(1, "该手机号已注册");
            return sendCode(s, phone, "reg");
        });
        b.on("Login", "phoneGetPwd", req -> {
            String phone = req.get("phone", "");
            if (s.find("users", "phone", phone) == null) return Backend.err(1, "该手机号未注册");
            return sendCode(s, phone, "pwd");
        });
        // GetPhoneCode.next: code 0 -> next screen; otherwise msg.
        b.on("Login", "clickPhoneCode", req -> checkCode(s, req.get("login", ""), req.get("code", ""), "reg")
                ? Backend.ok(0, null, "验证成功") : Backend.err(1, "验证码错误"));
        b.on("Login", "clickRepwdCode", req -> checkCode(s, req.get("phone", ""), req.get("code", ""), "pwd")
                ? Backend.ok(0, null, "验证成功") : Backend.err(1, "验证码错误"));
        // GetPwdDone: code 0 -> back to LoginActivity.
        b.on("Login", "savePwd", req -> {
            String phone = req.get("phone", ""), pwd = req.get("pwd", "");
            JsonObject u = s.find("users", "phone", phone);
            if (u == null || !checkCode(s, phone, req.get("code", ""), "pwd")) return Backend.err(1, "验证码错误");
            if (pwd.isEmpty() || !pwd.equals(req.get("repwd"))) return Backend.err(1, "两次密码不一致");
            u.addProperty("password", pwd);
            s.list("sms_codes").remove(findCode(s, phone, "pwd"));
            return Backend.ok(0, null, "密码修改成功");
        });
        // GetPwdByEmailActivity: code 0 -> "申请成功"; otherwise msg. No mail is sent: the request is kept.
        b.on("Login", "doFindPasswordByEmail", req -> {
            JsonObject u = s.find("users", "email", req.get("email", ""));
            if (u == null) return Backend.err(1, "该邮箱未注册");
            JsonObject r = new JsonObject();
            r.addProperty("uid", Store.num(u, "uid"));
            r.addProperty("email", Store.str(u, "email"));
            r.addProperty("ctime", Store.now());
            s.list("email_resets").add(r);
            System.out.println("[backend] password reset mail for " + Store.str(u, "email"));
            return Backend.ok(0, null, "重置密码的邮件已发送");
        });
        // MyConfig.REGISTER_URL (PhoneRegDone, EmailRegisterActivity): code 0 = registered.
        b.on("Login", "app_regist", req -> {
            String uname = req.get("uname", ""), pwd = req.get("password", ""), phone = req.get("phone", ""), email = req.get("email", "");
            if (uname.isEmpty() || pwd.isEmpty()) return Backend.err(1, "请输入用户名和密码");
            if (phone.isEmpty() && email.isEmpty()) return Backend.err(1, "请输入手机号或邮箱");
            if (s.find("users", "uname", uname) != null) return Backend.err(1, "该用户名已存在");
            if (!phone.isEmpty() && s.find("users", "phone", phone) != null) return Backend.err(1, "该手机号已注册");
            if (!email.isEmpty() && s.find("users", "email", email) != null) return Backend.err(1, "该邮箱已注册");
            if (req.has("code") && !checkCode(s, phone, req.get("code"), "reg")) return Backend.err(1, "验证码错误");
            JsonObject u = new JsonObject();
            u.addProperty("uname", uname);
            u.addProperty("password", pwd);
            u.addProperty("phone", phone);
            u.addProperty("email", email);
            u.addProperty("avatar", "");
            u.addProperty("score", 0);
            u.addProperty("learn", 0);
            u.addProperty("split", 0);
            u.addProperty("ctime", Store.now());
            s.insert("users", "uid", u);
            if (req.has("app_token")) {
                JsonObject t = new JsonObject();
                t.addProperty("uid", Store.num(u, "uid"));
                t.addProperty("app_token", req.get("app_token"));
                t.addProperty("app_login_type", req.get("app_login_type", ""));
                s.list("third_logins").add(t);
            }
            return Backend.ok(0, UserApi.info(u), "注册成功");
        });
    }

    /** Makes and keeps a 6-digit code for phone (type "reg" or "pwd"); prints it, as no SMS is sent. */
    private static JsonObject sendCode(Store s, String phone, String type) {
        if (!phone.matches("1\\d{10}")) return Backend.err(1, "手机号码格式不正确");
        JsonObject old = findCode(s, phone, type);
        if (old != null) s.list("sms_codes").remove(old);
        JsonObject c = new JsonObject();
        c.addProperty("phone", phone);
        c.addProperty("type", type);
        c.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
        c.addProperty("ctime", Store.now());
        s.list("sms_codes").add(c);
        System.out.println("[backend] SMS code for " + phone + ": " + Store.str(c, "code"));
        return Backend.ok(0, null, "验证码已发送");
    }

    private static JsonObject findCode(Store s, String phone, String type) {
        for (JsonObject c : s.rows("sms_codes")) {
            if (Store.eq(c, "phone", phone) && Store.eq(c, "type", type)) return c;
        }
        return null;
    }

    /** True when code is the last one sent to phone for type and is under 10 minutes old. */
    static boolean checkCode(Store s, String phone, String code, String type) {
        JsonObject c = findCode(s, phone, type);
        return c != null && Store.str(c, "code").equals(code) && Store.now() - Store.lng(c, "ctime") < 600;
    }

    /** The user whose uname, phone or email is login, or null. */
    public static JsonObject account(Store s, String login) {
        for (String f : new String[] {"uname", "phone", "email"}) {
            JsonObject u = s.find("users", f, login);
            if (u != null) return u;
        }
        return null;
    }

    /** A fresh token pair for the user; returns the login reply's data (UserApi.info + uid + tokens). */
    public static JsonObject issueToken(Store s, JsonObject user) {
        JsonObject t = new JsonObject();
        t.addProperty("uid", Store.num(user, "uid"));
        t.addProperty("oauth_token", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("oauth_token_secret", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("ctime", Store.now());
        s.list("tokens").add(t);
        JsonObject data = UserApi.info(user);
        data.addProperty("oauth_token", Store.str(t, "oauth_token"));
        data.addProperty("oauth_token_secret", Store.str(t, "oauth_token_secret"));
        return data;
    }

    /** The user holding this token pair, or null. */
    public static JsonObject userFor(Store s, String token, String secret) {
        if (token == null || token.isEmpty() || secret == null) return null;
        for (JsonObject t : s.rows("tokens")) {
            if (Store.str(t, "oauth_token").equals(token) && Store.str(t, "oauth_token_secret").equals(secret)) {
                return s.find("users", "uid", Store.num(t, "uid"));
            }
        }
        return null;
    }
}
