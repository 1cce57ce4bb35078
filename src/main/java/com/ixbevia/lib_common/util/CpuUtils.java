/*
 * Counts CPU cores by listing the cpu0, cpu1 and similar entries under /sys/devices/system/cpu,
 * and caches the result in a static field. Later calls return the cached value, and any failure
 * still leaves a count of at least 1.
 */
package com.ixbevia.lib_common.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class CpuUtils {
    /**
     * -1 means the count has not been computed yet.
     */
    private static int	cpuCount = -1;

    public static int getCpuCount() {
        if (cpuCount > 0)
            return cpuCount;
        try {
            final class CpuDirFilter implements FileFilter {
                @Override
                public boolean accept(final File pathname) {
                    try {
                        // The whole name must match, so cpu0 and cpu12 pass while cpufreq and
                        // cpuidle do not.
                        if (Pattern.matches("cpu[0-9]+", pathname.getName()))
                            return true;
                    } catch (final Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    return false;
                }
            }

            // listFiles returns null when the directory cannot be read. The resulting exception is
            // caught, and the count then falls back to 1.
            cpuCount = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch (final Throwable throwable) {
            throwable.printStackTrace();
        }
        if (cpuCount < 1)
            cpuCount = 1;
        return cpuCount;
    }
}
