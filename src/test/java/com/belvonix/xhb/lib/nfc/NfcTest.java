/*
 * Drives the NFC path without hardware. A Robolectric shadow answers ISO 15693 block reads from a
 * byte array that sensorMemory builds, and the same array is passed straight to parseData.
 * assertReading checks the parsed trend and history lists against that layout. Both the direct
 * parse and the tag intent, which travels through a QBaseAct screen to the app's NFC listener,
 * share this one expectation. The last test pins down UtilNFC's slope, icon, plausibility and
 * serial helpers by example.
 */
package com.belvonix.xhb.lib.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.os.Looper;

import com.belvonix.xhb.lib.app.AppCurr;
import com.belvonix.xhb.lib.screen.QBaseActTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reading a sensor tag, parsing its memory, and UtilNFC's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NfcTest.ShadowTagTechnology.class)
public class NfcTest {

    /** The sensor: a tag's memory that ISO 15693 single-block reads return, eight bytes a block. */
    @Implements(className = "android.nfc.tech.BasicTagTechnology")
    public static class ShadowTagTechnology {
        /**
         * Static, so the test can load it before the tag intent arrives. Each read copies from it.
         */
        static byte[] memory;

        @Implementation
        protected void connect() {
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected byte[] transceive(byte[] data, boolean raw) {
            byte[] rsp = new byte[9];
            // Byte 2 of the request is taken as the block number. Block b returns a leading zero
            // byte followed by bytes 8b to 8b+7. With 344 bytes, blocks 0 to 42 exist, and a
            // higher block number would throw.
            System.arraycopy(memory, (data[2] & 0xff) * 8, rsp, 1, 8);
            return rsp;
        }
    }

    /** 344 bytes: trend slot s holds raw 1000 + 10 s, history slot s raw 2000 + s, 1000 minutes running. */
    static byte[] sensorMemory(int indexTrend, int indexHistory) {
        byte[] data = new byte[344];
        // Bytes 26 and 27 hold the trend and history indexes. assertReading expects the slot just
        // before each index to be read as the newest.
        data[26] = (byte) indexTrend;
        data[27] = (byte) indexHistory;
        for (int s = 0; s < 16; s++) {
            // Each trend slot is six bytes long, starting at offset 28, with the raw value stored
            // little-endian in its first two bytes. For example, slot 3 holds 1030, written as
            // 0x06 then 0x04.
            data[28 + s * 6] = (byte) ((1000 + 10 * s) & 0xff);
            data[29 + s * 6] = (byte) ((1000 + 10 * s) >> 8);
        }
        for (int s = 0; s < 32; s++) {
            data[124 + s * 6] = (byte) ((2000 + s) & 0xff);
            // History slots start at offset 124. The 0xC0 set on the high byte must be masked off,
            // because the assertions expect plain 2000 + s.
            data[125 + s * 6] = (byte) (((2000 + s) >> 8) | 0xC0);
        }
        // Read little-endian, 0x03E8 is 1000, the minutes the sensor has been running.
        data[316] = (byte) 0xE8;
        data[317] = 0x03;
        return data;
    }

    static void assertReading(ReadingData reading, String sensorId) {
        assertEquals(16, reading.trend.size());
        assertEquals(32, reading.history.size());
        for (int i = 0; i < 16; i++) {
            GlucoseData g = reading.trend.get(i);
            // With trend index 5, i = 0 reads slot 4 and i = 5 wraps round to slot 15. Each step
            // back is one minute older.
            assertEquals(1000 + 10 * ((5 - i - 1 + 16) % 16), g.glucoseLevelRaw);
            assertEquals(1000 - i, g.sensorTime);
            assertEquals(sensorId, g.sensorId);
        }
        for (int i = 0; i < 32; i++) {
            GlucoseData g = reading.history.get(i);
            assertEquals(2000 + (10 - i - 1 + 32) % 32, g.glucoseLevelRaw);
            // History goes back from 990 minutes in 15-minute steps. At i = 31 that is 525, so the
            // max never takes effect here.
            assertEquals(Math.max(0, 990 - 15 * i), g.sensorTime);
        }
        // The newest trend reading is ten minutes after the newest history reading, matching
        // sensor times 1000 and 990.
        assertEquals(10 * 60 * 1000, reading.trend.get(0).realDate - reading.history.get(0).realDate);
        assertEquals(60 * 1000, reading.trend.get(0).realDate - reading.trend.get(1).realDate);
    }

    @Test
    public void parseDataGivesTrendAndHistoryReadings() {
        // Written fully qualified because Test on its own means the JUnit annotation in this file.
        assertReading(com.belvonix.xhb.lib.nfc.Test.parseData("s1", sensorMemory(5, 10)), "s1");
    }

    @Test
    public void tagIntentIsReadAndReachesTheNfcListener() {
        // Both the hardware flag and the package feature are set, so the screen sees NFC as
        // present.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(AppCurr.getInstance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<QBaseActTest.Screen> controller = Robolectric.buildActivity(QBaseActTest.Screen.class).setup();
        QBaseActTest.Screen screen = controller.get();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(screen);
        shadowOf(adapter).setEnabled(true);
        // The screen was set up before the adapter was enabled. Pausing and resuming lets it
        // enable foreground dispatch, which the next check confirms.
        controller.pause().resume();
        assertSame(screen, shadowOf(adapter).getEnabledActivity());

        List<Object> got = new ArrayList<>();
        AppCurr.getInstance().setNfcListener((runAct, intent) -> {
            got.add(runAct);
            // The listener receives the running screen and an intent that carries the parsed
            // reading as a serializable extra named data.
            got.add(intent.getSerializableExtra("data"));
        });
        ShadowTagTechnology.memory = sensorMemory(5, 10);
        Bundle nfcV = new Bundle();
        nfcV.putByte("respflags", (byte) 0);
        nfcV.putByte("dsfid", (byte) 0);
        // The id bytes become the sensor id 5B6C that assertReading expects. The tech list makes
        // this an NfcV tag, as the next line checks.
        Tag tag = Tag.createMockTag(new byte[]{0x5B, 0x6C}, new int[]{5}, new Bundle[]{nfcV}, 0);
        assertTrue(NfcV.get(tag) != null);
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // Runs anything the tag handling posted to the main looper before the listener's results
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(screen, got.get(0));
        assertReading((ReadingData) got.get(1), "5B6C");
        controller.pause().stop().destroy();
    }

    private static ArrayList<GlucoseData> raws(int... raws) {
        ArrayList<GlucoseData> list = new ArrayList<>();
        for (int raw : raws) {
            GlucoseData g = new GlucoseData();
            g.glucoseLevelRaw = raw;
            list.add(g);
        }
        return list;
    }

    @Test
    public void trendFitIconChecksAndSerial() {
        double slope = UtilNFC.getPredict(new double[]{4.7, 4.8, 4.6, 4.6, 4.5}, 4.6);
        // The fitted slope for these five values and 4.6 is 0.06, which maps to the slight-up
        // icon.
        assertEquals(0.06, slope, 1e-9);
        assertEquals("icon_trend_s_up", UtilNFC.getGlucoseResId(slope));
        assertEquals("icon_trend_up", UtilNFC.getGlucoseResId(0.2));
        assertEquals("icon_trend_right", UtilNFC.getGlucoseResId(0));
        assertEquals("icon_trend_s_down", UtilNFC.getGlucoseResId(-0.5));
        assertEquals("icon_trend_down", UtilNFC.getGlucoseResId(-2));

        // The readings 900, 1000, 1700 pass this check, while 900, 1900 fail it.
        assertTrue(UtilNFC.checkGlucoseData(raws(900, 1000, 1700)));
        assertFalse(UtilNFC.checkGlucoseData(raws(900, 1900)));
        // The same readings pass at 5.0 and fail at 8.0. A lone reading passes, and one value
        // followed by a run of zeros fails.
        assertTrue(UtilNFC.checkTrend(raws(900, 900, 920, 0, 880, 900), 5.0));
        assertFalse(UtilNFC.checkTrend(raws(900, 900, 920, 0, 880, 900), 8.0));
        assertFalse(UtilNFC.checkTrend(raws(900, 0, 0, 0, 0, 0), 5.0));
        assertTrue(UtilNFC.checkTrend(raws(900), 5.0));
        // Each case keeps a single value: 100 out of 0, 100, 200000, and 1000 out of 900, 1000,
        // 1500.
        assertEquals(Arrays.asList(100), rawsOf(UtilNFC.removeAbnormal(raws(0, 100, 200000))));
        assertEquals(Arrays.asList(1000), rawsOf(UtilNFC.removeAbnormal(raws(900, 1000, 1500))));

        // The two inputs differ in one character, and the outputs differ in their second
        // character.
        assertEquals("0M0000CCDCD", UtilNFC.serNumber("5B6C2D0000A007E0"));
        assertEquals("020000CCDCD", UtilNFC.serNumber("5B6C2D00001007E0"));
    }

    private static List<Integer> rawsOf(List<GlucoseData> list) {
        List<Integer> raws = new ArrayList<>();
        for (GlucoseData g : list) {
            raws.add(g.glucoseLevelRaw);
        }
        return raws;
    }
}
