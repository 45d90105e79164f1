/*
 * Robolectric tests for the Alipay, WeChat and QR modules, the message headless task, the file
 * provider and HttpUtils.get. Each test drives the real code against the stubs and checks what
 * they recorded. The payment tests call pay, then launch the started activity with
 * HostExample.launchStarted and check that it finished. The QR test renders ZXing matrices to PNG
 * files and reads back the promise's answer.
 */
package com.synenex;

import static com.synenex.HostExample.launchStarted;
import static com.synenex.HostExample.startMessageTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synenex.QrcodeDecode.QrcodeDecodeModule;
import com.synenex.QrcodeDecode.QrcodeDecodePackage;
import com.synenex.alipay.AlipayModule;
import com.synenex.alipay.AlipayPackage;
import com.synenex.android_upgrade.HttpUtils;
import com.synenex.wxapi.WXModule;
import com.synenex.wxapi.WXPackage;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext reactContext = new ReactApplicationContext(app);

    {
        // JUnit makes a new instance per test, so this runs before every test, after the field
        // initializers have made reactContext. sentRequests is static and would otherwise keep
        // requests from earlier tests.
        reactContext.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        WXAPIFactory.sentRequests.clear();
    }

    @Test
    public void alipayPaySendsTheResultAsAnEventAndFinishes() throws Exception {
        ((AlipayModule) new AlipayPackage().createNativeModules(reactContext).get(0)).pay("ORDER");
        // Peeking leaves the intent queued for launchStarted below, which takes it off.
        Intent started = shadowOf(app).peekNextStartedActivity();
        assertEquals("ORDER", started.getStringExtra("orderInfo"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(launchStarted(app).isFinishing());
        List<Object> call = reactContext.jsCalls.get(0);
        // The first recorded JS call is emit with the event name, and the result comes third.
        assertEquals("[emit, alipayResult]", call.subList(0, 2).toString());
        // Compared with a second call to the stub, so the test passes whatever fixed map the stub
        // gives.
        assertEquals(new PayTask(null).payV2("ORDER", true), call.get(2));
    }

    /**
     * Every field but sign, so each test appends sign or leaves it out.
     */
    private static final String WX_FIELDS = "'appid':'a','partnerid':'p','prepayid':'r','noncestr':'n','timestamp':'t','package':'k'";

    private Activity wxPay(String json) throws Exception {
        ((WXModule) new WXPackage().createNativeModules(reactContext).get(0)).pay(json);
        return launchStarted(app);
    }

    @Test
    public void wxPaySendsEachFieldInItsPlaceAndFinishes() throws Exception {
        assertTrue(wxPay("{" + WX_FIELDS + ",'sign':'s'}").isFinishing());
        PayReq req = WXAPIFactory.sentRequests.get(0);
        // Each letter stands for one JSON key, so a field copied into the wrong PayReq member
        // shows up as a misplaced letter.
        assertEquals("a p r n t k s", String.join(" ",
                req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
    }

    @Test
    public void wxPayWithAMissingFieldSendsNothingAndFinishes() throws Exception {
        assertTrue(wxPay("{" + WX_FIELDS + "}").isFinishing());
        // Without sign nothing reaches sendReq, yet the activity still finishes.
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
    }

    /**
     * Draws the matrix as black on white, saves it as a PNG temp file and runs it through the
     * module. It returns the decoded text in slot 0 or the rejection code in slot 1, and the other
     * slot stays null.
     */
    private String[] decodePng(BitMatrix matrix) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel reaches the decoder unchanged; the quality value is
            // ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String[] answer = new String[2];
        ((QrcodeDecodeModule) new QrcodeDecodePackage().createNativeModules(reactContext).get(0))
                .decode(file.getPath(), new Promise() {
                    public void resolve(Object value) {
                        answer[0] = (String) value;
                    }

                    public void reject(String code, String message) {
                        answer[1] = code;
                    }
                });
        // Read right after decode returns, which works because decode settles the promise before
        // returning.
        return answer;
    }

    @Test
    public void qrDecodeGivesTheTextOrRejects() throws Exception {
        assertEquals("hello qr", decodePng(new QRCodeWriter().encode("hello qr", BarcodeFormat.QR_CODE, 200, 200))[0]);
        // A 100 by 100 matrix with no bits set draws an all-white image, so the reader finds
        // nothing and rejects.
        assertEquals("E_NO_QRCODE", decodePng(new BitMatrix(100))[1]);
    }

    @Test
    public void messageTaskStartsOnlyWithExtras() {
        List<HeadlessJsTaskConfig> tasks = startMessageTask(new Intent().putExtra("text", "hi"));
        assertEquals(1, tasks.size());
        HeadlessJsTaskConfig task = tasks.get(0);
        assertEquals("message {text=hi} 5000 true",
                task.taskKey + " " + task.data + " " + task.timeout + " " + task.allowedInForeground);
        // Expects no task, because onStartCommand here records a config only when it is not null.
        assertTrue(startMessageTask(new Intent()).isEmpty());
    }

    @Test
    public void fileProviderSharesFilesUnderItsRootOnly() throws Exception {
        File file = new File(app.getFilesDir(), "shared.txt");
        Files.write(file.toPath(), "bytes".getBytes());
        Uri uri = FileProvider.getUriForFile(app, "com.synenex.fileprovider", file);
        assertEquals("com.synenex.fileprovider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("bytes", new String(in.readAllBytes()));
        }
        // A file outside the provider's configured roots gets no URI, and FileProvider throws.
        assertThrows(IllegalArgumentException.class,
                () -> FileProvider.getUriForFile(app, "com.synenex.fileprovider", new File("/tmp/outside.txt")));
    }

    @Test
    public void httpGetJoinsTheLinesOrGivesNull() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"version\":\n\"2.0\"}\n".getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/version") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The body's inner and trailing newlines are gone, so get joins lines without
            // separators.
            assertEquals("{\"version\":\"2.0\"}", HttpUtils.get(base + "/version"));
            // The 404 answer gives null even though it carries the same body.
            assertNull(HttpUtils.get(base + "/missing"));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }
}
