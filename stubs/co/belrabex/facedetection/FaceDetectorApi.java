// Stand-in for the face-detection module's FaceDetectorApi: works on the luma plane (the first
// width * height bytes) of an NV21 frame. The detector is a plain one: the face is the box around
// every pixel whose luma is far from the frame's median, the region that stands out.
package co.belrabex.facedetection;

import java.util.ArrayList;
import java.util.Arrays;

public class FaceDetectorApi {
    /**
     * Luma difference from the median at which a pixel stands out.
     */
    static final int THRESHOLD = 48;

    /**
     * Mean luma of x in [xStart, xEnd) and y in [yStart, yEnd); 0 for an empty region.
     */
    public static int getAvgIntensity(byte[] frame, int frameWidth, int frameHeight, int xStart, int xEnd,
                                      int yStart, int yEnd, boolean fromFaceBox) {
        long sum = 0;
        int count = 0;
        for (int y = yStart; y < yEnd; y++) {
            for (int x = xStart; x < xEnd; x++) {
                sum += frame[y * frameWidth + x] & 0xff;
                count++;
            }
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    /**
     * At most one face: its corners normalised to the frame as left-top, left-bottom,
     * right-bottom, right-top (x, y each). The orientation flag does not change the frame's own
     * coordinates, which the caller maps by rotation. Empty when nothing stands out.
     */
    public static ArrayList<ArrayList<Float>> detectFacesFromByteArray(byte[] frame, int width, int height,
                                                                      int orientationFlag) {
        int[] histogram = new int[256];
        for (int i = 0; i < width * height; i++) {
            histogram[frame[i] & 0xff]++;
        }
        int median = 0;
        for (int seen = 0; seen + histogram[median] <= width * height / 2; median++) {
            seen += histogram[median];
        }
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Math.abs((frame[y * width + x] & 0xff) - median) > THRESHOLD) {
                    left = Math.min(left, x);
                    right = Math.max(right, x + 1);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        ArrayList<ArrayList<Float>> faces = new ArrayList<>();
        if (right < 0) {
            return faces;
        }
        float l = left / (float) width, t = top / (float) height, r = right / (float) width, b = bottom / (float) height;
        faces.add(new ArrayList<>(Arrays.asList(l, t, l, b, r, b, r, t)));
        return faces;
    }
}
