/*
 * Obtains the OAID device identifier through MdidSdkHelper: init registers this object as the
 * listener, and the result arrives in OnSupport, which forwards it to the callback given at
 * construction.
 */
package com.ixbevia.appbase.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    public interface OaidCallback{
        void onOaidResult(boolean isSupport,String oaid);
    }

    private OaidCallback callback;

    public OaidHelper(@NonNull OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (idSupplier == null) {
            // A null supplier ends here, so the callback is not invoked at all.
            return;
        }
        try {
            String oaid = idSupplier.getOAID();
            // Exceptions from getOAID or from the callback itself are swallowed.
            callback.onOaidResult(isSupport,oaid);
        } catch (Exception e) {
        }
    }

    public void init(Context context) {
        try {
            // The return code is only logged, not interpreted.
            int ret = initSdk(context);
            Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(ret));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }
}
