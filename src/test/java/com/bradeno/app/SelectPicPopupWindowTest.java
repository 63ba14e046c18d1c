/*
 * Tests the filter screen that collects a price range, a product type and a production area and
 * returns them as the activity result. The screen loads its area list from the shop server's
 * list_sp_area/all path, so open waits until the fifth type button has a click listener, which the
 * test takes as the sign the load finished. Each type button fills appendProductArea with rows of
 * area chips. rows prints them with commas between chips and a bar between rows, and background
 * reads which drawable a view was given, to tell highlighted from plain.
 */
package com.bradeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import shop.ShopServer;

public class SelectPicPopupWindowTest extends ShopTest {

    private static SelectPicPopupWindow open() {
        SelectPicPopupWindow a = start(SelectPicPopupWindow.class, intent(SelectPicPopupWindow.class));
        waitFor(() -> a.findViewById(R.id.proType5).hasOnClickListeners());
        return a;
    }

    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static TextView chip(Activity a, int row, int index) {
        LinearLayout area = a.findViewById(R.id.appendProductArea);
        return (TextView) ((LinearLayout) area.getChildAt(row)).getChildAt(index);
    }

    private static String rows(Activity a) {
        LinearLayout area = a.findViewById(R.id.appendProductArea);
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < area.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) area.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                // The first chip of the first row gets no separator, the first chip of a later row
                // gets a bar, and every other chip a comma, so five areas print as a,b,c|d,e.
                sb.append(i == 0 ? (r == 0 ? "" : "|") : ",").append(((TextView) row.getChildAt(i)).getText());
            }
        }
        return sb.toString();
    }

    @Test
    public void typeButtonsShowTheirAreasThreeToARow() {
        SelectPicPopupWindow a = open();
        assertTrue(shop.requests.contains("/h5app/index/list_sp_area/all"));
        a.findViewById(R.id.proType1).performClick();
        assertEquals(R.drawable.border_qur_light, background(a.findViewById(R.id.proType1)));
        // The five areas of type 1 split three to a row.
        assertEquals("新疆,河北,云南|山东,辽宁", rows(a));
        a.findViewById(R.id.proType4).performClick();
        assertEquals("内蒙古,甘肃,黑龙江", rows(a));
        // Choosing another type returns the first button to the plain border, so only one type is
        // highlighted at a time.
        assertEquals(R.drawable.border_qur, background(a.findViewById(R.id.proType1)));
        assertEquals(R.drawable.border_qur_light, background(a.findViewById(R.id.proType4)));
    }

    @Test
    public void aChipIsChosenAloneAndResetClearsEverything() {
        SelectPicPopupWindow a = open();
        a.findViewById(R.id.proType1).performClick();
        chip(a, 0, 1).performClick();
        chip(a, 1, 1).performClick();
        // Choosing a chip in the second row clears the one chosen in the first, so a single chip
        // is chosen across all rows.
        assertEquals(R.drawable.border_qur, background(chip(a, 0, 1)));
        assertEquals(R.drawable.border_qur_light, background(chip(a, 1, 1)));
        ((EditText) a.findViewById(R.id.startPrice)).setText("10");
        ((EditText) a.findViewById(R.id.productAreaET)).setText("河南");
        // Reset empties both text fields and unhighlights the chosen chip and the chosen type.
        a.findViewById(R.id.resetCondition).performClick();
        assertEquals("", text(a, R.id.startPrice));
        assertEquals("", text(a, R.id.productAreaET));
        assertEquals(R.drawable.border_qur, background(chip(a, 1, 1)));
        assertEquals(R.drawable.border_qur, background(a.findViewById(R.id.proType1)));
        a.findViewById(R.id.confirmCondition).performClick();
        // After reset no area is chosen, so the result carries no s_area extra at all.
        assertFalse(shadowOf(a).getResultIntent().hasExtra("s_area"));
    }

    @Test
    public void aShortListStillKeepsThreeToARowAndAChipTapHighlightsItAlone() throws Exception {
        // A second server on a free port serves a file with only two areas; the property is
        // restored and that server stopped in finally, before the asserts run.
        ShopServer twoAreas = new ShopServer(0, "src/test/resources/two_areas.data");
        System.setProperty("server", "http://127.0.0.1:" + twoAreas.port());
        SelectPicPopupWindow a;
        try {
            a = open();
        } finally {
            System.setProperty("server", "http://127.0.0.1:" + shop.port());
            twoAreas.stop();
        }
        a.findViewById(R.id.proType1).performClick();
        // Two areas fill a single row, with no empty chips added.
        assertEquals("新疆,河北", rows(a));
        chip(a, 0, 0).performClick();
        chip(a, 0, 1).performClick();
        assertEquals(R.drawable.border_qur, background(chip(a, 0, 0)));
        assertEquals(R.drawable.border_qur_light, background(chip(a, 0, 1)));
    }

    @Test
    public void confirmReturnsPricesTypeAndTheTypedOrChosenArea() {
        SelectPicPopupWindow a = open();
        a.findViewById(R.id.proType2).performClick();
        chip(a, 0, 1).performClick();
        ((EditText) a.findViewById(R.id.startPrice)).setText("10");
        ((EditText) a.findViewById(R.id.endPrice)).setText("30");
        a.findViewById(R.id.confirmCondition).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The chosen chip's text comes back as a CharSequence extra, hence getCharSequenceExtra,
        // while prices and type are strings.
        assertEquals("10|30|2|福建", result.getStringExtra("startPrice") + "|" + result.getStringExtra("endPrice")
                + "|" + result.getStringExtra("s_type") + "|" + result.getCharSequenceExtra("s_area"));
        assertTrue(a.isFinishing());

        a = open();
        a.findViewById(R.id.proType2).performClick();
        chip(a, 0, 0).performClick();
        ((EditText) a.findViewById(R.id.productAreaET)).setText("河南");
        a.findViewById(R.id.confirmCondition).performClick();
        assertEquals("河南", shadowOf(a).getResultIntent().getStringExtra("s_area"));
    }

    @Test
    public void tapOutsideClosesAndAFailedLoadShowsNoAreas() {
        SelectPicPopupWindow a = open();
        a.findViewById(R.id.clickCloseLL).performClick();
        assertTrue(a.isFinishing());

        // Port 1 makes the area load fail, yet the screen still opens, and type 1 then shows no
        // chips.
        System.setProperty("server", "http://127.0.0.1:1");
        try {
            a = open();
        } finally {
            System.setProperty("server", "http://127.0.0.1:" + shop.port());
        }
        a.findViewById(R.id.proType1).performClick();
        assertEquals("", rows(a));
        a.findViewById(R.id.confirmCondition).performClick();
        // The type is still returned with no areas loaded, and s_area is absent.
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("s_type"));
        assertNull(shadowOf(a).getResultIntent().getStringExtra("s_area"));
    }
}
