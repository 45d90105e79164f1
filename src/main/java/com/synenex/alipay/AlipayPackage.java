/*
 * Registers the payment bridge with React Native: each createNativeModules call builds a fresh
 * AlipayModule, keeps it in the public field and returns it as the only native module, while no
 * view managers are supplied.
 */
package com.synenex.alipay;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlipayPackage implements ReactPackage {
    public AlipayModule alipayModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> lists = new ArrayList<>();
        // Constructing the module also replaces AlipayModule's static context that PayActivity
        // uses to emit its result.
        alipayModule = new AlipayModule(reactContext);
        lists.add(alipayModule);
        return lists;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
