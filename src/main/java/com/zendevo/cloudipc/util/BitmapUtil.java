/*
 * Writes a Bitmap to a file as JPEG at quality 100, and decodes bitmaps from a file path or a byte
 * array. Both decode methods use one BitmapFactory.Options object in two passes. The first pass
 * reads only the bounds. The second does a full decode with the caller's value applied as
 * inSampleSize.
 */
package com.zendevo.cloudipc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * Returns true only when compress reports success and the stream then closes without error.
     * Any exception while opening, compressing or closing yields false instead of propagating.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String filePath) {
        FileOutputStream outputStream = null;
        boolean created = false;
        try {
            outputStream = new FileOutputStream(filePath);
            created = bitmap
                    .compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (FileNotFoundException e) {
            created = false;
        } catch (Exception e) {
            created = false;
        } finally {
            // Closing happens in finally so the stream is released even when compress throws. A
            // failed close also turns a successful compress into false.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    created = false;
                }
            }
        }
        return created;
    }
    

    /**
     * 通过指定的路径获取bitmap图片.
     * @param imagePath 图片本地路径.
     * @param requestHeight 采样率(inSampleSize).
     */
    public static Bitmap decodeBitmapFromFile(String imagePath, int requestHeight) {
        // Decode dimensions without the image.
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // 仅仅解码图片尺寸
        BitmapFactory.decodeFile(imagePath, opts);

        // Apply inSampleSize.
        opts.inSampleSize = requestHeight;
        // This flag must be reset after the bounds pass, because while it is true no bitmap is
        // returned. With a value of 4, a 1600x1200 image decodes to 400x300.
        opts.inJustDecodeBounds = false; // 解码整个图片
        return BitmapFactory.decodeFile(imagePath, opts);
    }
    
    
    /**
     * 从byte数组中获取bitmap图片.
     * @param data 图片数据.
     * @param length 数据长度.
     * @param requestHeight 采样率(inSampleSize).
     */
    public static Bitmap decodeBitmapFromBytes(byte [] data, int length, int requestHeight) {
     // Decode dimensions without the image.
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // 仅仅解码图片尺寸
        BitmapFactory.decodeByteArray(data, 0, length, opts);
      
        // Apply inSampleSize.
        opts.inSampleSize = requestHeight;
        // Both passes read the same range, the first length bytes starting at offset 0 of data.
        opts.inJustDecodeBounds = false; // 解码整个图片
        return BitmapFactory.decodeByteArray(data, 0, length, opts);
    }

}
