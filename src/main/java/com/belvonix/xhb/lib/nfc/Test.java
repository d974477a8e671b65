/*
 * Converts a hex string to bytes and parses a fixed-layout byte block into two lists of
 * GlucoseData. The first list has 32 entries, read backward from a ring of 6-byte records at
 * offset 124 using the index in byte 27. The second has 16 entries, read from a ring at offset 28
 * using the index in byte 26. Timestamps come from a minute count at bytes 316-317, subtracted
 * from the current time. The 16-entry list is then checked, sorted, trimmed and its first five
 * values fed to UtilNFC.getPredict, while main runs all this on an embedded sample.
 */
package com.belvonix.xhb.lib.nfc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Test {
    /**
     * Milliseconds per minute, used to turn minute counts into epoch-millisecond offsets.
     */
    private static final int MINUTE = 1000 * 60;

    private static byte charToByte(char c) {
        // Returns the digit's position in the table, so 'B' gives 11; a character outside it gives
        // -1 cast to a byte.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Packs two characters per byte, high nibble first, so "3F" gives 3<<4 | 15 = 63; an odd
     * trailing character is dropped by the halved length, and null or empty returns null.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets lowercase digits match the table in charToByte.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static void main(String[] args) {
        String value = "507a8813030000000000000000000000000000000000000045b5081adb06c8c01980fe06c8d819802d07c8c459005707c8d059008a07c8ac5900aa07c89c5900d507c89459002008c88c5900fb05c87059002f06c87059004106c86419804506c89459005806c8a459007406c89c59009b06c8b05900bd06c8b45900ff04c8345b008104c8841b806704c8a85a004e04c8481b801b04c80c1c804a04c8e81b801b04c8241c801004c8a41b807b04c8141b80ba04c8d45a006f05c8845a002706c8845a006c06c8fc5a00ed05c8f05a00a205c8845b003005c8805b000105c8bc1b80c104c8b45b004c04c8d01b80e203c8cc1b803404c8385c00fe04c8301c809105c88859006505c8601a80d205c8781980b307c89c59007404c84c1b809a04c8501b80c704c8bc5a00f704c8fc5a000805c8e05a000c05c89c5a0069300000828f00018005d351140796805a00eda6000000000000000000000000000000000000000000000000";
        byte[] data = hexStringToBytes(value);
        parseData("11", data);
    }

    public static ReadingData parseData(String tagId, byte[] data) {
        long ourTime = System.currentTimeMillis();
        int indexTrend = data[26] & 0xff;
        int indexHistory = data[27] & 0xff;
        // Little-endian 16-bit count: bytes 0x2C at 316 and 0x01 at 317 give 1*256 + 44 = 300.
        int sensorTime = (data[317] & 0xff) * 256 + (data[316] & 0xff);
        long sensorStartTime = ourTime - MINUTE * sensorTime;
        GlucoseData g;
        ArrayList<GlucoseData> historyList = new ArrayList<GlucoseData>();
        for (int i = 0; i < 32; i++) {
            // Walks backward from the slot before the index, wrapping at 32: with indexHistory 2,
            // i = 0, 1, 2 read slots 1, 0, 31.
            int slot = indexHistory - i - 1;
            if (slot < 0) {
                slot += 32;
            }
            g = new GlucoseData();
            // Each record is 6 bytes; byte +1 is passed first, so the pair is read little-endian
            // before the 14-bit mask.
            g.glucoseLevelRaw = getGlucoseRaw(new byte[]{data[slot * 6 + 125], data[slot * 6 + 124]});
            // Rounds sensorTime - 3 down to a multiple of 15 and steps back 15 per entry, clamped
            // at 0: sensorTime 300 gives 285 for i = 0 and 270 for i = 1.
            int time = Math.max(0, Math.abs((sensorTime - 3) / 15) * 15 - i * 15);
            g.realDate = sensorStartTime + MINUTE * (time);
            g.sensorId = tagId;
            g.sensorTime = time;
            historyList.add(g);
        }

        ArrayList<GlucoseData> trendList = new ArrayList<GlucoseData>();
        double[] y = new double[5];
        for (int i = 0; i < 16; i++) {
            // Same backward walk over a 16-slot ring, one minute apart, so entry i has time
            // sensorTime - i.
            int slot = indexTrend - i - 1;
            if (slot < 0) {
                slot += 16;
            }
            g = new GlucoseData();
            g.glucoseLevelRaw = getGlucoseRaw(new byte[]{data[slot * 6 + 29], data[slot * 6 + 28]});
            int time = Math.max(0, sensorTime - i);
            g.realDate = sensorStartTime + MINUTE * time;
            g.sensorId = tagId;
            g.sensorTime = time;
            trendList.add(g);
        }
        try {

            //检验最新数据
            double gly = UtilNFC.formatValue(trendList.get(0).glucoseLevelRaw);
            // gly is the newest trend value after scaling; checkTrend compares it with the mean of
            // the next five, and the result is only printed.
            boolean flag = UtilNFC.checkTrend(trendList, gly);

            // Ascending raw order puts the lowest value first and highest last, which
            // removeAbnormal needs when it trims both ends.
            Collections.sort(trendList, new Comparator<GlucoseData>() {
                @Override
                public int compare(GlucoseData lhs, GlucoseData rhs) {
                    return lhs.glucoseLevelRaw - rhs.glucoseLevelRaw;
                }
            });

            System.out.println(flag);
            trendList = UtilNFC.removeAbnormal(trendList);
            Collections.sort(trendList);
            for (GlucoseData d : trendList) {
            }
            for (GlucoseData d : historyList) {
            }
            int j = 0;
            // If trimming left fewer than five entries, get throws and that slot of y becomes 0.
            for (int i = 0; i < 5; i++) {
                try {
                    y[j] = UtilNFC.formatValue(trendList.get(i).glucoseLevelRaw);
                } catch (Exception e) {
                    y[j] = 0;
                }
                j++;
            }
            // The returned slope is not kept; the fit itself lives in UtilNFC's static fields.
            UtilNFC.getPredict(y, gly);

        } catch (Exception e) {
            // Any failure above is only printed, and both lists are still returned in their
            // current state.
            e.printStackTrace();
        }
        return new ReadingData(null, trendList, historyList);
    }

    /**
     * Bytes travel through a hex string and back: {0x05, 0xD3} gives "05D3", then 1491, which the
     * 0x3fff mask leaves unchanged.
     */
    private static int getGlucoseRaw(byte[] bytes) {
        return hexToGlucoseRaw(bytesToHexString(bytes));
    }

    private static int hexToGlucoseRaw(String hex) {
        return Integer.parseInt(hex, 16) & 0x3fff;
    }


    /**
     * Emits two uppercase hex digits per byte, zero-padded, so 0x0A gives "0A".
     */
    public static final String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

}
