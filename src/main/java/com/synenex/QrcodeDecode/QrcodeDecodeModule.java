/*
 * Loads an image file, copies its pixels into a ZXing luminance source, binarizes it and asks the
 * QR reader for the text, then answers JavaScript through the promise. A path Android cannot
 * decode as an image rejects with E_IMAGE. An image in which the reader finds no QR code rejects
 * with E_NO_QRCODE. Otherwise the promise resolves with the decoded text.
 */
package com.synenex.QrcodeDecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * React Native module that reads an image file and gives back the text of the QR code in it.
 */
public class QrcodeDecodeModule extends ReactContextBaseJavaModule {

    public QrcodeDecodeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "QrcodeDecodeModule";
    }

    @ReactMethod
    public void decode(String path, Promise promise) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            promise.reject("E_IMAGE", "Cannot read an image from " + path);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows are packed end to end and pixel (x, y) sits at y *
        // width + x; a 200 by 200 image fills 40,000 ints.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            promise.resolve(new QRCodeReader().decode(image).getText());
        } catch (ReaderException e) {
            promise.reject("E_NO_QRCODE", "No QR code found in " + path);
        }
    }
}
