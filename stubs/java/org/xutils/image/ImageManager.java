// Stand-in for xUtils3's image manager behind x.image() (not served by any registry): hands each
// picture on to Picasso, with the ImageOptions' loading and failure drawables as placeholder and
// error picture.
package org.xutils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import org.xutils.x;

/**
 * Turns ImageOptions into a Picasso request on x.app(), or on the view's context when that is
 * unset. A size is applied only when both sides are positive. Circular output crops the centred
 * square into a circle. A blank URL cancels the view's pending request and shows the failure
 * drawable, or nothing.
 */
public final class ImageManager {

    private static final ImageOptions DEFAULT_OPTIONS = new ImageOptions.Builder().build();

    private static final Transformation CIRCLE = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            source.recycle();
            return circle;
        }

        @Override
        public String key() {
            return "circle";
        }
    };

    public ImageManager() {
    }

    public void bind(ImageView view, String url) {
        bind(view, url, DEFAULT_OPTIONS);
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        Context context = x.app() != null ? x.app() : view.getContext();
        Picasso picasso = Picasso.with(context);
        if (options.getImageScaleType() != null) {
            view.setScaleType(options.getImageScaleType());
        }
        if (url == null || url.trim().isEmpty()) {
            picasso.cancelRequest(view);
            if (options.getFailureDrawableId() != 0) {
                view.setImageResource(options.getFailureDrawableId());
            } else {
                view.setImageDrawable(null);
            }
            return;
        }
        RequestCreator request = picasso.load(url);
        if (options.getLoadingDrawableId() != 0) {
            request.placeholder(options.getLoadingDrawableId());
        }
        if (options.getFailureDrawableId() != 0) {
            request.error(options.getFailureDrawableId());
        }
        if (options.getWidth() > 0 && options.getHeight() > 0) {
            request.resize(options.getWidth(), options.getHeight());
            if (options.isCrop()) {
                request.centerCrop();
            } else {
                request.centerInside();
            }
        }
        if (options.isCircular()) {
            request.transform(CIRCLE);
        }
        if (!options.isUseMemCache()) {
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        request.into(view);
    }
}
