/*
 * Exposes QrcodeDecodeModule to React Native as this package's one native module, with no view
 * managers.
 */
package com.synenex.QrcodeDecode;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QrcodeDecodePackage implements ReactPackage {
    //在此注册原生模块
    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        // A new list and a new module are built on each call, so each React context gets its own
        // module instance.
        List<NativeModule> lists = new ArrayList<NativeModule>();
        QrcodeDecodeModule qrCodeModule = new QrcodeDecodeModule(reactContext);
        //也可以注册其他模块
        lists.add(qrCodeModule);
        return lists;
    }

    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
        // The package adds no native UI components, so an empty list is enough.
        return Collections.emptyList();
    }
}
