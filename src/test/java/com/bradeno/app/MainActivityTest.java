/*
 * Checks MainActivity as the launcher: without extras it opens WebsiteActivity on the home path
 * with menu index 1 and finishes, while isTuryLogin set to yes opens LoginActivity instead; also
 * checks that the login screen comes up without its views when there is no network.
 */
package com.bradeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bradeno.app.common.TransferDataURL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ShopTest {

    @Test
    public void launcherOpensHomePageOrLoginAfterPasswordChange() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        Intent home = nextStarted(main);
        assertEquals(WebsiteActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(TransferDataURL.APP_INDEX, home.getStringExtra("path"));
        assertEquals("1", home.getStringExtra("menuIndex"));
        assertTrue(main.isFinishing());

        main = start(MainActivity.class, intent(MainActivity.class).putExtra("isTuryLogin", "yes"));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void screensSetThemselvesUpOnlyWithANetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the login screen comes up without its layout, so the login button
        // is missing and findViewById returns null.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(start(LoginActivity.class, intent(LoginActivity.class)).findViewById(R.id.loginSys));
    }
}
