// Stand-in for the camera module's CameraEngine, the camera device. It has no sensor: the picture
// it takes is the image a caller supplies (setPicture, or setPictureFile to read it from a file),
// and each preview frame is that picture as an NV21 frame of the picture's size.
package co.belrabex.hvcamera.magicfilter.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class CameraEngine {
    private static byte[] picture;
    private static double exposure;

    public static void setExposure(double value) {
        exposure = value;
    }

    public static void setPicture(byte[] imageData) {
        picture = imageData;
    }

    public static void setPictureFile(String path) throws IOException {
        picture = Files.readAllBytes(Paths.get(path));
    }

    /**
     * The encoded picture (JPEG as a camera gives it), or null when none was supplied.
     */
    public static byte[] takePicture() {
        return picture;
    }

    /**
     * The picture's luma followed by neutral chroma, or null when there is no picture.
     */
    public static Frame getPreviewFrame() {
        Bitmap bitmap = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            nv21[i] = (byte) ((299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000);
        }
        Arrays.fill(nv21, pixels.length, nv21.length, (byte) 128);
        return new Frame(nv21, width, height);
    }

    public static class Frame {
        public final byte[] data;
        public final int width;
        public final int height;

        Frame(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }
}
