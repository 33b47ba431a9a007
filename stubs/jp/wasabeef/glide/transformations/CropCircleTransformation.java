package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Stands in for glide-transformations' CropCircleTransformation (no jar is available): a Glide 3
 * transformation that cuts the largest centred circle out of the image, transparent around it.
 * The result is a square as wide as the image's shorter side.
 */
public class CropCircleTransformation extends BitmapTransformation {

    /**
     * Unlike the library class, this stub has no constructor taking a Context.
     */
    public CropCircleTransformation(BitmapPool pool) {
        super(pool);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;

        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-left, -top);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        Canvas canvas = new Canvas(bitmap);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return bitmap;
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
