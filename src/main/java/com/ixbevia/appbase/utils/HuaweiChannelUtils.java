/*
 * Reads this app's distribution channel from an app-market content provider and returns it, or
 * null when the provider is absent, has no row, reports "0" or fails.
 */
package com.ixbevia.appbase.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 类描述：获取华为渠道信息工具类
 */
public class HuaweiChannelUtils {

    private static final String CHANNEL_URI = "content://com.huawei.appmarket.commondata/item/5";
    private static final String PACKAGE_NAME = "com.ixbevia.elephent";
    private static final String TAG = "HuaWeiChannelInfo";

    public static String getHuaweiChannel(Context context) {
        String huaweiChannel = null;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(CHANNEL_URI);
            String [] selectionArgs = new String[1];
            selectionArgs[0] = PACKAGE_NAME;
            // The package name is passed as the only selection argument, with null projection,
            // selection and sort order.
            cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null);
            if(cursor!=null){
                cursor.moveToFirst();
                // With no rows, reading column 0 throws; the empty catch turns that into a null
                // result.
                String channelStr= cursor.getString(0);
                if(!TextUtils.isEmpty(channelStr)&&!TextUtils.equals("0",channelStr)){
                    huaweiChannel = channelStr;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return huaweiChannel;
    }

}
