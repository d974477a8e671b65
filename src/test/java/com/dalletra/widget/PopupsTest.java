/*
 * Runs the photo, image-pager, auto-scroll and calendar widgets on Robolectric activities and
 * checks the intents, toasts, dialogs and page positions they produce. Pops that animate out are
 * settled with afterAnimation before their effects are read. The image-saving test serves files
 * from a local HttpServer and polls toasts with Wait.until, since saving finishes away from the
 * test's own steps. For the camera test, MediaScanner is registered under the media authority and
 * records the argument it receives.
 */
package com.dalletra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvonix.xhb.lib.util.UtilFile;
import com.dalletra.qwidgetlid.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import testing.Wait;

/** PhotoDialog, ViewPagerImagePopup, AutoScroll and CalendarPop. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    /** The system's media scanner, which Android asks to turn the camera's file URI into a content URI. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Static, so the test can read it after PhotoDialog's call returns; it holds the last
         * argument received.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the argument and answers with a fixed content URI under EXTRA_STREAM.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created; the other operations below return
            // null or 0 and do nothing.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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

    private static void afterAnimation() {
        // 400 ms of main-looper time let the pop's close animation, and any action held back
        // behind it, run before the test reads results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void photoDialogStartsCameraOrGalleryOrCancels() {
        // Registers MediaScanner under MediaStore.AUTHORITY, so calls to the media provider reach
        // it.
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaScanner.class).create(media);
        // Mounted storage gives getSDPath a folder for the photo file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        View anchor = activity.getWindow().getDecorView();
        // The two numbers are request codes; the camera intent carries the second one, 0x202.
        PhotoDialog camera = new PhotoDialog(activity, 0x201, 0x202);
        camera.show(anchor);
        assertTrue(camera.isShowing());
        camera.btn_camera.performClick();
        afterAnimation();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(0x202, capture.requestCode);
        // fileName is a static field set when the camera starts: digits followed by .jpg, and its
        // SD path is what reached MediaScanner.
        assertTrue(PhotoDialog.fileName.matches("\\d+\\.jpg"));
        assertEquals(UtilFile.getSDPath(PhotoDialog.fileName), MediaScanner.scanned);
        assertFalse(camera.isShowing());

        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // Built on a fragment, so the support library packs a fragment index above the low 16 bits
        // of the request code; masking with 0xffff recovers REQ_CODE_PHOTO.
        PhotoDialog gallery = new PhotoDialog(fragment, 1);
        gallery.show(anchor);
        gallery.btn_photo.performClick();
        afterAnimation();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(PhotoDialog.REQ_CODE_PHOTO, pick.requestCode & 0xffff);
        assertTrue(pick.requestCode > 0xffff);

        List<String> cancelled = new ArrayList<>();
        PhotoDialog cancel = new PhotoDialog(activity);
        cancel.setCanecelListener(() -> cancelled.add("cancel"));
        cancel.show(anchor);
        // The cancel button calls the listener once and closes the pop.
        cancel.cancel.performClick();
        afterAnimation();
        assertEquals(Arrays.asList("cancel"), cancelled);
        assertFalse(cancel.isShowing());
    }

    @Test
    public void imagePagerCountsAndDeletes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A mutable copy, because deleting in the pop removes entries from this same list.
        List<String> urls = new ArrayList<>(Arrays.asList("/sd/a.jpg", "/sd/b.jpg", "/sd/c.jpg"));
        List<Integer> told = new ArrayList<>();
        // Opened on index 1 of three, so the counter reads "(2/3)"; the listener receives the list
        // after each deletion, recorded here by its size.
        ViewPagerImagePopup pop = new ViewPagerImagePopup(activity, urls, 1, true, left -> told.add(left.size()));
        pop.show(activity.getWindow().getDecorView());
        assertTrue(pop.isShowing());
        assertEquals("(2/3)", pop.tv_count.getText().toString());

        // Deleting "/sd/b.jpg" leaves two entries, and the counter shows the page now at index 1
        // as "(2/2)".
        pop.tv_del.performClick();
        assertEquals(Arrays.asList("/sd/a.jpg", "/sd/c.jpg"), urls);
        assertEquals("(2/2)", pop.tv_count.getText().toString());
        pop.tv_del.performClick();
        // The third delete empties the list; the listener sees size 0 and the pop closes.
        pop.tv_del.performClick();
        assertEquals(Arrays.asList(2, 1, 0), told);
        assertFalse(pop.isShowing());

        List<String> one = new ArrayList<>(Arrays.asList("/sd/a.jpg"));
        ViewPagerImagePopup alone = new ViewPagerImagePopup(activity, one, 0, true, null);
        // The pop is never shown here; a second delete on the emptied list leaves it empty and
        // does not throw.
        alone.tv_del.performClick();
        alone.tv_del.performClick();
        assertTrue(one.isEmpty());
    }

    @Test
    public void longPressInViewModeSavesTheImage() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/img/p.jpg");
            // Only /img/p.jpg answers 200 with the five bytes "image"; any other path gets 404
            // and, with length -1, no body. The query string is not part of getPath, so "?size=2"
            // still matches.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? 5 : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(found ? "image".getBytes() : new byte[0]);
            }
        });
        server.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Activity activity = Robolectric.setupActivity(Activity.class);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            for (String path : new String[]{"/img/p.jpg?size=2", "/img/missing.jpg"}) {
                // Waits for a toast whose text starts with "保存", because the save finishes after
                // the long press returns.
                longPressAndSave(activity, base + path);
                Wait.until(() -> ShadowToast.getLatestToast() != null
                        && ((TextView) ShadowToast.getLatestToast().getView()).getText().toString().startsWith("保存"));
                String text = ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
                if (path.startsWith("/img/p")) {
                    // On success the toast reads "保存成功" followed by the saved path, which lies in
                    // the wz folder of external storage and holds the served bytes.
                    File saved = new File(text.substring("保存成功".length()));
                    assertEquals(new File(Environment.getExternalStorageDirectory(), "wz"), saved.getParentFile());
                    assertEquals("image", new String(Files.readAllBytes(saved.toPath())));
                } else {
                    assertEquals("保存失败", text);
                }
                // Clears the toasts, so the next pass waits for its own toast instead of this one.
                ShadowToast.reset();
            }
            // With storage removed, the save stops with the "SD卡不可用" toast and the loading dialog
            // is closed.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            Dialog loading = longPressAndSave(activity, base + "/img/p.jpg");
            Wait.until(() -> "SD卡不可用".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading.isShowing());
        } finally {
            server.stop(0);
        }
    }

    /** Long-presses the view-mode page of url, taps "保存图片" and returns the loading dialog. */
    private static Dialog longPressAndSave(Activity activity, String url) {
        ViewPagerImagePopup pop = new ViewPagerImagePopup(activity, Arrays.asList(url), 0);
        // This constructor takes no delete flag and opens in view mode, where the delete button is
        // GONE.
        assertEquals(View.GONE, pop.tv_del.getVisibility());
        // Builds page 0 into a throwaway container, so its touch handling can be driven directly.
        View page = (View) pop.samplePagerAdapter.instantiateItem(new FrameLayout(activity), 0);
        // A press with no release; idling for a second passes the long-press timeout, which opens
        // the menu dialog.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tap opens a newer dialog, so the next lookup returns that one rather than the menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout4_id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void autoScrollSlidesOnByItselfUntilCancelled() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewPager pager = new ViewPager(activity);
        // Three plain views; AutoScroll takes the pager and this adapter together.
        PagerAdapter pages = new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(activity);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        AutoScroll scroll = new AutoScroll(pager, pages);
        List<Integer> selected = new ArrayList<>();
        scroll.setAutoScrollListener(new AutoScroll.AutoScrollListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        scroll.startPlay();
        // Starting does not move the pager at once: after idling it is still on page 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        // Four seconds later it has advanced one page; after cancelSliding, ten more seconds leave
        // it there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager.getCurrentItem());
        scroll.cancelSliding();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, pager.getCurrentItem());
        // Over the whole run the listener reports positions 2, 0 and 1, in that order.
        assertEquals(Arrays.asList(2, 0, 1), selected);
    }

    @Test
    public void calendarOpensOnTheCurrentMonth() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CalendarPop pop = new CalendarPop();
        // CalendarPop is added as a fragment, and show puts a CaldroidFragment in its child
        // fragment manager under the tag "dialog".
        activity.getSupportFragmentManager().beginTransaction().add(pop, "pop").commitNow();
        pop.show();
        shadowOf(Looper.getMainLooper()).idle();

        CaldroidFragment calendar = (CaldroidFragment) pop.getChildFragmentManager().findFragmentByTag("dialog");
        Calendar now = Calendar.getInstance();
        // Caldroid counts months from 1 to 12, so Calendar's zero-based month is raised by one.
        assertEquals(now.get(Calendar.MONTH) + 1, calendar.getArguments().getInt(CaldroidFragment.MONTH));
        assertEquals(now.get(Calendar.YEAR), calendar.getArguments().getInt(CaldroidFragment.YEAR));
        // The calendar's own dialog is showing after the main looper has been idled.
        assertTrue(calendar.getDialog().isShowing());
    }
}
