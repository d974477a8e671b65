/*
 * Feeds small, fixed inputs to the file, resource, number, matcher, intent and exception helpers
 * and asserts exact outputs. The file test works under the app's files and cache folders from
 * AppCurr. It builds a tree with write, then zips it, hashes it and partly deletes it, in that
 * order, since each step uses the files the earlier one left. Read failures come from breaking, an
 * input stream that throws after its tenth byte.
 */
package com.belvonix.xhb.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belvonix.xhb.lib.R;
import com.belvonix.xhb.lib.app.AppCurr;
import com.belvonix.xhb.lib.app.AppException;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** UtilFile, UtilResString, UtilNumber, UtilMatcher, UtilIntent and AppException. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static File write(File file, String text) throws Exception {
        // Creates missing parent folders, so nested paths such as a/one.txt can be written in one
        // call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A stream that breaks after its first ten bytes, as a dropped download does. */
    private static InputStream breaking() {
        return new InputStream() {
            // Counts reads; the first ten return 'x', and every later one throws.
            int n;

            @Override
            public int read() throws IOException {
                if (n++ < 10) return 'x';
                throw new IOException("broken");
            }
        };
    }

    @Test
    public void fileCopyDeleteZipAndMd5() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // All 3000 zero bytes must arrive in the output.
        UtilFile.CopyStream(new ByteArrayInputStream(new byte[3000]), out);
        assertEquals(3000, out.size());
        // CopyStream lets the read failure through as IOException, while write2SDFromInput below
        // returns null on the same failure.
        assertThrows(IOException.class, () -> UtilFile.CopyStream(breaking(), new ByteArrayOutputStream()));
        File cache = AppCurr.getInstance().getCacheDir();
        assertNull(new UtilFile().write2SDFromInput(cache + "/", "part.bin", breaking()));

        File root = UtilFile.getDataDir("notes");
        // getDataDir resolves a name under the app's files folder.
        assertEquals(new File(AppCurr.getInstance().getFilesDir(), "notes").getAbsolutePath(), root.getPath());
        write(new File(root, "a/one.txt"), "abc");
        write(new File(root, "two.txt"), "2");
        File kept = write(new File(root, "keep.txt"), "k");

        File zip = new File(AppCurr.getInstance().getCacheDir(), "notes.zip");
        // Entry names come out relative to root with '/' separators, subfolders included; the list
        // is sorted because zip order is not asserted.
        UtilFile.zip(root.getPath(), zip.getPath());
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        Collections.sort(entries);
        assertEquals(java.util.Arrays.asList("a/one.txt", "keep.txt", "two.txt"), entries);
        // Zipping into a folder that does not exist fails with IOException.
        assertThrows(IOException.class, () -> UtilFile.zip(root.getPath(), new File(cache, "no/notes.zip").getPath()));

        // The hash comes back as 32 lowercase hex digits; a directory gives null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", UtilFile.getFileMD5(new File(root, "a/one.txt")));
        assertEquals(null, UtilFile.getFileMD5(root));
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", UtilFile.getFileMD5(write(new File(root, "27.txt"), "27")));

        // Removes everything under root except keep.txt, including the subfolder a and its file,
        // and returns true.
        assertTrue(UtilFile.deleteDir(root, true, "keep.txt"));
        assertTrue(kept.exists());
        assertFalse(new File(root, "two.txt").exists());
        assertFalse(new File(root, "a").exists());
    }

    @Test
    public void fileNamesAndPaths() {
        // getFileName drops the folders and the extension; getFileName2 keeps only the last
        // extension with its dot, so "y.tar.gz" gives ".gz".
        assertEquals("photo", UtilFile.getFileName("/a/b/photo.png"));
        assertEquals(".gz", UtilFile.getFileName2("x/y.tar.gz"));
        assertEquals("file:///sdcard/a.jpg", UtilFile.getFormatFilePath("/sdcard/a.jpg"));
        assertEquals("file:///sdcard/a.jpg", UtilFile.getFormatFilePath("file:///sdcard/a.jpg"));
        assertEquals("", UtilFile.getFormatFilePath(null));

        // getSDPath appends the name to the external storage folder only while storage reports
        // mounted; otherwise it returns "".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory() + "/wz", UtilFile.getSDPath("wz"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", UtilFile.getSDPath("wz"));
    }

    @Test
    public void resourcesTextAndAssets() throws Exception {
        Context context = AppCurr.getInstance();
        assertEquals(context.getResources().getColor(R.color.warning_color), UtilResString.colorFromRes(R.color.warning_color));
        assertEquals("加载中…", UtilResString.stringFromRes(R.string.loading));
        // stringFromStream reads line by line and ends each line with "\n", so "a\r\nb" becomes
        // "a\nb\n"; stringFromStream2 keeps the text byte for byte.
        assertEquals("a\nb\n", UtilResString.stringFromStream(new ByteArrayInputStream("a\r\nb".getBytes(StandardCharsets.UTF_8))));
        assertEquals("a\r\nb", UtilResString.stringFromStream2(new ByteArrayInputStream("a\r\nb".getBytes(StandardCharsets.UTF_8))));
        // Alpha is dropped going to web form (0x80FF0000 gives "#FF0000") and set to FF coming
        // back ("#00FF00" gives 0xFF00FF00).
        assertEquals("#FF0000", UtilResString.Color_int2web(0x80FF0000));
        assertEquals(0xFF00FF00, UtilResString.Color_web2int("#00FF00"));
        // Finds the id by field name in the given R class and gives 0 when no field matches.
        assertEquals(R.string.loading, UtilResString.getResourceId("loading", R.string.class));
        assertEquals(0, UtilResString.getResourceId("missing", R.string.class));

        // Copies the "fonts" asset folder into the files folder, where the font file must then be
        // non-empty.
        UtilResString.copyAsset(context, "fonts");
        File font = new File(context.getFilesDir(), "fonts/number.otf");
        assertTrue(font.length() > 0);
    }

    @Test
    public void numbersRoundAsWritten() {
        // Empty or unparsable text reads as 0.
        assertEquals(0f, UtilNumber.strToFloat(""), 0);
        assertEquals(0f, UtilNumber.strToFloat("x"), 0);
        assertEquals(5.6f, UtilNumber.strToFloat("5.6"), 0);
        // 1.005f is stored just below 1.005, yet m2 gives 1.01, so rounding follows the decimal
        // digits as written, half up.
        assertEquals(1.01f, UtilNumber.m2(1.005f), 0);
        assertEquals(1.01f, UtilNumber.m2("1.005"), 0);
        assertEquals(1.235f, UtilNumber.m3(1.2346f), 0);
        // m1down cuts 0.25 to 0.2, while m1 rounds the same value up to 0.3; 5.65f rounds to 5.7
        // within a small tolerance.
        assertEquals(0.2f, UtilNumber.m1down(0.25f), 0);
        assertEquals(0.3f, UtilNumber.m1("0.25"), 0);
        assertEquals(5.7f, UtilNumber.m1(5.65f), 0.0001);
        // up and mup round 2.5 up to the whole number 3; up1 rounds 2.45 to one decimal, giving
        // 2.5.
        assertEquals(3, UtilNumber.up(2.5));
        assertEquals(2.5f, UtilNumber.up1(2.45), 0);
        assertEquals(3, UtilNumber.mup("2.5"));
    }

    @Test
    public void matchersIntentsAndReadableErrors() {
        // Eleven digits starting with 13 pass; a leading 2 fails, and so does empty text.
        assertTrue(UtilMatcher.isMobileNO("13800138000"));
        assertFalse(UtilMatcher.isMobileNO("23800138000"));
        assertFalse(UtilMatcher.isMobileNO(""));
        // Chinese characters, letters, digits and the underscore pass; a space fails, and so does
        // a name of seven Chinese characters.
        assertTrue(UtilMatcher.checkName("张三abc_1"));
        assertFalse(UtilMatcher.checkName("a b"));
        assertFalse(UtilMatcher.checkName("七个汉字的名字"));

        Activity activity = Robolectric.setupActivity(Activity.class);
        // The pair becomes a string extra, and the intent carries FLAG_ACTIVITY_CLEAR_TOP; the
        // other overload stores a boolean extra under the given key.
        UtilIntent.restartToAct(activity, Activity.class, new BasicNameValuePair("from", "sync"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("sync", started.getStringExtra("from"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        UtilIntent.restartToAct(activity, Activity.class, "EXIT", true);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("EXIT", false));
        // Opens the address as an ACTION_VIEW intent with the address as its data.
        UtilIntent.openWeb("https://example.org/help", activity);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/help", started.getDataString());

        // The readable form is the message, a newline and the code in brackets. offLineException
        // carries code 10001, and a plain Exception gets -1 with its own message.
        assertEquals("网络不可用\n(异常#10001)", AppException.getMessageReadable(AppException.offLineException));
        assertEquals("timeout\n(异常#-1)", AppException.getMessageReadable(new Exception("timeout")));
    }
}
