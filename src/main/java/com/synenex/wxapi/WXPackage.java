/*
 * Registers WXModule with React Native, keeps the created module in a public field so other code
 * can reach it, and supplies no view managers.
 */
package com.synenex.wxapi;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXPackage implements ReactPackage {
    public WXModule wxModule;

    //在此注册原生模块
    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        List<NativeModule> lists = new ArrayList<NativeModule>();
        // Each call replaces wxModule, so it refers to the module built for the most recent React
        // context.
        wxModule = new WXModule(reactContext);
        lists.add(wxModule);
        return lists;
    }

    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
