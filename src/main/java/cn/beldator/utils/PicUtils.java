/*
 * Opens the gallery picker, and shrinks bitmaps in two stages. comp re-encodes a bitmap as JPEG
 * and decodes it again with an integer sample size that brings it near 480x800. compressImage then
 * lowers the JPEG quality in steps of 10 until the encoded size is within the limit.
 */
package cn.beldator.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Picture helpers for the avatar screen.
 */
public class PicUtils {
    /**
     * The caller's onActivityResult handles this code by cropping the picked picture.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 169;

    // 从相册选择图片
    public static void doPickPhotoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /**
     * 按比例缩小到不超过480x800，再按质量压缩到不超过100KB
     */
    public static Bitmap comp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the re-encoded copy close to the original before it is sampled down.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int w = image.getWidth();
        int h = image.getHeight();
        float hh = 800f;
        float ww = 480f;
        // 缩放比，只取整数倍
        int be = 1;
        // For a landscape 1920x1080 image, 1920/480 gives be 4; for a portrait 1080x1920 image,
        // 1920/800 truncates to 2.
        if (w >= h && w > ww) {
            be = (int) (w / ww);
        } else if (w < h && h > hh) {
            be = (int) (h / hh);
        }
        // be stays 1 when the image is already inside the bounds.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, options);
        return compressImage(bitmap, 100);
    }

    /**
     * 按质量压缩到不超过maxKb
     */
    static Bitmap compressImage(Bitmap image, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Integer division floors the size, so 103,000 bytes counts as 100 KB and passes a 100 KB
        // limit.
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 每次降低10的质量，直到不超过maxKb
        while (baos.toByteArray().length / 1024 > maxKb && quality > 10) {
            baos.reset();
            // The loop stops at quality 10 even if the image is still over the limit.
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decodes the chosen bytes, so the returned bitmap carries the quality loss; the bitmap
        // passed in keeps its pixels.
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
