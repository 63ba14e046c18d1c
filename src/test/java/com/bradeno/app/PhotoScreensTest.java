/*
 * Exercises the picture screens. ZzscActivity picks or takes a photo and shows it.
 * PhotoBrowseActivity pages through images, zooms them with two-finger gestures, and saves or
 * deletes them. Real PNG files are written with ImageIO into the app cache so the screens decode
 * actual pixels, and MediaProvider answers each media store query with whichever file the test
 * last named. browse fills the shared Bimp lists in step with the intent data, since deletion is
 * checked against both lists.
 */
package com.bradeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradeno.app.common.Bimp;
import com.bradeno.app.common.PhotoItem;
import com.bradeno.app.common.Util;
import com.bradeno.app.vo.ImagePO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class PhotoScreensTest extends ShopTest {

    /** The phone's media store: answers the _data query with the file of the picture. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by the test before each result is delivered; every query returns this one path in
         * the _data column, whatever the URI or selection.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Any insert returns the given URI with id 1 appended, so callers always get a usable
            // content URI.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a black RGB PNG of exactly the given size into the app's "test" cache folder and
     * returns its path.
     */
    private static String image(String name, int width, int height) throws Exception {
        File file = new File(Util.getCacheFile("test"), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @Test
    public void qualificationUploadPicksOrTakesAPictureAndShowsItScaledDown() throws Exception {
        ZzscActivity a = start(ZzscActivity.class, intent(ZzscActivity.class));
        Spinner spinner = a.findViewById(R.id.Spinner01);
        // The spinner offers four kinds, and the fourth entry is the qualification certificate.
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals("资质证书", spinner.getAdapter().getItem(3));

        a.findViewById(R.id.pickPhoto).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The provider is registered under the media store authority here, so the media URI
        // delivered below resolves to MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.path = image("licence.png", 4100, 300);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.zz_pic)).getDrawable()).getBitmap();
        // 1025 by 75 is exactly a quarter of 4100 by 300 on each side, so the large picture is
        // shrunk by one whole factor that keeps its aspect ratio.
        assertEquals(1025, shown.getWidth());
        assertEquals(75, shown.getHeight());
        // A document URI that MediaProvider does not own is delivered too; the test only needs the
        // screen to take it without throwing.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs.example/document/1")));

        // Taking a photo needs mounted external storage; the unmounted case further down shows a
        // toast instead of starting the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(R.id.takePhoto).performClick();
        Intent take = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        assertTrue(take.getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null);
        MediaProvider.path = image("camera.png", 1000, 800);
        shadowOf(a).receiveResult(take, Activity.RESULT_OK, null);
        shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.zz_pic)).getDrawable()).getBitmap();
        // The 1000-wide camera picture is shown at full width, so a picture of that size is not
        // scaled down.
        assertEquals(1000, shown.getWidth());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        a.findViewById(R.id.takePhoto).performClick();
        assertEquals("内存卡不存在!", ShadowToast.getTextOfLatestToast());
    }

    private static Intent browse(int count, int currentIndex) throws Exception {
        ArrayList<ImagePO> data = new ArrayList<>();
        // Both lists are cleared and then given the same PhotoItem for each image, keeping them
        // the same length and order as the intent's data.
        Bimp.tempSelectBitmap.clear();
        Bimp.tempSaveBitmap.clear();
        for (int i = 0; i < count; i++) {
            ImagePO po = new ImagePO();
            // Each image is 100 plus its index wide, so the widths helper can tell the pages
            // apart.
            po.i_url = image("p" + i + ".png", 100 + i, 50);
            data.add(po);
            PhotoItem item = new PhotoItem();
            Bimp.tempSelectBitmap.add(item);
            Bimp.tempSaveBitmap.add(item);
        }
        return intent(PhotoBrowseActivity.class).putExtra("data", data).putExtra("currentIndex", currentIndex);
    }

    private static String counter(Activity a) {
        return text(a, R.id.tv_photo_num);
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.viewpager_photobrowse);
    }

    private static TouchImageView page(Activity a, int child) {
        return (TouchImageView) pager(a).getChildAt(child);
    }

    /** The widths of the images the pages show, in order; "-" for a page still loading. */
    private static String widths(Activity a) {
        // A TreeSet sorts the strings and drops duplicates, so the result lists distinct widths in
        // text order; three loaded pages of 100, 101 and 102 give 100,101,102.
        java.util.TreeSet<String> widths = new java.util.TreeSet<>();
        for (int i = 0; i < pager(a).getChildCount(); i++) {
            widths.add(page(a, i).getDrawable() == null ? "-" : "" + page(a, i).getDrawable().getIntrinsicWidth());
        }
        return String.join(",", widths);
    }

    /**
     * Sends a two-finger pinch centred at x 500: a first finger down, then the second pointer
     * down, then ten moves 20 ms apart, with the fingers spread evenly from fromSpan to toSpan.
     * For 100 to 900 the half-span goes 50, 90, 130 up to 450.
     */
    private static void pinch(TouchImageView view, float fromSpan, float toSpan) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        for (int step = 0; step <= 10; step++) {
            float half = (fromSpan + (toSpan - fromSpan) * step / 10) / 2;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = 500 - half;
            coords[1].x = 500 + half;
            coords[0].y = coords[1].y = 500;
            // At step 0, pointer index 1 is shifted into the action to mark the second finger
            // going down; every later step is a plain move of both pointers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (step == 0) {
                // A single-pointer down is sent first so the view sees a normal gesture start
                // before the second finger arrives.
                view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            view.onTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /**
     * Reads the X scale entry of the image matrix, which the tests use as the current zoom level.
     */
    private static float zoom(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void browserOpensAtTheIndexShowsEachImageAndZoomsWithinBounds() throws Exception {
        PhotoBrowseActivity a = start(PhotoBrowseActivity.class, browse(3, 2));
        // currentIndex 2 opens on pager item 1, so the extra counts from one and the counter shows
        // 2/3.
        assertEquals(1, pager(a).getCurrentItem());
        assertEquals("2/3", counter(a));
        // Images load off the main thread, so the test waits until all three pages have drawables.
        waitFor(() -> widths(a).equals("100,101,102"));
        pager(a).setCurrentItem(2);
        assertEquals("3/3", counter(a));
        TouchImageView view = page(a, 0);
        // Mapping the drawable bounds through the image matrix gives the on-screen rectangle,
        // which must fill the view width and be centred vertically.
        RectF shown = new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(shown);
        assertEquals(view.getWidth(), shown.width(), 0.5f);
        assertEquals(view.getHeight() / 2f, shown.centerY(), 0.5f);
        float fit = zoom(view);
        pinch(view, 100, 900);
        // A 100 to 900 pinch spreads the fingers ninefold, yet the zoom stops at four times the
        // fit scale.
        assertEquals(4f * fit, zoom(view), 0.001f);
        // While zoomed, the view asks the pager not to intercept touches, so drags pan the image
        // instead of turning the page.
        assertTrue(shadowOf(pager(a)).getDisallowInterceptTouchEvent());
        // Two shrinking pinches bring the zoom back to the fit scale and no lower.
        pinch(view, 900, 100);
        pinch(view, 900, 100);
        assertEquals(fit, zoom(view), 0.001f);
    }

    @Test
    public void deleteRemovesTheImageAndClosesWhenNoneIsLeft() throws Exception {
        // photo_type 2 turns the button into delete, and browse(4, 3) opens on the third of four
        // images.
        PhotoBrowseActivity a = start(PhotoBrowseActivity.class, browse(4, 3).putExtra("photo_type", 2));
        PhotoItem third = Bimp.tempSelectBitmap.get(2);
        TextView button = a.findViewById(R.id.tv_opbutton);
        assertEquals("删 除", button.getText().toString());
        button.performClick();
        // Deleting the third of four leaves three and shows the image that moved into its place,
        // as 3/3 on item 2.
        waitFor(() -> counter(a).equals("3/3"));
        assertEquals(2, pager(a).getCurrentItem());
        assertEquals(3, pager(a).getAdapter().getCount());
        assertEquals(3, Bimp.tempSelectBitmap.size());
        // The removed PhotoItem must leave both Bimp lists, not only the selection.
        assertTrue(!Bimp.tempSelectBitmap.contains(third) && !Bimp.tempSaveBitmap.contains(third));

        button.performClick();
        waitFor(() -> counter(a).equals("2/2"));
        // Deleting the last of three moves back to the new last page, item 1 of two.
        assertEquals(1, pager(a).getCurrentItem());
        button.performClick();
        waitFor(() -> counter(a).equals("1/1"));
        button.performClick();
        waitFor(a::isFinishing);
        // Deleting the final image closes the screen with RESULT_OK, the same result goBack gives
        // in delete mode below.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        PhotoBrowseActivity b = start(PhotoBrowseActivity.class, browse(2, 1).putExtra("photo_type", 2));
        b.goBack(null);
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
    }

    @Test
    public void saveIsTheDefaultAndWritesTheImage() throws Exception {
        // Without photo_type the button saves rather than deletes.
        PhotoBrowseActivity a = start(PhotoBrowseActivity.class, browse(2, 1));
        waitFor(() -> widths(a).equals("100,101"));
        TextView button = a.findViewById(R.id.tv_opbutton);
        assertEquals("保 存", button.getText().toString());
        button.performClick();
        waitForToast("图片保存成功！");
        // Saving writes exactly one file into the activity's cacheDir.
        assertEquals(1, a.cacheDir.listFiles().length);
        a.goBack(null);
        assertTrue(a.isFinishing());
    }
}
