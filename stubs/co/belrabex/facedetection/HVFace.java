// Stand-in for the face-detection module's HVFace: a face box in percent of the image (JSON with
// ltx, lty, rbx, rby) and its conversion to pixels of a given image.
package co.belrabex.facedetection;

import java.util.Locale;

public class HVFace {
    private String faceLocation;

    public HVFace(String id, String directory) {
    }

    public void setFaceLocation(float ltx, float lty, float rbx, float rby) {
        faceLocation = String.format(Locale.US, "{\"ltx\":%d,\"lty\":%d,\"rbx\":%d,\"rby\":%d}",
                Math.round(ltx), Math.round(lty), Math.round(rbx), Math.round(rby));
    }

    public String getFaceLocation() {
        return faceLocation;
    }

    public int getActualLeftTopX(int percent, int imageWidth) {
        return percent * imageWidth / 100;
    }

    public int getActualLeftTopY(int percent, int imageHeight) {
        return percent * imageHeight / 100;
    }
}
