/*
 * Runs under Robolectric as a manual driver. It builds a React context with a resumed activity and
 * collects the modules of the Alipay, WeChat and QR packages, in that order. It then exercises
 * each module only when that module's system property is set. A payment call starts an activity,
 * which launchStarted builds and waits on; the results are printed from what the stubs record,
 * namely the context's jsCalls and WXAPIFactory.sentRequests. The message and url properties go to
 * MessageTaskService and HttpUtils.get instead, and JobsTest reuses startMessageTask and
 * launchStarted.
 */
package com.synenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.synenex.QrcodeDecode.QrcodeDecodeModule;
import com.synenex.QrcodeDecode.QrcodeDecodePackage;
import com.synenex.alipay.AlipayModule;
import com.synenex.alipay.AlipayPackage;
import com.synenex.android_upgrade.HttpUtils;
import com.synenex.wxapi.WXModule;
import com.synenex.wxapi.WXPackage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Does the React Native host's part, which can't run here; README gives the command. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Modules reach the activity through getCurrentActivity, which returns what onHostResume
        // stored, so this must run before any pay call.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        List<NativeModule> modules = new ArrayList<>();
        // The casts below take modules at index 0, 1 and 2, which holds only while each package
        // returns exactly one module and the packages stay in this order.
        for (ReactPackage reactPackage : new ReactPackage[]{new AlipayPackage(), new WXPackage(), new QrcodeDecodePackage()}) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.add(module);
                System.out.println("module: " + module.getName());
            }
        }
        // Each property is set with -D on the test command, such as -Dqr= followed by an image
        // path; an unset property skips its step.
        String alipay = System.getProperty("alipay"), wx = System.getProperty("wx"), qr = System.getProperty("qr");
        String message = System.getProperty("message"), url = System.getProperty("url");
        if (alipay != null) {
            ((AlipayModule) modules.get(0)).pay(alipay);
            launchStarted(app);
            System.out.println("JS events: " + context.jsCalls);
        }
        if (wx != null) {
            ((WXModule) modules.get(1)).pay(wx);
            launchStarted(app);
            for (PayReq req : WXAPIFactory.sentRequests) {
                printFields("sent to WeChat:", req);
            }
        }
        if (qr != null) {
            ((QrcodeDecodeModule) modules.get(2)).decode(qr, new Promise() {
                public void resolve(Object value) {
                    System.out.println("decoded: " + value);
                }

                public void reject(String code, String message) {
                    System.out.println("rejected: " + code + " " + message);
                }
            });
        }
        if (message != null) {
            for (HeadlessJsTaskConfig task : startMessageTask(new Intent().putExtra("message", message))) {
                printFields("started task:", task);
            }
        }
        if (url != null) {
            System.out.println("body: " + HttpUtils.get(url));
        }
    }

    /** Starts MessageTaskService with the intent, as Android would, and gives the tasks it started. */
    static List<HeadlessJsTaskConfig> startMessageTask(Intent intent) {
        // startCommand(0, 1) calls onStartCommand with flags 0 and start ID 1, and get() gives
        // back the service, whose startedTasks list the base class fills.
        return Robolectric.buildService(MessageTaskService.class, intent).create().startCommand(0, 1).get().startedTasks;
    }

    private static void printFields(String label, Object object) throws IllegalAccessException {
        System.out.print(label);
        // getFields lists only public fields, which are all that PayReq and HeadlessJsTaskConfig
        // declare.
        for (Field field : object.getClass().getFields()) {
            System.out.print(" " + field.getName() + "=" + field.get(object));
        }
        System.out.println();
    }

    /** Launches the activity that the code started, as Android would, and waits up to 5 s for it to finish. */
    @SuppressWarnings("unchecked")
    static Activity launchStarted(Application app) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call launches the next
        // started activity once.
        Intent started = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, started).setup().get();
        // Polls every 20 ms until the activity is finishing or 5000 ms have passed, and returns
        // either way; callers check isFinishing themselves.
        for (long end = System.currentTimeMillis() + 5000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        System.out.println(type.getSimpleName() + " finished: " + activity.isFinishing());
        return activity;
    }
}
