/*
 * Drives the login screen against the local shop server that ShopTest starts. Each test starts
 * LoginActivity, then uses fill to type the phone, password and captcha and tap login. It then
 * checks the toasts, the next started activity, the saved preferences or the server's request log.
 * Replies arrive on worker threads, so results are read only after waitFor or waitForToast has run
 * the main looper. The last test calls MainApplication.onCreate by hand to check that a saved
 * account logs in again at start.
 */
package com.bradeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.bradeno.app.common.Code;
import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.TransferDataURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ShopTest {

    /**
     * Opens the same "bradeno_app" preferences file the app writes, so the asserts read exactly
     * what the login stored.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bradeno_app", Context.MODE_PRIVATE);
    }

    /**
     * Sets all three fields and then taps login, so one call both fills and submits the form; an
     * empty string leaves that field blank for the validation checks.
     */
    private static void fill(LoginActivity a, String phone, String password, String code) {
        ((EditText) a.findViewById(R.id.userNamePhone)).setText(phone);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        ((EditText) a.findViewById(R.id.validCode)).setText(code);
        a.findViewById(R.id.loginSys).performClick();
    }

    @Test
    public void captchaShowsACodeAndATapDrawsANewOne() {
        LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
        ImageView img = a.findViewById(R.id.validCodeImg);
        // The first bitmap object is kept so assertNotSame can show the tap drew a fresh bitmap
        // rather than reusing the old one.
        Object first = ((BitmapDrawable) img.getDrawable()).getBitmap();
        assertTrue(Code.getInstance().getCode().matches("[A-Za-z0-9]{4}"));
        img.performClick();
        assertNotSame(first, ((BitmapDrawable) img.getDrawable()).getBitmap());
        // The captcha is typed in upper case and the screen must still finish, so the captcha
        // comparison ignores letter case.
        fill(a, "13800138000", "abc123456", Code.getInstance().getCode().toUpperCase());
        waitFor(a::isFinishing);
    }

    @Test
    public void eachMissingOrWrongFieldHasItsMessage() {
        LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
        String code = Code.getInstance().getCode();
        fill(a, "", "abc123456", code);
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        fill(a, "13800138000", "", code);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        fill(a, "13800138000", "abc123456", "");
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        // Appending one character makes the code wrong without making it empty, which reaches the
        // fourth message.
        fill(a, "13800138000", "abc123456", code + "x");
        assertEquals("您输入的验证码不正确！", ShadowToast.getTextOfLatestToast());
        // None of the four rejected attempts may reach the server, so every check runs before any
        // request is sent.
        assertTrue(shop.requests.isEmpty());
    }

    @Test
    public void rightCredentialsSaveTheSessionAndOpenMyPage() {
        // With no back URL the login falls through to the My page, which the asserts below expect
        // with menu index 5.
        TransferDataURL.loginBackURL = null;
        LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
        fill(a, "13800138000", "abc123456", Code.getInstance().getCode());
        waitFor(a::isFinishing);
        Intent next = nextStarted(a);
        assertEquals(WebsiteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("menuIndex"));
        assertEquals("http://portal.example//h5app/my.jsp", next.getStringExtra("path"));
        assertEquals("13800138000", prefs().getString("loginid", null));
        assertEquals("abc123456", prefs().getString("password", null));
        // The stored cookie must be a session cookie from the server and equal to the one in
        // ConstantsApp, so memory and preferences hold the same session.
        assertTrue(prefs().getString("responseCookie", "").startsWith("JSESSIONID="));
        assertEquals(ConstantsApp.responseCookie, prefs().getString("responseCookie", null));
    }

    @Test
    public void wrongPasswordOrNoServerShowsWhy() {
        LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
        fill(a, "13800138000", "wrong", Code.getInstance().getCode());
        waitForToast("密码错误");
        // The server property points at a port where nothing listens to force a connection
        // failure; finally restores it so later tests still reach the shop server.
        String server = System.getProperty("server");
        System.setProperty("server", "http://127.0.0.1:1");
        try {
            fill(a, "13800138000", "abc123456", Code.getInstance().getCode());
            waitForToast("网络连接失败，请稍后再试！");
        } finally {
            System.setProperty("server", server);
        }
        assertTrue(!a.isFinishing());
    }

    @Test
    public void queryValuesAreEncoded() {
        // Space, ampersand, equals sign and a non-ASCII character are all percent-encoded, the
        // last as its UTF-8 bytes, so a value cannot split the query.
        assertEquals("?q=a%20b%26c%3D%E6%9E%9C", TransferDataURL.getParams(java.util.Collections.singletonMap("q", "a b&c=果")));
    }

    @Test
    public void linksOpenBrowsingForgottenPasswordAndRegistration() {
        LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
        a.findViewById(R.id.suibian_g).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        a.findViewById(R.id.forgetPwd).performClick();
        assertTrue(nextStarted(a).getStringExtra("path").endsWith("/h5app/forget_pwd.jsp"));
        a.findViewById(R.id.ljRegiste).performClick();
        assertTrue(nextStarted(a).getStringExtra("path").endsWith("/h5app/register.jsp"));
    }

    @Test
    public void startLogsInAgainWithASavedAccountAndNotWithout() throws Exception {
        // onCreate runs twice by hand: first with empty preferences, where the 300 ms sleep gives
        // any background login time to reach the request log, then with a saved account.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        Thread.sleep(300);
        assertTrue(shop.requests.isEmpty());

        prefs().edit().putString("loginid", "13800138000").putString("password", "abc123456")
                .putString("responseCookie", "JSESSIONID=old").commit();
        app.onCreate();
        // The wait ends only when the saved cookie is replaced by one other than "old", showing
        // the relogin finished and was stored.
        waitFor(() -> prefs().getString("responseCookie", "").matches("JSESSIONID=(?!old).+"));
        assertEquals("13800138000", prefs().getString("loginid", null));
        // Exactly one request, to the login path, shows the second start logged in once and the
        // first sent nothing.
        assertEquals("[/h5app/login/go_lg.shtml]", shop.requests.toString());
    }
}
