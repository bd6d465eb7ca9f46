package com.ixvizo.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvizo.merchant.ui.LoginActivity;
import com.ixvizo.merchant.utils.Utils;
import com.okhttplib.OkHttpUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import shopserver.ShopServer;

/** Base of the tests: the stub shop server in-process, Urlconfig pointed at it, and waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /** The seeded merchant (seed.json). */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    protected static ShopServer server;

    @Before
    public void resetServer() throws Exception {
        if (server == null) {
            server = startServer();
        }
        server.reset();
        // Static state outlives a test, the main looper's messages and the clock do not. Glide: a load still
        // in flight at the end of one test would never finish, and the same image loaded later would wait on
        // it. Utils.isFastClick: a click of the last test could swallow the first click of this one.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field lastClick = Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1);
    }

    /** Starts the server and sets the Urlconfig roots to it (before Urlconfig loads). */
    public static ShopServer startServer() throws Exception {
        ShopServer s = new ShopServer().start(0);
        s.useForApp();
        return s;
    }

    /** Calls the stub server from test code (path with query; a JSON body makes it a POST); returns the body. */
    protected static String serverCall(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.rootUrl() + path).openConnection();
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (HTTP answers arrive from OkHttp's threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String expected) {
        waitUntil("toast " + expected, () -> expected.equals(toast()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Waits for the activity started by {@code from} and opens it with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = nextIntent(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    protected static Intent nextIntent(Activity from) {
        Intent[] found = new Intent[1];
        waitUntil("an activity started by " + from.getClass().getSimpleName(),
                () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(found[0]);
        return found[0];
    }

    /** Signs in with the seeded merchant through LoginActivity and opens MainActivity. */
    protected static MainActivity signIn() {
        return start(MainActivity.class, signedIn());
    }

    /** Signs in and returns the intent that opens MainActivity (for a test that leaves it). */
    protected static Intent signedIn() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_edt_phone, PHONE);
        type(login, R.id.login_edt_password, PASSWORD);
        click(login, R.id.login_btn_login);
        return nextIntent(login);
    }

    /** Waits until the app's HTTP calls have all ended, then runs the answers they posted. */
    protected static void settle() throws Exception {
        Field client = OkHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher d = ((OkHttpClient) client.get(OkHttpUtil.getDefault())).dispatcher();
        waitUntil("the app's calls", () -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        idle();
    }

    /** Runs the steps while the server is down (a network error), settles, then starts it again. */
    protected static void offline(Runnable steps) throws Exception {
        int port = new URL(server.rootUrl()).getPort();
        server.stop();
        try {
            steps.run();
            settle();
        } finally {
            server.start(port);
        }
    }
}
