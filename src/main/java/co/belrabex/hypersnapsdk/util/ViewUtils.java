/*
 * Static helpers that size and reshape bitmaps for display. Each one returns either its input
 * unchanged or a new bitmap drawn from it, and never draws into the bitmap it was given.
 */
package co.belrabex.hypersnapsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class ViewUtils {

    public static int dpToPx(Context context, float dp) {
        // Scales by the display density and rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Turns the bitmap clockwise by the given degrees; 0 gives the same bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Filtering is on, so rotated pixels are smoothed; for 90 or 270 degrees the result's
        // width and height are swapped.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The same picture with its corners rounded by radius pixels.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with a shader at 0,0 over a rect the same size as the source paints the picture
        // exactly once, with no tiling.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return rounded;
    }

    /**
     * With setPadding, the picture is centred on a transparent margin of paddingPx plus extraPadding
     * times its width, widened or heightened to the aspect ratio (width / height; 0 keeps the
     * shape). Without it, the same bitmap.
     */
    public static Bitmap getPaddedBitmap(Context context, Bitmap bitmap, double extraPadding, float aspectRatio, int paddingPx, boolean setPadding) {
        if (!setPadding) {
            return bitmap;
        }
        // Example: width 200, height 300, extraPadding 0.1, paddingPx 8 gives pad 8 + 20 = 28, so
        // the canvas is 256 x 356; with aspectRatio 1, 256 is not above 356, so width becomes 356
        // and the picture sits at (78, 28).
        int pad = paddingPx + (int) (bitmap.getWidth() * extraPadding);
        int width = bitmap.getWidth() + 2 * pad;
        int height = bitmap.getHeight() + 2 * pad;
        if (aspectRatio > 0) {
            // Only the short side grows to reach the ratio; the other side keeps its size, so the
            // result is never smaller than the padded picture.
            if (width > height * aspectRatio) {
                height = Math.round(width / aspectRatio);
            } else {
                width = Math.round(height * aspectRatio);
            }
        }
        Bitmap padded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // When the leftover space is odd, the offset is a half pixel, and the picture is drawn
        // with no paint.
        new Canvas(padded).drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f, null);
        return padded;
    }
}
