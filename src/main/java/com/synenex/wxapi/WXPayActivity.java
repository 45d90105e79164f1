/*
 * Activity with no layout that reads the order JSON from its start intent, copies seven fields
 * into a WeChat PayReq and sends it, then finishes. onCreate parses the fields into instance
 * fields and calls pay. pay reads those fields and the shared request object on a background
 * thread.
 */
package com.synenex.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayActivity extends AppCompatActivity {
    /**
     * Created during field initialization, with the activity itself as the context, before
     * onCreate runs.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    /**
     * One request object per activity; pay fills it in and sends it.
     */
    PayReq request = new PayReq();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        try {
            // orderInfo must be a JSON object with appid, partnerid, prepayid, noncestr,
            // timestamp, package and sign. If any field is missing or the JSON is malformed, the
            // error is printed, nothing is sent and the activity finishes.
            json = new JSONObject(intent.getStringExtra("orderInfo"));
            appid = json.getString("appid");
            partnerid = json.getString("partnerid");
            prepayid = json.getString("prepayid");
            noncestr = json.getString("noncestr");
            timestamp = json.getString("timestamp");
            // The JSON key "package" is stored in packagevalue and later goes into the request's
            // packageValue.
            packagevalue = json.getString("package");
            sign = json.getString("sign");
            // Reached only when all seven keys were read without error.
            pay();
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }
    /**
     * These fields are set in onCreate before pay starts its thread, and starting a thread makes
     * earlier writes visible to it, so the thread reads the parsed values.
     */
    private JSONObject json;
    public String appid;
    public String noncestr;
    public String packagevalue;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
    public void pay(){
        // Sending runs off the main thread; finish is called from that thread once sendReq
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("nihao", "fsdfs");
                try {
                    request.appId = appid;
                    request.partnerId = partnerid;
                    request.prepayId = prepayid;
                    request.packageValue = packagevalue;
                    request.timeStamp = timestamp;
                    request.nonceStr = noncestr;
                    request.sign = sign;
                    msgApi.sendReq(request);
                    finish();
                } catch (Exception err) {
                    System.out.print(err);
                }
            }
        }).start();
    }
}
