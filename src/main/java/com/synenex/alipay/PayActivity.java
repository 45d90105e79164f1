/*
 * Runs the payment SDK for the order string passed by the bridge module and reports the outcome to
 * JavaScript. onCreate reads the "orderInfo" extra and calls pay, which invokes payV2 on a
 * background thread and copies every entry of the returned map into a WritableMap. It emits that
 * map as an "alipayResult" device event through the context held by AlipayModule, then finishes
 * the activity; on any exception it prints the error and finishes without emitting.
 */
package com.synenex.alipay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

public class PayActivity extends AppCompatActivity {
    public String orderInfo;

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderInfo = getIntent().getStringExtra("orderInfo");
        pay(orderInfo);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public void pay(String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(PayActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    WritableMap writableMap = new WritableNativeMap();

                    for (String key : result.keySet()) {
                        writableMap.putString(key, result.get(key));
                    }

                    // If no AlipayModule has been constructed, the static context is null, so this
                    // throws and the catch finishes the activity without sending an event.
                    sendEvent(AlipayModule.getGlobalContext(), "alipayResult", writableMap);
                    // Reached only after the event is sent; if anything above throws, the catch
                    // finishes instead.
                    finish();
                } catch (Exception err) {
                    System.out.print(err);
                    finish();
                }
            }
        };

        // The SDK call runs on its own thread, so onCreate returns without waiting for the payment
        // to complete.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
