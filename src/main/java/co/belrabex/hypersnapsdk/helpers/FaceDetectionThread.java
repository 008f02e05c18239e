/*
 * Runs face detection on camera preview frames on its own background looper and reports the
 * results on the main thread. submitFrame drops any queued frame and posts a DetectionTask. The
 * task may measure brightness around a touch point or around the last face in FrameSampleCache to
 * adjust exposure, then detects faces and posts a ResultDispatcher. The dispatcher turns faces
 * into padded pixel boxes and, when there is a single face, records a percentage box that later
 * tasks meter and compare against. Preview size, autoMode, the touch point and a static frame
 * counter are shared between submitFrame, the worker and the main thread.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import co.belrabex.facedetection.FaceDetectorApi;
import co.belrabex.hvcamera.magicfilter.camera.CameraEngine;
import co.belrabex.hypersnapsdk.camera.face.detection.listener.FaceDetectionCallback;
import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FaceDetectionThread extends HandlerThread {

    private final static String TAG = FaceDetectionThread.class.getCanonicalName();
    private Handler workHandler;
    private Handler mainHandler;
    FaceDetectionCallback callback;
    boolean autoMode;
    private int previewWidth;
    private int previewHeight;
    /**
     * Static and shared by every instance; it cycles through 0 to 9, and metering around the last
     * face runs only on tasks that see 0.
     */
    private static int frameCounter = 0;
    /**
     * Normalized touch coordinates; an x above zero marks a pending touch, and -1 means none.
     */
    private float[] touchPoint = new float[2];
    static FaceDetectionThread instance;

    /**
     * The callback is used only when no instance exists, so later calls keep the first callback
     * until release clears the instance.
     */
    public static FaceDetectionThread getInstance(FaceDetectionCallback callback) {
        if (instance == null) {
            instance = new FaceDetectionThread(callback);
        }
        return instance;
    }

    /**
     * Reads the outer autoMode set by the latest submitFrame, not the flag held by the calling
     * task.
     */
    public void applyExposure(double value) {
        if (autoMode) {
            CameraEngine.setExposure(value);
        }
    }

    public FaceDetectionThread(FaceDetectionCallback callback) {
        super("FaceHandler");
        // start() must precede getLooper(), which waits until this thread's looper exists, so that
        // workHandler runs tasks on the background thread.
        start();
        this.callback = callback;
        workHandler = new Handler(getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        touchPoint[0] = -1;
        touchPoint[1] = -1;
    }

    public class DetectionTask implements Runnable {
        public byte[] frameData;
        public int frameWidth;
        public int frameHeight;
        public int sensorOrientation;
        public int rotation;
        public FrameSampleCache.FrameSample timing;
        private boolean autoMode;
        private boolean fastMode;
        public ArrayList<ArrayList<Float>> detectedFaces = new ArrayList<>();

        public DetectionTask(byte[] frame, int width, int height, int orientation, int rotation,
                             boolean autoMode, boolean fastMode) {
            frameData = frame;
            frameWidth = width;
            frameHeight = height;
            sensorOrientation = orientation;
            this.rotation = rotation;
            this.autoMode = autoMode;
            // The task is stamped when it is created on the submitting thread, so the sample's age
            // includes the time it spends in the queue.
            timing = new FrameSampleCache.FrameSample(System.currentTimeMillis());
            this.fastMode = fastMode;
        }

        /**
         * Picks the face with the largest (get(4) − get(0)) × (get(3) − get(1)); the list must not
         * be empty, and on a tie the earlier face wins. For [0.1, 0.2, _, 0.6, 0.5] the area is
         * 0.4 × 0.4 = 0.16.
         */
        public ArrayList<Float> findLargestFace(ArrayList<ArrayList<Float>> faces) {
            ArrayList<Float> maxSizeFace = faces.get(0);
            float maxSize = (maxSizeFace.get(4) - maxSizeFace.get(0)) * (maxSizeFace.get(3) - maxSizeFace.get(1));
            for (ArrayList<Float> tempFace : faces) {
                if (maxSize < ((tempFace.get(4) - tempFace.get(0)) * (tempFace.get(3) - tempFace.get(1)))) {
                    maxSize = (tempFace.get(4) - tempFace.get(0)) * (tempFace.get(3) - tempFace.get(1));
                    maxSizeFace = tempFace;
                }
            }
            return maxSizeFace;
        }

        @Override
        public void run() {
            try {
                FrameSampleCache.FrameSample lastSample = FrameSampleCache.latestSample();
                int avgVal = -1;
                // A pending touch takes priority; the window spans 20 pixels either side, clamped
                // to the frame, so x 0.5 on a 640-wide frame gives 300..340.
                if (touchPoint[0] > 0) {
                    rotateTouchPoint();
                    avgVal = FaceDetectorApi.getAvgIntensity(frameData, frameWidth, frameHeight,
                            Math.max(0, Math.round(touchPoint[0] * frameWidth) - 20), Math.min(frameWidth, Math.round(touchPoint[0] * frameWidth) + 20),
                            Math.max(0, Math.round(touchPoint[1] * frameHeight) - 20), Math.min(frameHeight, Math.round(touchPoint[1] * frameHeight) + 20), false);
                    Log.i("avgtouch", "" + avgVal);
                    // ln(89) − ln(avg): an average of 89 gives 0, 178 gives about −0.69 and 44.5
                    // gives about +0.69; it is applied only for a positive average, where the log
                    // is finite.
                    double exposureToApply = Math.log(89.0) - Math.log(avgVal);
                    if (avgVal > 0) {
                        applyExposure(exposureToApply);
                    }
                    frameCounter = 0;
                    touchPoint[0] = -1;
                    touchPoint[1] = -1;
                } else if (lastSample != null && (frameCounter % 10) == 0) {
                    avgVal = FaceDetectorApi.getAvgIntensity(frameData, frameWidth, frameHeight, Math.round(frameWidth / 100.0F * lastSample.getFaceLeft()),
                            Math.round(frameWidth / 100.0F * lastSample.getFaceRight()), Math.round(frameHeight / 100.0F * lastSample.getFaceTop()),
                            Math.round(frameHeight / 100.0F * lastSample.getFaceBottom()), true);
                }
                frameCounter += 1;
                frameCounter = frameCounter % 10;
                // The last argument is 0 for rotations 0 and 180 and 1 for 90 and 270.
                detectedFaces = FaceDetectorApi.detectFacesFromByteArray(frameData, frameWidth, frameHeight, (rotation % 180 == 0) ? 0 : 1);
                timing.setUpdateTime(System.currentTimeMillis());
                // Drops dispatchers that mainHandler has not yet delivered, so the main thread
                // handles only the newest result.
                mainHandler.removeCallbacksAndMessages(null);
                if (detectedFaces == null || detectedFaces.size() == 0) {
                    mainHandler.post(new ResultDispatcher(null, sensorOrientation, timing, autoMode, fastMode, null));
                } else {
                    ArrayList<Float> largestFace = findLargestFace(detectedFaces);
                    // The face-metered exposure is applied only if the new face is centred within
                    // 15 pixels of the stored box on both axes. Example: a face spanning 0.30 to
                    // 0.50 sums to 80 and the box 28 to 48 sums to 76; on a 640-wide frame that is
                    // 4 × 640 / 200 = 12.8 pixels, so it passes.
                    if (avgVal > 0 && lastSample != null) {
                        float xDiff = StrictMath.abs((largestFace.get(0) * 100 + largestFace.get(4) * 100 - (lastSample.getFaceLeft() + lastSample.getFaceRight())) * frameWidth / 200);
                        float yDiff = StrictMath.abs((largestFace.get(1) * 100 + largestFace.get(3) * 100 - (lastSample.getFaceTop() + lastSample.getFaceBottom())) * frameHeight / 200);
                        if (xDiff < 15 && yDiff < 15) {
                            Log.i("avg", "" + avgVal);
                            double exposureToApply = Math.log(89.0) - Math.log(avgVal);
                            applyExposure(exposureToApply);
                            frameCounter = 1;
                        }
                    }
                    // With several faces, the dispatcher reports a box for each but records no
                    // sample, so the stored box only ever comes from single-face frames.
                    if (detectedFaces != null && detectedFaces.size() > 1) {
                        mainHandler.post(new ResultDispatcher(largestFace, sensorOrientation, timing, autoMode, fastMode, detectedFaces));
                    } else {
                        mainHandler.post(new ResultDispatcher(largestFace, sensorOrientation, timing, autoMode, fastMode, null));
                    }
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
                ErrorReporter.reportError(e);
            }
        }

        // Maps the normalized touch point into the frame's orientation
        public void rotateTouchPoint() {
            float x = 0, y = 0;
            // For 0 the net result is (t1, 1 − t0), because x is assigned twice; 90 gives (t0, 1 −
            // t1), 180 gives (1 − t1, 1 − t0), and 270 or any other value gives (1 − t0, t1). A
            // touch at (0.2, 0.7) becomes (0.7, 0.8) at rotation 0.
            switch (rotation) {
                case 0:
                    x = touchPoint[0];
                    y = 1 - touchPoint[0];
                    x = touchPoint[1];

                    break;
                case 90:
                    x = touchPoint[0];
                    y = 1 - touchPoint[1];
                    break;
                case 180:
                    x = 1 - touchPoint[1];
                    y = 1 - touchPoint[0];
                    break;
                case 270:
                    x = 1 - touchPoint[0];
                    y = touchPoint[1];
                    break;
                default:
                    x = 1 - touchPoint[0];
                    y = touchPoint[1];
            }
            touchPoint[0] = x;
            touchPoint[1] = y;
        }
    }

    /**
     * face is the largest face, or null when none was found; faces is non-null only when there
     * were several. The rotation it receives is the task's sensor orientation.
     */
    public class ResultDispatcher implements Runnable {
        private ArrayList<Float> face = new ArrayList<>();
        ArrayList<ArrayList<Float>> faces = new ArrayList<>();
        int rotation;
        FrameSampleCache.FrameSample timing;
        boolean exposureFlag, fastFlag;

        public ResultDispatcher(ArrayList<Float> face, int rotation,
                                FrameSampleCache.FrameSample timing, boolean exposureFlag, boolean fastFlag, ArrayList<ArrayList<Float>> faces) {
            this.face = face;
            this.rotation = rotation;
            this.timing = timing;
            this.exposureFlag = exposureFlag;
            this.fastFlag = fastFlag;
            this.faces = faces;
        }

        // Converts normalized face points into a padded pixel box on the preview
        public ArrayList<Integer> computeCropBounds(int rotation, ArrayList<Float> face) {
            int startX;
            int startY;
            int endX;
            int endY;
            int startXPx;
            int startYPx;
            int endYPx;
            int endXPx;
            // Rotation 0 takes get(0), get(1) to get(4), get(5) and pads by 25% of the width
            // horizontally and 35% of the height vertically. For a 1000 × 2000 preview and a face
            // from (0.2, 0.3) to (0.6, 0.5), that gives x 100..700 and y 460..1140. 90 and 270
            // swap the padding factors, 180 mirrors the points, and any other value takes the last
            // branch.
            if (rotation == 0) {
                startXPx = (int) (face.get(0) * previewWidth);
                startYPx = (int) (face.get(1) * previewHeight);
                endXPx = (int) (face.get(4) * previewWidth);
                endYPx = (int) (face.get(5) * previewHeight);
                double xDiff = (float) (endXPx - startXPx) * 0.25;
                double yDiff = (float) (endYPx - startYPx) * 0.35;
                startY = (int) (startYPx - yDiff);
                endX = (int) (endXPx + xDiff);
                endY = (int) (endYPx + yDiff);
                startX = (int) (startXPx - xDiff);
            } else if (rotation == 90) {
                startXPx = (int) (face.get(7) * previewWidth);
                startYPx = (int) ((1 - face.get(6)) * previewHeight);

                endXPx = (int) (face.get(3) * previewWidth);
                endYPx = (int) ((1 - face.get(2)) * previewHeight);
                double xDiff = (float) (endXPx - startXPx) * 0.35;
                double yDiff = (float) (endYPx - startYPx) * 0.25;
                startY = (int) (startYPx - yDiff);
                endX = (int) (endXPx + xDiff);
                endY = (int) (endYPx + yDiff);
                startX = (int) (startXPx - xDiff);
            } else if (rotation == 180) {
                startXPx = (int) ((1 - face.get(4)) * previewWidth);
                startYPx = (int) ((1 - face.get(5)) * previewHeight);
                endXPx = (int) ((1 - face.get(0)) * previewWidth);
                endYPx = (int) ((1 - face.get(1)) * previewHeight);
                double xDiff = (float) (endXPx - startXPx) * 0.25;
                double yDiff = (float) (endYPx - startYPx) * 0.35;
                startY = (int) (startYPx - yDiff);
                endX = (int) (endXPx + xDiff);
                endY = (int) (endYPx + yDiff);
                startX = (int) (startXPx - xDiff);
            } else {
                startXPx = (int) ((1 - face.get(3)) * previewWidth);
                startYPx = (int) (face.get(2) * previewHeight);
                endXPx = (int) ((1 - face.get(7)) * previewWidth);
                endYPx = (int) (face.get(6) * previewHeight);
                double xDiff = (float) (endXPx - startXPx) * 0.35;
                double yDiff = (float) (endYPx - startYPx) * 0.25;
                startY = (int) (startYPx - yDiff);
                endX = (int) (endXPx + xDiff);
                endY = (int) (endYPx + yDiff);
                startX = (int) (startXPx - xDiff);
            }
            // The clamps use the preview size from the latest submitFrame, which may be newer than
            // the frame these points came from.
            if (startX <= 0) {
                startX = 0;
            }
            if (startY <= 0) {
                startY = 0;
            }
            if (endY > previewHeight - 3) {
                endY = previewHeight - 3;
            }
            if (endX > previewWidth - 3) {
                endX = previewWidth - 3;
            }
            return new ArrayList<>(Arrays.asList(startX, startY, endX, endY));
        }

        @Override
        public void run() {
            if (face == null) {
                if (callback != null) {
                    callback.onFaceDetectionResult(null,
                            null, 0, 0, null);
                }
            } else {
                if (faces != null) {
                    final List<ArrayList<Integer>> faceBoxes = new ArrayList<>();
                    // run already executes on the main thread, but the work is posted again
                    // through a new Handler. It therefore runs on a later pass, and
                    // mainHandler.removeCallbacksAndMessages does not remove it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (ArrayList<Float> detectedFace : faces) {
                                ArrayList<Integer> cropBounds = computeCropBounds(rotation, detectedFace);
                                faceBoxes.add(cropBounds);
                            }
                            if (callback != null) {
                                callback.onFaceDetectionResult(null,
                                        timing, previewWidth, previewHeight, faceBoxes);
                            }
                        }
                    });

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<Float> points = new ArrayList<>();
                            float faceWidth = face.get(4) - face.get(0);
                            float faceHeight = face.get(5) - face.get(1);
                            float widthPadding = 0.35f;
                            float heightPadding = 0.45f;
                            // Pads by 35% of the face width and 45% of its height, then converts
                            // to percent clamped to 0..100; a face from x 0.4 to 0.6 gains 0.07 on
                            // each side and becomes 33 to 67.
                            float x1 = (face.get(0) - (faceWidth * widthPadding)) * 100 < 0 ? 0 : (face.get(0) - faceWidth * widthPadding) * 100;
                            float y1 = (face.get(1) - (faceHeight * heightPadding)) * 100 < 0 ? 0 : (face.get(1) - faceHeight * heightPadding) * 100;
                            float x2 = (face.get(4) + (faceWidth * widthPadding)) * 100 > 100 ? 100 : (face.get(4) + faceWidth * widthPadding) * 100;
                            float y2 = (face.get(5) + (faceHeight * heightPadding)) * 100 > 100 ? 100 : (face.get(5) + faceHeight * heightPadding) * 100;
                            points.add(x1);
                            points.add(y1);
                            points.add(x2);
                            points.add(y2);
                            timing.setPoints(points);
                            // This box becomes the one later tasks meter and compare against, for
                            // as long as FrameSampleCache keeps it unexpired.
                            FrameSampleCache.addSample(timing);
                            ArrayList<Integer> cropBounds = computeCropBounds(rotation, face);
                            if (callback != null) {
                                callback.onFaceDetectionResult(cropBounds,
                                        timing, previewWidth, previewHeight, null);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Every queued task that has not started is dropped, so at most one frame waits behind the
     * running one; the task holds the caller's array itself, not a copy.
     */
    public void submitFrame(byte[] frame, int frameWidth, int frameHeight, int orientation, int rotation, int previewWidth, int previewHeight, boolean autoMode, boolean fastMode) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.autoMode = autoMode;
        workHandler.removeCallbacksAndMessages(null);
        workHandler.post(new DetectionTask(frame, frameWidth, frameHeight, orientation, rotation, autoMode, fastMode));
    }

    /**
     * Pending dispatches skip the callback once it is null. The thread's looper is quit, and the
     * next getInstance builds a new thread.
     */
    public void release() {
        callback = null;
        instance = null;
        // quit() discards queued tasks without running them; a task that is already running still
        // finishes and can post a result.
        quit();
    }
}
