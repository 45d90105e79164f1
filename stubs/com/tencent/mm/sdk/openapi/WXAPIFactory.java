// Stand-in for the WeChat SDK's WXAPIFactory, a billing service: requests are kept, nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
    /** Every request handed to sendReq, in order. */
    public static final List<PayReq> sentRequests = new CopyOnWriteArrayList<>();

    /**
     * Ignores both arguments, unlike the real factory.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> {
            sentRequests.add(req);
            return false; // not delivered: there is no WeChat app here
        };
    }
}
