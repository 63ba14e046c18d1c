/*
 * Robolectric tests for the about screen and the share screen it opens. They start activities
 * through ShopTest helpers, click rows and inspect the next intent each activity started. They
 * check the version text, the help and statement targets, the store-rating fallback and the text
 * ShareActivity puts into the chooser.
 */
package com.bradeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bradeno.app.common.ConstantsApp;
import com.bradeno.app.common.TransferDataURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AboutusActivityTest extends ShopTest {

    @Test
    public void showsTheVersionAndOpensHelpAndStatement() {
        // intent builds a launch intent and start returns the created activity; nextStarted yields
        // the next intent that activity started, or null when there is none.
        AboutusActivity a = start(AboutusActivity.class, intent(AboutusActivity.class));
        assertEquals("For Android V1.0.0", text(a, R.id.version_com));
        a.findViewById(R.id.rl_helpCenter).performClick();
        Intent help = nextStarted(a);
        assertEquals(WebsiteActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(TransferDataURL.HELP_LIST, help.getStringExtra("path"));
        a.findViewById(R.id.rl_statement).performClick();
        Intent statement = nextStarted(a);
        assertEquals(StatementActivity.class.getName(), statement.getComponent().getClassName());
        // Launching the captured intent checks that the statement page shows the statement text
        // rather than TipsActivity's default.
        StatementActivity s = start(StatementActivity.class, statement);
        assertEquals(a.getString(R.string.statement_text), text(s, R.id.page_text));
    }

    @Test
    public void rateOpensTheStoreWhenThereIsOne() {
        AboutusActivity a = start(AboutusActivity.class, intent(AboutusActivity.class));
        a.findViewById(R.id.rl_score).performClick();
        // With no app able to handle the market link, rating shows a toast and starts nothing.
        assertEquals("未检测到您安装的应用商城有本应用软件！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.example";
        store.activityInfo.name = "store.example.Details";
        // Registering a resolver for the market intent makes the store appear installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bradeno.app")), store);
        a.findViewById(R.id.rl_score).performClick();
        assertEquals("market://details?id=com.bradeno.app", nextStarted(a).getDataString());
        // Exactly one intent is started.
        assertNull(nextStarted(a));
    }

    @Test
    public void shareOpensTheShareSheetForThePageOrTheApp() {
        AboutusActivity a = start(AboutusActivity.class, intent(AboutusActivity.class));
        a.findViewById(R.id.about_share).performClick();
        Intent own = nextStarted(a);
        // The about page shares the app itself, so h5Share is absent.
        assertNull(own.getStringExtra("h5Share"));
        Intent send = sheet(start(ShareActivity.class, own));
        assertEquals(ConstantsApp.title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(ConstantsApp.description + "\n" + ConstantsApp.downloadApp, send.getStringExtra(Intent.EXTRA_TEXT));

        send = sheet(start(ShareActivity.class, intent(ShareActivity.class).putExtra("h5Share", "yes")
                .putExtra("title", "新货").putExtra("desc", "新疆核桃").putExtra("url", "http://portal.example/p/1")));
        assertEquals("新货", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("新疆核桃\nhttp://portal.example/p/1", send.getStringExtra(Intent.EXTRA_TEXT));

        send = sheet(start(ShareActivity.class, intent(ShareActivity.class).putExtra("h5Share", "yes")
                .putExtra("title", "新货").putExtra("url", "http://portal.example/p/1")));
        // A missing desc becomes "" through nvl, leaving the separator before the url.
        assertEquals("\nhttp://portal.example/p/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Unwraps the chooser started by a ShareActivity, checks that the activity finished, and
     * returns the inner ACTION_SEND intent.
     */
    private static Intent sheet(ShareActivity share) {
        Intent chooser = nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(share.isFinishing());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
