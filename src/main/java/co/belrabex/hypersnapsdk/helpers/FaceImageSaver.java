/*
 * Turns raw camera bytes into saved JPEG files. run decodes the data, rotates it by its EXIF
 * orientation, crops the face when a FrameSample supplies a box, and writes the full image plus
 * any crop into the target directory. Every handled outcome, success or failure, reaches the
 * caller through ResultCallback, with a null path for failure. The crop and the pixel coordinates
 * come from FaceCropper, so padding and clamping follow HVFaceConfig.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import co.belrabex.facedetection.HVFace;
import co.belrabex.hvcamera.magicfilter.utils.Exif;
import co.belrabex.hypersnapsdk.helpers.FrameSampleCache.FrameSample;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;
import co.belrabex.hypersnapsdk.util.SdkConfig;
import co.belrabex.hypersnapsdk.util.ViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FaceImageSaver implements Runnable {

    private static final String logTag = FaceImageSaver.class.getCanonicalName();

    /**
     * Set once in the constructor and read by run; bitmap holds the decoded, rotated full image.
     */
    byte[] imageData;
    String directory;
    String fileName;
    ResultCallback callback;
    FrameSample coordinatesSource;
    HVFaceConfig config;
    Bitmap bitmap;

    public FaceImageSaver(byte[] imageData, String directory, FrameSample coordinatesSource,
                          String fileName, HVFaceConfig config, ResultCallback callback) {
        this.imageData = imageData;
        this.directory = directory;
        this.fileName = fileName;
        this.callback = callback;
        this.coordinatesSource = coordinatesSource;
        this.config = config;
    }

    /**
     * Receives the saved image path or null, plus the face box in pixels, which is empty when no
     * FrameSample was given or parsing failed.
     */
    public interface ResultCallback {
        void onResult(String imagePath, List<Integer> faceCoordinates);
    }

    @Override
    public void run() {

        int rotateDegree = Exif.getOrientation(imageData);
        List<Integer> faceCoordinates = new ArrayList<>();

        // decodeByteArray returns null for data it cannot decode, which ends the run with a null
        // path and empty coordinates.
        bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        if (bitmap == null) {
            callback.onResult(null, faceCoordinates);
            return;
        }

        bitmap = ViewUtils.rotateBitmap(bitmap, rotateDegree);
        Bitmap bitmapCropped = null;

        if (coordinatesSource != null) {
            try {
                HVFace hvFace = new HVFace("", directory);
                // The first four points feed setFaceLocation in order. A list shorter than four
                // throws, and the catch below then reports a null path.
                List<Float> coordinate = coordinatesSource.getPoints();
                float faceWidth = Math.abs(coordinate.get(0) - coordinate.get(2));
                float faceHeight = Math.abs(coordinate.get(1) - coordinate.get(3));
                hvFace.setFaceLocation(coordinate.get(0), coordinate.get(1), coordinate.get(2), coordinate.get(3));
                // cropFace handles its own errors and can return null; in that case the run saves
                // only the full image.
                bitmapCropped = FaceCropper.cropFace(bitmap, hvFace, config);
                faceCoordinates = FaceCropper.getFaceCoordinates(hvFace, bitmap);
            } catch (Exception e) {
                Log.e(logTag, e.getMessage());
                ErrorReporter.reportError(e);
                callback.onResult(null, faceCoordinates);
                return;
            }
        }
        File pictureFile = new File(directory, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // Whenever this point is reached, the full image is written first under the given file
            // name, even if a crop follows.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, SdkConfig.imageQuality, fos);
            fos.close();

            if(bitmapCropped != null) {
                // The cropped image path is the one reported when a crop exists
                String croppedFilename = "FD_crop_" + System.currentTimeMillis() + ".jpg";
                pictureFile = new File(directory, croppedFilename);
                FileOutputStream foscropped = new FileOutputStream(pictureFile);

                FaceCropper.Size currentSize = new FaceCropper.Size(bitmapCropped.getWidth(), bitmapCropped.getHeight());
                // The crop is narrowed to at most 300 px wide, so 600 x 800 becomes 300 x 400. It
                // is rescaled only when the new width is smaller.
                FaceCropper.Size updatedSize = FaceCropper.scaleSize(currentSize, 300);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = FaceCropper.calculateSampleSize(currentSize, updatedSize);

                try{
                    if(updatedSize.width < bitmapCropped.getWidth()) {
                        bitmapCropped = Bitmap.createScaledBitmap(
                                bitmapCropped,
                                updatedSize.width,
                                updatedSize.height,
                                true);
                    }
                }catch (Exception e) {
                    Log.e(logTag, e.getMessage());
                    ErrorReporter.reportError(e);
                }

                // saved stays true only if both compressions succeed. When a crop exists, the
                // reported path is the crop file, not the full image.
                saved &= bitmapCropped.compress(Bitmap.CompressFormat.JPEG, SdkConfig.imageQuality, foscropped);
                foscropped.close();
            }

            callback.onResult(saved ? pictureFile.getAbsolutePath() : null, faceCoordinates);

        } catch (FileNotFoundException e) {
            callback.onResult(null, faceCoordinates);
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
        } catch (IOException e) {
            callback.onResult(null, faceCoordinates);
            Log.e(logTag, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }
}
