/*
 * Exposes a React Native bridge module whose pay method opens PayActivity with the order string,
 * and stores the latest React context in a static field so that activity can later send the result
 * back to JavaScript.
 */
package com.synenex.alipay;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.Serializable;

public class AlipayModule extends ReactContextBaseJavaModule implements Serializable {
    public ReactApplicationContext mContext;
    /**
     * Static and overwritten by each constructed module, so it holds the context of the most
     * recently created instance; PayActivity reads it through getGlobalContext.
     */
    public static ReactContext mReactContext;

    public AlipayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        mReactContext = reactContext;
    }

    public static ReactContext getGlobalContext() {
        return mReactContext;
    }

    @Override
    public String getName() {
        return "AlipayModule";
    }

    @ReactMethod
    public void pay(String orderInfo) {
        Intent intent = new Intent(getCurrentActivity(), PayActivity.class);
        // The activity is started from the application context rather than an activity, which
        // Android only allows with the new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orderInfo", orderInfo);
        mContext.startActivity(intent);
    }
}
