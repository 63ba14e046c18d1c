/*
 * Tests WebsiteActivity, the WebView screen that loads portal pages with the session cookie, shows
 * a bottom menu of tabs and routes page URLs to native screens. Through Robolectric's WebView
 * shadow the tests fetch the WebViewClient, the WebChromeClient, the "bradeno" JavaScript
 * interface and the last loaded URL, and call those callbacks directly as a page would. open
 * starts a fresh activity with path and menuIndex extras. ShopTest clears
 * ConstantsApp.responseCookie before each test, and allowCookieSync creates the CookieSyncManager
 * the activity uses.
 */
package com.bradeno.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.TransferDataURL;
import com.bradeno.app.common.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

public class WebsiteActivityTest extends ShopTest {
    /**
     * An ordinary detail page, used wherever a test needs a page that is not a bottom-menu tab.
     */
    private static final String PAGE = "http://portal.example//h5app/detail.jsp";

    private static WebsiteActivity open(String path, String menuIndex) {
        return start(WebsiteActivity.class, intent(WebsiteActivity.class).putExtra("path", path).putExtra("menuIndex", menuIndex));
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.website_find);
    }

    private static String loaded(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    private static int icon(Activity a, int id) {
        // Returns the resource id the tab icon was created from, which tells a lit tab from a
        // plain one.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int menu(Activity a) {
        return a.findViewById(R.id.am_bottom_menu).getVisibility();
    }

    private static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    /** On a phone the WebView lets CookieSyncManager.getInstance() run; Robolectric wants createInstance first. */
    @Before
    public void allowCookieSync() {
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensThePathWithTheSessionCookieAndTheChosenTab() {
        // Set before opening, so the activity copies it into the WebView cookie store and into the
        // preferences.
        ConstantsApp.responseCookie = "JSESSIONID=abc";
        WebsiteActivity a = open(TransferDataURL.APP_INDEX, "1");
        assertEquals(TransferDataURL.APP_INDEX, loaded(a));
        assertTrue(CookieManager.getInstance().getCookie(TransferDataURL.APP_INDEX).contains("JSESSIONID=abc"));
        assertEquals("JSESSIONID=abc", a.getSharedPreferences("bradeno_app", Context.MODE_PRIVATE).getString("responseCookie", null));
        assertEquals(R.mipmap.app_index_light, icon(a, R.id.iv_index));
        assertEquals(R.mipmap.my, icon(a, R.id.iv_my));
        assertEquals(View.VISIBLE, menu(a));
        // Opening the detail page with index 3, or with no index at all, hides the bottom menu.
        assertEquals(View.GONE, menu(open(PAGE, "3")));
        assertEquals(View.GONE, menu(open(PAGE, null)));
    }

    @Test
    public void bottomMenuLoadsItsPagesAndAsksForLoginBeforeMyPage() {
        WebsiteActivity a = open(TransferDataURL.APP_INDEX, "1");
        // The home tab starts MainActivity instead of loading a page, while each other tab loads
        // its page in place, lights its own icon and dims the home icon.
        a.findViewById(R.id.app_index).performClick();
        assertEquals(MainActivity.class.getName(), started(a));
        a.findViewById(R.id.app_zx).performClick();
        assertTrue(loaded(a).endsWith("/h5app/infomation.jsp"));
        assertEquals(R.mipmap.zx_light, icon(a, R.id.iv_zx));
        assertEquals(R.mipmap.app_index, icon(a, R.id.iv_index));
        a.findViewById(R.id.app_qz).performClick();
        assertTrue(loaded(a).endsWith("/h5app/quanzi.jsp"));
        assertEquals(R.mipmap.qz_light, icon(a, R.id.iv_qz));
        // With no session cookie the My tab opens LoginActivity; once a cookie is set the same tap
        // loads the My page.
        a.findViewById(R.id.app_my).performClick();
        assertEquals(LoginActivity.class.getName(), started(a));
        ConstantsApp.responseCookie = "JSESSIONID=abc";
        a.findViewById(R.id.app_my).performClick();
        assertTrue(loaded(a).endsWith("/h5app/my.jsp"));
        assertEquals(R.mipmap.my_light, icon(a, R.id.iv_my));
        a.findViewById(R.id.app_fabu).performClick();
        assertTrue(loaded(a).endsWith("/h5app/release_type.jsp"));
    }

    @Test
    public void pageUrlsOpenLoginHomeLogoutPhoneAppsOrTheShell() {
        WebsiteActivity a = open(PAGE, "1");
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        // shouldInterceptRequest is called directly with the URL a page would request; the login
        // page URL starts LoginActivity and finishes this screen.
        client.shouldInterceptRequest(web(a), "http://portal.example//h5app/login.jsp");
        assertEquals(LoginActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());

        a = open(PAGE, "1");
        shadowOf(web(a)).getWebViewClient().shouldInterceptRequest(web(a), "http://portal.example//h5app/index.jsp");
        assertEquals(MainActivity.class.getName(), started(a));

        ConstantsApp.responseCookie = "JSESSIONID=abc";
        a = open(PAGE, "1");
        // The logout URL clears the cookie in memory and empties the preferences file before going
        // to MainActivity.
        shadowOf(web(a)).getWebViewClient().shouldInterceptRequest(web(a), "http://portal.example//h5app/login/h5logout.shtml");
        assertEquals(MainActivity.class.getName(), started(a));
        assertNull(ConstantsApp.responseCookie);
        assertTrue(a.getSharedPreferences("bradeno_app", Context.MODE_PRIVATE).getAll().isEmpty());

        a = open(PAGE, "1");
        client = shadowOf(web(a)).getWebViewClient();
        // tel and mailto links are handed to the phone with ACTION_VIEW, and the client reports
        // them as handled.
        assertTrue(client.shouldOverrideUrlLoading(web(a), "tel:10086"));
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
        client.shouldOverrideUrlLoading(web(a), "mailto:shop@example.com");
        assertEquals("mailto", nextStarted(a).getData().getScheme());
        // A portal page loads in the WebView and starts no activity, hence the null next intent.
        client.shouldOverrideUrlLoading(web(a), "http://portal.example//h5app/other.jsp");
        assertTrue(loaded(a).endsWith("/h5app/other.jsp"));
        assertNull(nextStarted(a));
        client.shouldOverrideUrlLoading(web(a), TransferDataURL.HELP_LIST);
        assertEquals(TransferDataURL.HELP_LIST, loaded(a));
        // A host outside the portal leaves the last loaded URL unchanged and is opened with a view
        // intent instead.
        client.shouldOverrideUrlLoading(web(a), "http://outside.example/page");
        assertEquals(TransferDataURL.HELP_LIST, loaded(a));
        assertEquals(Uri.parse("http://outside.example/page"), nextStarted(a).getData());
    }

    @Test
    public void bridgeLogsOutSharesTogglesTheMenuAndGoesBack() {
        ConstantsApp.responseCookie = "JSESSIONID=abc";
        WebsiteActivity a = open(PAGE, "1");
        // The object registered as "bradeno" is the activity itself, so the page's bridge methods
        // can be called on it directly.
        WebsiteActivity bridge = (WebsiteActivity) shadowOf(web(a)).getJavascriptInterface("bradeno");
        bridge.hideBottomMenu();
        assertEquals(View.GONE, menu(a));
        bridge.showBottomMenu();
        assertEquals(View.VISIBLE, menu(a));
        bridge.shareInfo("标题", "描述", "http://img.example/1.png", "http://portal.example/p/1");
        Intent share = nextStarted(a);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("yes", share.getStringExtra("h5Share"));
        assertEquals("标题", share.getStringExtra("title"));
        assertEquals("描述", share.getStringExtra("desc"));
        assertEquals("http://img.example/1.png", share.getStringExtra("imgURL"));
        assertEquals("http://portal.example/p/1", share.getStringExtra("url"));
        shadowOf(web(a)).setCanGoBack(true);
        // goBackPage steps back in WebView history when it can, and finishes the activity when it
        // cannot.
        bridge.goBackPage();
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        shadowOf(web(a)).setCanGoBack(false);
        bridge.goBackPage();
        assertTrue(a.isFinishing());
        bridge.loginOut();
        assertNull(ConstantsApp.responseCookie);
        assertEquals(MainActivity.class.getName(), started(a));
    }

    @Test
    public void backKeyReturnsToThePreviousPageAndItsTabOrCloses() {
        WebsiteActivity a = open(PAGE, "1");
        ShadowWebView shadow = shadowOf(web(a));
        a.findViewById(R.id.app_zx).performClick();
        // Each tab's URL is pushed into the shadow history so the WebView reports a page to go
        // back to.
        shadow.pushEntryToHistory(loaded(a));
        a.findViewById(R.id.app_qz).performClick();
        shadow.pushEntryToHistory(loaded(a));
        assertEquals(R.mipmap.qz_light, icon(a, R.id.iv_qz));
        // Back goes one page back and restores that page's tab, lighting the zx icon and dimming
        // qz.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(R.mipmap.zx_light, icon(a, R.id.iv_zx));
        assertEquals(R.mipmap.qz, icon(a, R.id.iv_qz));

        a = open(PAGE, "1");
        // With no history, back finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageErrorGoesHomeWithoutNetworkElseShowsThe404Page() {
        WebsiteActivity a = open(PAGE, "1");
        // A load error while a network is present loads the 404 page, built from mainURL plus
        // HTML_404.
        shadowOf(web(a)).getWebViewClient().onReceivedError(web(a), -2, "offline", PAGE);
        String help = TransferDataURL.mainURL + TransferDataURL.HTML_404;
        assertEquals(help, loaded(a));
        web(a).loadUrl(PAGE);
        // An error reported for the 404 page itself does not load the 404 page again, so the last
        // URL stays PAGE.
        shadowOf(web(a)).getWebViewClient().onReceivedError(web(a), -2, "no server", help);
        assertEquals(PAGE, loaded(a));
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without an active network the same error sends the user to MainActivity instead.
        shadowOf(web(a)).getWebViewClient().onReceivedError(web(a), -2, "offline", PAGE);
        assertEquals(MainActivity.class.getName(), started(a));
    }

    @Test
    public void longPressOnAnImageSavesItAfterConfirm() throws Exception {
        WebsiteActivity a = open(PAGE, "1");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The saved file must hold exactly these bytes, so the base64 payload of the data URL is
        // written out unchanged after decoding.
        String dataUrl = "data:image/png;base64," + Base64.getEncoder().encodeToString(image);
        shadowOf(web(a)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, dataUrl));
        // For an image hit the long-click listener returns true, consuming the press, and shows a
        // confirm dialog.
        assertTrue(shadowOf(web(a)).getOnLongClickListener().onLongClick(web(a)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("保存成功");
        // Only plain files directly in the cache folder are counted; exactly one must exist and
        // match the original bytes.
        File[] saved = Util.getCacheFile(null).listFiles(File::isFile);
        assertEquals(1, saved.length);
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));

        // With an http image URL the same confirm ends in the failure toast.
        shadowOf(web(a)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://img.example/1.png"));
        shadowOf(web(a)).getOnLongClickListener().onLongClick(web(a));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("保存失败");
    }

    @Test
    public void fileFieldGetsThePickedImagesOrNothingOnCancel() {
        ActivityController<WebsiteActivity> controller = Robolectric.buildActivity(WebsiteActivity.class,
                intent(WebsiteActivity.class).putExtra("path", PAGE)).setup();
        WebsiteActivity a = controller.get();
        // A one-element array lets the lambda store the value the activity passes back.
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> got[0] = value;
        Uri one = Uri.parse("content://media/external/images/media/1");
        Uri two = Uri.parse("content://media/external/images/media/2");

        shadowOf(web(a)).getWebChromeClient().onShowFileChooser(web(a), callback, null);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // One picked image arrives as the intent data and reaches the callback as a one-element
        // array.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[] {one}, got[0]);

        shadowOf(web(a)).getWebChromeClient().onShowFileChooser(web(a), callback, null);
        chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent many = new Intent();
        // Several images arrive as ClipData items and are passed on in their original order.
        ClipData clip = ClipData.newRawUri("", one);
        clip.addItem(new ClipData.Item(two));
        many.setClipData(clip);
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, many);
        assertArrayEquals(new Uri[] {one, two}, got[0]);

        // got is first set to a non-null empty array, so the null check below proves the callback
        // received null on cancel.
        got[0] = new Uri[0];
        shadowOf(web(a)).getWebChromeClient().onShowFileChooser(web(a), callback, null);
        chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // The pause and resume run after the cancel, and the callback must still end up holding
        // null.
        controller.pause().resume();
        assertNull(got[0]);
    }

    @Test
    public void alertAndConfirmShowAsDialogsAndAnswerThePage() {
        WebsiteActivity a = open(PAGE, "1");
        boolean[] confirmed = new boolean[1];
        // The JsResult receiver records whether the page's result was confirmed, and the alert's
        // OK must confirm it.
        JsResult alert = new JsResult(r -> confirmed[0] = r.getResult());
        shadowOf(web(a)).getWebChromeClient().onJsAlert(web(a), PAGE, "已保存", alert);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已保存", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        JsResult confirm = new JsResult(r -> { });
        shadowOf(web(a)).getWebChromeClient().onJsConfirm(web(a), PAGE, "确定退出吗？", confirm);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出吗？", shadowOf(dialog).getMessage().toString());
        // The neutral button on the confirm dialog cancels the result rather than confirming it.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(confirm).wasCancelled());
    }
}
