/*
 * Robolectric tests for the account screens, run against the test server in shop. Each test drives
 * a screen through clicks and typed input, waits for background requests to return, and checks
 * toasts, started intents, the shared ConstantsApp fields and, through user, what the server
 * stored. Read-only checks use member m1001, while the nickname and phone changes use m1002.
 */
package com.bradeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.TransferData;
import com.bradeno.app.common.TransferDataURL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends ShopTest {

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the body by concatenation, so values must not contain quotes or backslashes. A reply
     * with Set-Cookie leaves the session cookie in ConstantsApp.responseCookie for later requests.
     */
    private static void login(String loginid, String password) {
        TransferData.getJsonDataLogin(TransferDataURL.loginURL, "{\"loginid\":\"" + loginid + "\",\"password\":\"" + password + "\"}");
    }

    /** The user as the server now holds it. */
    private static JSONObject user(String id) throws Exception {
        // Returns the member object found under data and breach in the server's reply.
        String reply = TransferData.getJsonData(TransferDataURL.GERUSERINFO2 + "?memberId=" + id, null);
        return new JSONObject(reply).getJSONObject("data").getJSONObject("breach");
    }

    @Test
    public void accountManagerShowsTheProfileAndOpensItsRows() {
        AccountManagerActivity a = start(AccountManagerActivity.class, intent(AccountManagerActivity.class).putExtra("memberId", "m1001"));
        // The profile loads on a background thread, so the test waits until the mobile field is
        // filled before reading the others.
        waitFor(() -> text(a, R.id.account_lxfs).length() > 0);
        assertEquals("张三", text(a, R.id.main_account_name));
        assertEquals("采购经理", text(a, R.id.account_post));
        assertEquals("坚果小铺", text(a, R.id.account_name));
        assertEquals("13800138000", text(a, R.id.account_lxfs));
        // Loading the profile also fills the shared ConstantsApp fields, which are joined here so
        // one assertion compares them all.
        assertEquals("m1001|e2001|坚果小铺|13800138000",
                ConstantsApp.memberId + "|" + ConstantsApp.empId + "|" + ConstantsApp.nickName + "|" + ConstantsApp.mobile);

        click(a, R.id.rl_safy);
        Intent safe = nextStarted(a);
        assertEquals(AccountSafeActivity.class.getName(), safe.getComponent().getClassName());
        assertEquals("e2001|13800138000|m1001|坚果小铺", safe.getStringExtra("empId") + "|" + safe.getStringExtra("mobile")
                + "|" + safe.getStringExtra("memberId") + "|" + safe.getStringExtra("nickName"));
        click(a, R.id.rl_account_name);
        Intent nick = nextStarted(a);
        assertEquals(ModifyUsernameActivity.class.getName(), nick.getComponent().getClassName());
        assertEquals("e2001|m1001|坚果小铺", nick.getStringExtra("empId") + "|" + nick.getStringExtra("memberId") + "|" + nick.getStringExtra("nickName"));
        click(a, R.id.rl_zzsc);
        assertEquals(ZzscActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // Port 1 on the loopback address makes the load fail so the error toast appears. The
        // finally block points the property back at the test server's port so later tests still
        // reach it.
        System.setProperty("server", "http://127.0.0.1:1");
        try {
            start(AccountManagerActivity.class, intent(AccountManagerActivity.class).putExtra("memberId", "m1001"));
            waitForToast("数据加载失败！");
        } finally {
            System.setProperty("server", "http://127.0.0.1:" + shop.port());
        }
    }

    @Test
    public void accountSafetyShowsTheMobileAndOpensItsRows() {
        ConstantsApp.mobile = "13800138000";
        AccountSafeActivity a = start(AccountSafeActivity.class, intent(AccountSafeActivity.class)
                .putExtra("empId", "e2001").putExtra("mobile", "13800138000").putExtra("memberId", "m1001").putExtra("nickName", "坚果小铺"));
        // The mobile row shows the number with a "+86 " prefix.
        assertEquals("+86 13800138000", text(a, R.id.mobile_phone));
        click(a, R.id.update_loginPwd);
        assertEquals(ModifyPwdActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        click(a, R.id.rl_bind_phone);
        Intent lxfs = nextStarted(a);
        assertEquals(ModifyLxfsActivity.class.getName(), lxfs.getComponent().getClassName());
        assertEquals("e2001|13800138000|m1001|坚果小铺", lxfs.getStringExtra("empId") + "|" + lxfs.getStringExtra("mobile")
                + "|" + lxfs.getStringExtra("memberId") + "|" + lxfs.getStringExtra("nickName"));
        click(a, R.id.rl_safe_tips);
        Intent tips = nextStarted(a);
        assertEquals(TipsActivity.class.getName(), tips.getComponent().getClassName());
        // With no subclass ids set, TipsActivity shows the default tips text.
        assertEquals(a.getString(R.string.tips_text), text(start(TipsActivity.class, tips), R.id.page_text));
        click(a, R.id.rl_safe_thmm);
        Intent thmm = nextStarted(a);
        assertEquals(ThmmActivity.class.getName(), thmm.getComponent().getClassName());
        assertEquals("13800138000|e2001", thmm.getStringExtra("mobile") + "|" + thmm.getStringExtra("empId"));
    }

    @Test
    public void changePasswordChecksTheFieldsThenLogsOutEverywhere() throws Exception {
        // Logging in first gives the session cookie that the change-password request is sent with.
        login("13900139000", "qwe654321");
        // A second open screen checks that a successful change closes every activity, not only
        // this one.
        Activity other = start(AccountSafeActivity.class, intent(AccountSafeActivity.class));
        ModifyPwdActivity a = start(ModifyPwdActivity.class, intent(ModifyPwdActivity.class));
        EditText newPwd = a.findViewById(R.id.newPwd);
        EditText conPwd = a.findViewById(R.id.conPwd);
        // Losing focus while empty fills the field with the placeholder text "新密码", and submitting
        // with it still asks for a new password.
        newPwd.getOnFocusChangeListener().onFocusChange(newPwd, false);
        conPwd.getOnFocusChangeListener().onFocusChange(conPwd, false);
        assertEquals("新密码", newPwd.getText().toString());
        click(a, R.id.btn_finish);
        assertToast("请设置新密码！");
        type(a, R.id.newPwd, "abc12345");
        type(a, R.id.conPwd, "abc12346");
        click(a, R.id.btn_finish);
        assertToast("两次输入的密码不一致！");
        // Five characters fall below the length range named in the toast.
        type(a, R.id.newPwd, "abc12");
        type(a, R.id.conPwd, "abc12");
        click(a, R.id.btn_finish);
        assertToast("设置密码必须大于6个字符，小于15个字符 ！");

        // The eye toggle switches newPwd between visible and masked password input.
        click(a, R.id.showPwd2);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, newPwd.getInputType());
        click(a, R.id.showPwd2);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, newPwd.getInputType());

        type(a, R.id.oldPwd, "wrong");
        type(a, R.id.newPwd, "abc12345");
        type(a, R.id.conPwd, "abc12345");
        click(a, R.id.btn_finish);
        waitForToast("修改失败！");
        type(a, R.id.oldPwd, "qwe654321");
        click(a, R.id.btn_finish);
        // A correct old password finishes the screen; the relaunched MainActivity carries
        // isTuryLogin "yes", which routes to the login page.
        waitFor(a::isFinishing);
        assertTrue(other.isFinishing());
        Intent main = nextStarted(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("yes", main.getStringExtra("isTuryLogin"));
        // The server must also see the logout request, and the new password must then log in and
        // yield a cookie.
        waitFor(() -> shop.requests.contains("/login/out"));
        login("13900139000", "abc12345");
        assertTrue(ConstantsApp.responseCookie != null);
    }

    @Test
    public void changeNicknameRefusesShortNamesAndSavesGoodOnes() throws Exception {
        ModifyUsernameActivity a = start(ModifyUsernameActivity.class, intent(ModifyUsernameActivity.class)
                .putExtra("empId", "e2002").putExtra("memberId", "m1002").putExtra("nickName", ""));
        click(a, R.id.update_nick_name);
        assertToast("请输入修改内容！");
        // Spaces around the name are trimmed before the 4-20 length check, so two characters are
        // rejected while the five-character name below passes and is stored trimmed.
        type(a, R.id.nick_name, "  果仁  ");
        click(a, R.id.update_nick_name);
        assertToast("输入的内容必须在4-20个字符！");
        type(a, R.id.nick_name, "  果仁小铺子  ");
        click(a, R.id.update_nick_name);
        waitFor(a::isFinishing);
        assertEquals("果仁小铺子", ConstantsApp.nickName);
        // The saved name is checked both in the shared field and on the server.
        assertEquals("果仁小铺子", user("m1002").getString("nickName"));
        Intent back = nextStarted(a);
        assertEquals(AccountManagerActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("m1002", back.getStringExtra("memberId"));

        // A member the server does not know makes the update fail.
        a = start(ModifyUsernameActivity.class, intent(ModifyUsernameActivity.class).putExtra("memberId", "m9999"));
        type(a, R.id.nick_name, "无此会员的名字");
        click(a, R.id.update_nick_name);
        waitForToast("修改失败！");
    }

    @Test
    public void billLadingPasswordNeedsTheCodeAndTheLoginPassword() {
        ThmmActivity a = start(ThmmActivity.class, intent(ThmmActivity.class).putExtra("empId", "e2001"));
        EditText mobile = a.findViewById(R.id.thmm_mobile);
        // The hint is set once the member's mobile loads and shows only its last four digits.
        waitFor(() -> mobile.getHint() != null);
        assertEquals("发送尾号为8000的手机号码", mobile.getHint().toString());
        // Fields are checked in order: login password, code, bill-lading password, then its
        // six-digit format.
        click(a, R.id.update_thmm);
        assertToast("请输登陆密码！");
        type(a, R.id.thmm_loginpwd, "abc123456");
        click(a, R.id.update_thmm);
        assertToast("请输入验证码！");
        type(a, R.id.checkCode, "000000");
        click(a, R.id.update_thmm);
        assertToast("请输提货密码！");
        type(a, R.id.thmm, "12345a");
        click(a, R.id.update_thmm);
        assertToast("提货密码为6位数字！");
        type(a, R.id.thmm, "12345");
        // The text is the same as the previous toast, so it is read through toastAfter, which ties
        // the toast to this click.
        assertEquals("提货密码为6位数字！", toastAfter(() -> click(a, R.id.update_thmm)));

        a.sendValidCode(null);
        // Sending a code turns the button into a seconds countdown.
        waitFor(() -> text(a, R.id.btn_validCode).matches("\\d+秒后重试"));
        String code = shop.codeSentTo("13800138000");
        type(a, R.id.thmm, "123456");
        // Picks a six-digit value that differs from the real code.
        type(a, R.id.checkCode, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.update_thmm);
        waitForToast("存储失败！");
        type(a, R.id.checkCode, code);
        type(a, R.id.thmm_loginpwd, "wrong");
        // The right code with a wrong login password still fails and leaves the screen open.
        assertEquals("存储失败！", toastAfter(() -> click(a, R.id.update_thmm)));
        assertFalse(a.isFinishing());

        // A fresh code is requested before the valid attempt, and the latest code sent to the
        // number is typed in.
        assertEquals("发送成功！", toastAfter(() -> a.sendValidCode(null)));
        type(a, R.id.checkCode, shop.codeSentTo("13800138000"));
        type(a, R.id.thmm_loginpwd, "abc123456");
        click(a, R.id.update_thmm);
        waitFor(a::isFinishing);
        assertToast("存储成功！");
    }

    @Test
    public void boundPhoneChangesWithTheCodeSentToTheNewNumber() throws Exception {
        ModifyLxfsActivity a = start(ModifyLxfsActivity.class, intent(ModifyLxfsActivity.class)
                .putExtra("empId", "e2002").putExtra("memberId", "m1002").putExtra("mobile", "13900139000"));
        click(a, R.id.update_lxfs);
        assertToast("请输入新手机号码！");
        type(a, R.id.lxfs_mobile, "13700137000");
        click(a, R.id.update_lxfs);
        assertToast("请输入验证码！");
        a.sendValidCode(null);
        waitForToast("发送成功！");
        String code = shop.codeSentTo("13700137000");
        // A wrong code must fail with the code-error toast before the real one is tried.
        type(a, R.id.checkCode, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.update_lxfs);
        waitForToast("验证码错误，修改失败！");
        type(a, R.id.checkCode, code);
        click(a, R.id.update_lxfs);
        waitFor(a::isFinishing);
        assertToast("手机号码修改成功！");
        // Success updates both ConstantsApp.mobile and the member record on the server.
        assertEquals("13700137000", ConstantsApp.mobile);
        assertEquals("13700137000", user("m1002").getString("mobile"));
    }
}
