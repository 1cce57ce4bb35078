/*
 * Stand-in for Walle's WalleChannelReader: reads the channel that a packaging step wrote into the
 * APK Signing Block (entry 0x71777777, JSON {"channel": ...}); null when the APK carries none.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    /**
     * Only this one-argument form exists here; Walle also has getChannel with a default channel,
     * and getChannelInfo for the extra JSON keys.
     */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long length = apk.length();
            // End of central directory: the last 0x06054b50 record (no archive comment is assumed
            // longer than 64 KB).
            for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xffff); eocd--) {
                if (readInt(apk, eocd) != 0x06054b50) continue;
                long centralDir = readInt(apk, eocd + 16) & 0xffffffffL;
                ByteBuffer footer = read(apk, centralDir - 24, 24);
                long blockSize = footer.getLong();
                if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) return null;
                ByteBuffer pairs = read(apk, centralDir - blockSize, (int) blockSize - 24);
                while (pairs.remaining() >= 12) {
                    int size = (int) pairs.getLong();
                    int id = pairs.getInt();
                    byte[] value = new byte[size - 4];
                    pairs.get(value);
                    if (id == CHANNEL_BLOCK_ID) {
                        return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                    }
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static int readInt(RandomAccessFile file, long at) throws java.io.IOException {
        return read(file, at, 4).getInt();
    }

    private static ByteBuffer read(RandomAccessFile file, long at, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(at);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
