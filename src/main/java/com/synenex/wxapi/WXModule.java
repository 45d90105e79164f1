/*
 * Gives JavaScript a native module named "WXModule" whose pay method forwards an order string to
 * WXPayActivity, which builds and sends the WeChat payment request.
 */
package com.synenex.wxapi;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXModule extends ReactContextBaseJavaModule {
    private IWXAPI api;
    public ReactApplicationContext mContext;

    @Override
    public String getName() {
        return "WXModule";
    }

    public WXModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The WeChat API handle is created once per module instance with the given app id.
        api = WXAPIFactory.createWXAPI(reactContext, "YOUR_WX_APP_ID");
        mContext=reactContext;
    }

    @ReactMethod
    public void pay(String orderInfo){
            Intent intent = new Intent(getCurrentActivity(), WXPayActivity.class);
            // NEW_TASK is required because the activity is started from the React application
            // context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //传入参数
            intent.putExtra("orderInfo",orderInfo);
            // The order string is passed unchanged; WXPayActivity parses it as JSON.
            mContext.startActivity(intent);
        }
}
