package com.renletro.youshidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.LooperMode;

import backend.Backend;
import backend.LoginApi;
import backend.Store;

import com.google.gson.JsonObject;
import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.db.UserSqlHelper;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.utils.PreferenceUtil;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

/** Base of the job tests: the backend stand-in runs, with the seed data fresh for each test. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// Robolectric's Conscrypt provider breaks the JDK's TLS in the in-process https stand-in (NamedGroup init).
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class JobTest {

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void freshData() {
        Backend.reset();
    }

    /** What was printed to System.out (which Android writes to the system log) since the test began. */
    private static final java.io.ByteArrayOutputStream PRINTED = new java.io.ByteArrayOutputStream();

    @Before
    public void recordPrinted() {
        synchronized (PRINTED) {
            if (!(System.out instanceof Recorder)) System.setOut(new Recorder(System.out));
            PRINTED.reset();
        }
    }

    private static final class Recorder extends java.io.PrintStream {
        Recorder(java.io.PrintStream out) {
            super(out, true);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            super.write(b, off, len);
            synchronized (PRINTED) {
                PRINTED.write(b, off, len);
            }
        }

        @Override
        public void write(int b) {
            super.write(b);
            synchronized (PRINTED) {
                PRINTED.write(b);
            }
        }
    }

    /**
     * A session token or a password goes to the server over https only, and never to the log: no
     * request carried one over plain http, and no log line (the stand-in's own lines aside) holds one as a
     * request parameter.
     */
    @After
    public void noSecretInClearOrInTheLog() {
        assertEquals("sent over plain http", new java.util.ArrayList<String>(), Backend.clearTextSecrets());
        java.util.List<String> lines = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            lines.add(item.msg);
        }
        synchronized (PRINTED) {
            lines.addAll(java.util.Arrays.asList(PRINTED.toString().split("\n")));
        }
        java.util.regex.Pattern secret = java.util.regex.Pattern.compile(
                "(oauth_token|oauth_token_secret|upwd|pwd|password|oldpassword|app_token)=[^&=\\s]");
        java.util.List<String> leaked = new java.util.ArrayList<>();
        for (String line : lines) {
            if (line != null && !line.contains("[backend]") && secret.matcher(line).find()) leaked.add(line);
        }
        assertEquals("logged", new java.util.ArrayList<String>(), leaked);
    }

    /**
     * The tab fragments are singletons (static getInstance()); one sandbox serves many tests, so the
     * one made for an earlier test's HomeActivity is dropped here, as a new process would.
     */
    @Before
    public void freshTabFragments() throws Exception {
        for (String c : new String[] {"moudle.home.HomeFragmentNew", "moudle.home.fragment.HomeCourseFragment",
                "moudle.qa.QaFragment", "moudle.owner.OwnerFragment",
                "fragment.SearchHistoryFragment", "fragment.ClassifyFragment"}) {
            Class<?> k = Class.forName("com.renletro.youshidao." + c);
            for (java.lang.reflect.Field f : k.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == k) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // and HomeActivity opens on the home tab again (its static tab_index starts at HOME)
        Class<?> home = Class.forName("com.renletro.youshidao.activity.HomeActivity");
        java.lang.reflect.Field tab = home.getDeclaredField("tab_index");
        java.lang.reflect.Field first = home.getDeclaredField("HOME");
        tab.setAccessible(true);
        first.setAccessible(true);
        tab.set(null, first.get(null));
    }

    /**
     * Logs a seeded user in directly (a token from LoginApi.issueToken, stored as LoginActivity.writeUser
     * does: ChuYouApp, UserSqlHelper, the preferences). Fails on a wrong password. Returns the user.
     */
    public static User logIn(String uname, String pwd) throws Exception {
        Store s = Backend.store();
        JsonObject u = LoginApi.account(s, uname);
        assertTrue("no such user or wrong password: " + uname, u != null && Store.str(u, "password").equals(pwd));
        User user = new User(new org.json.JSONObject(LoginApi.issueToken(s, u).toString()));
        Context ctx = RuntimeEnvironment.getApplication();
        ChuYouApp.setMy(user);
        UserSqlHelper.getInstance(ctx).addUser(user, true);
        PreferenceUtil p = PreferenceUtil.getInstance(ctx);
        p.saveString("oauth_token_secret", user.getOauthTokenSecret());
        p.saveString("oauth_token", user.getOauthToken());
        p.saveInt("uid", user.getUid());
        return user;
    }

    /** The requests sent through the app's Volley queue (NetComTools) and not yet answered and handled. */
    private static final java.util.Set<Object> PENDING = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private static Object trackedQueue;

    @Before
    public void trackRequests() throws Exception {
        java.lang.reflect.Field f = com.renletro.youshidao.http.NetComTools.class.getDeclaredField("queue");
        f.setAccessible(true);
        com.android.volley.RequestQueue q = (com.android.volley.RequestQueue)
                f.get(com.renletro.youshidao.http.NetComTools.getInstance(RuntimeEnvironment.getApplication()));
        PENDING.clear();
        if (q != trackedQueue) {
            trackedQueue = q;
            q.addRequestEventListener((r, event) -> {
                if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_QUEUED) PENDING.add(r);
                if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED) PENDING.remove(r);
            });
        }
    }

    /**
     * Runs what background threads posted to the main looper until done and every request sent through
     * the app's Volley queue has been answered and handled (15 s at most): a screen that loads twice
     * (OwnerMMMActivity: in onCreate and again in onResume) can't undo afterwards what a test does next.
     */
    public static void idleMainUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!(done.getAsBoolean() && PENDING.isEmpty())) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs open (e.g. starting a screen) and idles until every request it sent is answered and handled. */
    public static <T> T answered(java.util.concurrent.Callable<T> open) throws Exception {
        T t = open.call();
        idleMainUntil(() -> true);
        return t;
    }

    /** Idles the main looper until the screen's texts contain {@code text}. */
    public static void idleUntilShown(View root, String text) throws InterruptedException {
        idleMainUntil(() -> texts(root).contains(text));
    }

    /** The texts of the visible TextViews below root, one a line. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** The first visible view below root whose text is text (for buttons without an id), or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static void layout(View root, int w, int h) {
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }
}
