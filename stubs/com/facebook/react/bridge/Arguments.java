// Stand-in for React Native's Arguments: copies each entry of a Bundle into a plain map.
package com.facebook.react.bridge;

import android.os.Bundle;

public class Arguments {
    public static WritableMap fromBundle(Bundle bundle) {
        WritableNativeMap map = new WritableNativeMap();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }
}
