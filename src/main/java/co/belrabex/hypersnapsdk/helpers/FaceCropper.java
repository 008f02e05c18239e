/*
 * Crops a detected face out of a bitmap and picks smaller output sizes. cropFace and
 * getFaceCoordinates read the same JSON keys (ltx, lty, rbx, rby) from HVFace and map them to
 * bitmap pixels through HVFace, so both work from one box. cropFace then pads and clamps that box.
 * scaleSize and calculateSampleSize use the Size holder to choose a reduced size and a
 * power-of-two decode factor. Failures are logged and reported to ErrorReporter, then returned as
 * null or an empty list.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import co.belrabex.facedetection.HVFace;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceCropper {
    private static final String logTag = FaceCropper.class.getCanonicalName();

    /**
     * Returns null for a null bitmap or on any exception, including a malformed face location or a
     * crop box with no area, for which Bitmap.createBitmap throws.
     */
    public static Bitmap cropFace(Bitmap bitmap, HVFace hvFace, HVFaceConfig config) {
        if (bitmap == null)
            return null;

        try {
            JSONObject faceLocation = new JSONObject(hvFace.getFaceLocation());

            int ltx = faceLocation.getInt("ltx");
            int lty = faceLocation.getInt("lty");
            int rbx = faceLocation.getInt("rbx");
            int rby = faceLocation.getInt("rby");

            // Convert the face location to pixel coordinates of the bitmap
            int actualLtx = hvFace.getActualLeftTopX(ltx, bitmap.getWidth());
            int actualLty = hvFace.getActualLeftTopY(lty, bitmap.getHeight());

            int actualRbx = hvFace.getActualLeftTopX(rbx, bitmap.getWidth());
            int actualRby = hvFace.getActualLeftTopY(rby, bitmap.getHeight());

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            int faceWidth = actualRbx - actualLtx;
            int faceHeight = actualRby - actualLty;

            float topPadding = 0f;
            float bottomPadding = 0f;
            float leftPadding = 0f;
            float rightPadding = 0f;

            // Each padding setting is a fraction of the face size on that side. For a face 100 px
            // wide and 200 px tall, a top padding of 0.5 adds 100 px above. Zero or negative
            // settings add nothing.
            if(config.getTopPadding() > 0) {
                topPadding = faceHeight * config.getTopPadding();
            }
            if(config.getBottomPadding() > 0) {
                bottomPadding = faceHeight * config.getBottomPadding();
            }
            if(config.getLeftPadding() > 0) {
                leftPadding = faceWidth * config.getLeftPadding();
            }
            if(config.getRightPadding() > 0) {
                rightPadding = faceWidth * config.getRightPadding();
            }

            int cropLtx = (int) (actualLtx - leftPadding);
            int cropLty = (int) (actualLty - topPadding);
            int cropRbx = (int) (actualRbx + rightPadding);
            int cropRby = (int) (actualRby + bottomPadding);

            // If cropping extends outside the bounds of image
            if (cropLtx < 0)
                cropLtx = 0;
            if (cropLty < 0)
                cropLty = 0;
            if (cropRbx > bitmapWidth)
                cropRbx = bitmapWidth;
            if (cropRby > bitmapHeight)
                cropRby = bitmapHeight;

            // Width and height come from the clamped corners. If the mapped box is inverted or
            // empty, these are zero or negative, and createBitmap throws into the catch below.
            int croppedWidth = cropRbx - cropLtx;
            int croppedHeight = cropRby - cropLty;

            // Fall back to the full dimension if the crop still overflows the image
            if (cropLtx + croppedWidth > bitmapWidth) {
                cropLtx = 0;
                croppedWidth = bitmapWidth;
            }
            if (cropLty < 0)
                cropLty = 0;
            if (cropLty + croppedHeight > bitmapHeight) {
                cropLty = 0;
                croppedHeight = bitmapHeight;
            }

            return Bitmap.createBitmap(bitmap, cropLtx, cropLty, croppedWidth, croppedHeight);

        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
            return null;
        }
    }

    /**
     * Returns the face box in bitmap pixels as four values ordered ltx, lty, rbx, rby. The list is
     * empty when the location JSON cannot be parsed, and other exceptions propagate to the caller.
     */
    public static List<Integer> getFaceCoordinates(HVFace hvFace, Bitmap bitmap) {
        List<Integer> faceCoordinates = new ArrayList<>();
        try {
            JSONObject faceLocation = new JSONObject(hvFace.getFaceLocation());

            int ltx = faceLocation.getInt("ltx");
            int lty = faceLocation.getInt("lty");
            int rbx = faceLocation.getInt("rbx");
            int rby = faceLocation.getInt("rby");

            // Convert the face location to pixel coordinates of the bitmap
            int actualLtx = hvFace.getActualLeftTopX(ltx, bitmap.getWidth());
            int actualLty = hvFace.getActualLeftTopY(lty, bitmap.getHeight());

            int actualRbx = hvFace.getActualLeftTopX(rbx, bitmap.getWidth());
            int actualRby = hvFace.getActualLeftTopY(rby, bitmap.getHeight());

            faceCoordinates.add(actualLtx);
            faceCoordinates.add(actualLty);
            faceCoordinates.add(actualRbx);
            faceCoordinates.add(actualRby);

        } catch (JSONException e) {
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
        }

        return faceCoordinates;
    }

    /**
     * Decodes an image file from disk. Returns null when decoding fails or when memory runs out,
     * since OutOfMemoryError is caught as well as exceptions.
     */
    public static Bitmap loadBitmap(String imagePath) {
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(imagePath);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
        } catch (OutOfMemoryError e) {
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
        }
        return null;
    }

    public static class Size {
        public int width = 0;
        public int height = 0;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public String toString() {
            return width + " X " + height;
        }
    }

    /**
     * Caps the width at maxWidth and keeps the aspect ratio using integer math, so 600 x 800 with
     * a 300 limit becomes 300 x 400. Sizes already within the limit are returned unchanged.
     */
    public static Size scaleSize(Size size, int maxWidth){

        int width = size.width;
        int height = size.height;
        int finalWidth = width;
        int finalHeight = height;

        if(width > maxWidth){
            finalWidth = maxWidth;
            finalHeight = (finalWidth * height) / width;
        }

        return new Size(finalWidth, finalHeight);
    }

    /**
     * Doubles the factor while both halved dimensions divided by it stay above the required ones.
     * From 1200 x 1600 to 300 x 400 the halves are 600 and 800, which gives 2, because 800 / 2 =
     * 400 is not above 400. Returns 1 when the current size already fits.
     */
    public static int calculateSampleSize(Size currentSize, Size requiredSize) {

        int height = currentSize.height;
        int width = currentSize.width;
        int sampleSize = 1;

        if (height > requiredSize.height || width > requiredSize.width) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while ((halfHeight / sampleSize) > requiredSize.height && (halfWidth / sampleSize) > requiredSize.width) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }

}
