/*
 * Carries the detector's verdict for one preview frame; HVFaceActivity captures only when
 * cropBounds is non-null and otherwise keeps polling.
 */
package co.belrabex.hypersnapsdk.camera.face.detection.listener;

import co.belrabex.hypersnapsdk.helpers.FrameSampleCache;

import java.util.ArrayList;
import java.util.List;

/**
 * One face gives cropBounds (left, top, right, bottom in preview pixels) and no faceBoxes; several
 * faces give faceBoxes and no cropBounds; no face gives nulls and a zero size.
 */
public interface FaceDetectionCallback {
    void onFaceDetectionResult(ArrayList<Integer> cropBounds, FrameSampleCache.FrameSample timing,
                               int previewWidth, int previewHeight, List<ArrayList<Integer>> faceBoxes);
}
