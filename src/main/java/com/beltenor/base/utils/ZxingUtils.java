/*
 * Encodes a text as a QR code with ZXing and paints it into an ARGB_8888 Bitmap of exactly the
 * requested size. The character set, error correction and margin strings become encoder hints only
 * when they are non-empty. The encoder's BitMatrix is then mapped cell by cell to the two given
 * colours. Empty content, a non-positive size or a WriterException all yield null instead of a
 * bitmap.
 */
package com.beltenor.base.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * Holds only a static helper and keeps no state between calls.
 */
public class ZxingUtils {


    /**
     *
     * @param content 二维码内容
     * @param widthPix 二维码宽度设置
     * @param heightPix 二维码高度设置
     * @param CharacterSet 字符格式（乱码）
     * @param ErrorCorrection 二维码等级
     * @param Margin 边界设置
     * @param colorForeground 二维码内容前景色
     * @param colorBackground 背景色
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix,String CharacterSet , String ErrorCorrection, String Margin,int colorForeground ,int colorBackground) {
        // Null or empty content returns before any encoding, so callers must be ready for a null
        // Bitmap.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // A width or height of zero or less skips encoding and returns null.
        if(widthPix>0 && heightPix>0) {
            try {
                //配置参数
                Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
                // Each hint is added only for a non-empty string, so an omitted setting falls back
                // to the encoder's own default.
                if(!TextUtils.isEmpty(CharacterSet)){
                    hints.put(EncodeHintType.CHARACTER_SET, CharacterSet);                                        //设置字符格式，防止乱码
                }
                if (!TextUtils.isEmpty(ErrorCorrection)) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrection);                //设置二维码容错率L=7%,M=15%,Q=25%,H=30%
                }
                if(!TextUtils.isEmpty(Margin)){
                    hints.put(EncodeHintType.MARGIN, Margin);                            //设置边界
                }
                //生成矩阵
                QRCodeWriter qrCodeWriter = new QRCodeWriter();
                // The encoder is given the full target size, so the matrix can be read below with
                // the same widthPix by heightPix bounds.
                BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix,
                        hints);

                // The buffer is row-major: cell (x, y) lands at y * widthPix + x, so in a 200 by
                // 200 code cell (3, 1) is index 203.
                int[] pixels = new int[widthPix * heightPix];
                for (int y = 0; y < heightPix; y++) {
                    //设置图片颜色
                    for (int x = 0; x < widthPix; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * widthPix + x] = colorForeground;                                 //分别表示二维码线条和背景的颜色
                        } else {
                            pixels[y * widthPix + x] = colorBackground;
                        }
                    }
                }
                Bitmap qrcodeBitmap = Bitmap.createBitmap(widthPix, heightPix,
                        Bitmap.Config.ARGB_8888);
                // The stride equals widthPix because rows are packed back to back with no padding.
                qrcodeBitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return qrcodeBitmap;
            } catch (WriterException e) {
                // The exception is only logged, and control falls through to the final null
                // return.
                e.printStackTrace();
            }
        }
        return null;
    }
}
