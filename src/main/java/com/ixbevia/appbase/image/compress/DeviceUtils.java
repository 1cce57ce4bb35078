/*
 * Static queries of the active network and of storage size. The network checks read the active
 * NetworkInfo from ConnectivityManager and return false when there is none. The size queries
 * multiply a StatFs block size by a total or available block count, for the external directory
 * when it is mounted and the data directory otherwise.
 */
package com.ixbevia.appbase.image.compress;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class DeviceUtils {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        // isAvailable is checked rather than isConnected, so an available network that is not yet
        // connected still counts.
        return activeNetwork != null
                && activeNetwork.isAvailable();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the active network's type is compared, so isWifi and isMobile are never both true,
        // and both are false with no active network.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static long getExternalTotalSize() {
        if (isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            // Both factors are long, so large volumes do not overflow: 4096-byte blocks times
            // 30,000,000 blocks gives 122,880,000,000 bytes.
            long blockSize = statFs.getBlockSizeLong();
            long blockCount = statFs.getBlockCountLong();
            return blockCount * blockSize;
        }

        // Reached only if the mount state changes after the public caller's own check.
        return 0;
    }

    private static long getExternalAvailableSize() {
        if (isExternalStorageMounted()) {
            File file = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long availableSize = statFs.getAvailableBlocksLong();
            return availableSize * blockSize;
        }

        return 0;
    }

    /**
     * 获取SD卡和内存的总大小
     */
    public static long getTotalSize() {
        // Reports one volume, not a sum: the data partition when external storage is not mounted,
        // otherwise only the external volume.
        if (!isExternalStorageMounted()) {
            File file = Environment.getDataDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long blockCount = statFs.getBlockCountLong();
            return blockCount * blockSize;
        }
        return getExternalTotalSize();
    }

    /**
     * 获取SD卡和内存的可用空间大小
     */
    public static long getAvailableSize() {
        if (!isExternalStorageMounted()) {
            File file = Environment.getDataDirectory();
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long availableSize = statFs.getAvailableBlocksLong();
            return availableSize * blockSize;
        }
        return getExternalAvailableSize();
    }

}
