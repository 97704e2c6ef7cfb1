/*
 * Renders text as a square QR code bitmap with ZXing, optionally with a scaled logo pasted over
 * its centre. Each method encodes the content into a BitMatrix of the requested size and copies it
 * cell by cell into an int array as opaque black or white pixels. It then loads that array into a
 * new ARGB_8888 bitmap. The logo variant also sets a zero margin and error correction level H. An
 * encoding failure prints a stack trace and returns null.
 */
package com.lanvinix.sys.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCode {
    public static Bitmap createQRCode(String content) {
        // Defaults to a 500 by 500 pixel bitmap.
        return createQRCode(content, 500);
    }

    public static Bitmap createQRCode(String content, int widthAndHeight) {
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);

            // The array is row-major: pixel (i, j) sits at index j * widthAndHeight + i, so at 500
            // pixels the cell (3, 2) is index 1003.
            int[] pixiles = new int[widthAndHeight * widthAndHeight];
            for (int j = 0; j < widthAndHeight; j++) {
                for (int i = 0; i < widthAndHeight; i++) {
                    // matrix.get takes the column first and then the row, matching i and j here.
                    if(matrix.get(i, j)) {
                        pixiles[j * widthAndHeight + i] = 0xFF000000;
                    }
                    else {
                        pixiles[j * widthAndHeight + i] = 0xFFFFFFFF;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixiles, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap createQRCodeWithLogo(String content, Bitmap logo) {
        return createQRCodeWithLogo(content, 500, logo);
    }

    public static Bitmap createQRCodeWithLogo(String content, int widthAndHeight, Bitmap logo) {
        try {
            // half the edge length of the logo drawn in the centre
            int logopx = widthAndHeight / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
            int encodewidth = matrix.getWidth();
            int encodeheight = matrix.getHeight();
            // These are the centre of the logo window; at 500 pixels both are 250.
            int halfw = encodewidth / 2;
            int halfh = encodeheight / 2;

            Matrix m = new Matrix();
            // Scales the logo to 2 * logopx on each side: at 500 pixels logopx is 50, so a 200 by
            // 100 logo gets sx 0.5 and sy 1.0 and becomes 100 by 100.
            float sx=(float)logopx * 2 / logo.getWidth();
            float sy=(float)logopx * 2 / logo.getHeight();
            m.setScale(sx, sy);
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

            int[] pixiles = new int[widthAndHeight * widthAndHeight];
            for (int j = 0; j < widthAndHeight; j++) {
                for (int i = 0; i < widthAndHeight; i++) {
                    // Both bounds are strict: with halfw 250 and logopx 50, i runs from 201 to
                    // 299. The window is therefore 99 pixels wide and starts at logo column 1.
                    if(i > halfw - logopx && i < halfw + logopx && j > halfh - logopx && j < halfh + logopx) {
                        pixiles[j * widthAndHeight + i] = logo.getPixel(i - halfw + logopx, j - halfh + logopx);
                    }
                    else {
                        if (matrix.get(i, j)) {
                            pixiles[j * widthAndHeight + i] = 0xFF000000;
                        } else {
                            pixiles[j * widthAndHeight + i] = 0xFFFFFFFF;
                        }
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixiles, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return null;
    }
}
