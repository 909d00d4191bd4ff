/*
 * Decodes an image file with a power-of-two sample size so it fits maxWidth by maxHeight, then
 * passes it to PicUtils.compressImage for the kilobyte limit.
 */
package cn.beldator.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 从文件解码图片：按整数倍缩小到不超过给定宽高，再按质量压缩到不超过maxKb
 */
public class CompressBitmapUtils {

    public static Bitmap compressBitmap(String path, int maxWidth, int maxHeight, int maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int be = 1;
        // For a 4000x3000 file and a 1080x1920 limit, be goes 1, 2, 4 and stops at 1000x750.
        while (options.outWidth / be > maxWidth || options.outHeight / be > maxHeight) {
            be *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : PicUtils.compressImage(bitmap, maxKb);
    }
}
