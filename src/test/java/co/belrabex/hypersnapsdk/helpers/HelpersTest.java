/*
 * Calls the SDK's helper classes directly under Robolectric with inputs built in memory, reading
 * results back through the platform or PDFBox. The checks cover how a bitmap becomes a one-page
 * PDF, how face boxes are padded, clamped, mirrored and scaled, how frame samples expire, how the
 * detection thread picks a face and shuts down, and how a location ends up in EXIF tags.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.graphics.Bitmap;
import android.location.Location;
import android.media.ExifInterface;

import co.belrabex.facedetection.HVFace;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void pdfIsOnePageOfTheBitmapsSize() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc.pdf").getPath();
        // saveBitmapAsPdf returns the path it wrote; PDFBox reads it back as one page of 300 x 200
        // points, one point per pixel.
        assertEquals(path, PdfWriter.saveBitmapAsPdf(bitmap, path));
        try (PDDocument pdf = PDDocument.load(new File(path))) {
            assertEquals(1, pdf.getNumberOfPages());
            PDRectangle box = pdf.getPage(0).getMediaBox();
            assertEquals(300f, box.getWidth(), 0f);
            assertEquals(200f, box.getHeight(), 0f);
        }
    }

    @Test
    public void faceCropIsPaddedByTheConfigAndClampedToTheImage() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        HVFace face = new HVFace("", "");
        // The location is in percent of the bitmap as left, top, right, bottom: 25..75 % of 200 px
        // wide and 20..80 % of 100 px high.
        face.setFaceLocation(25, 20, 75, 80); // 50..150 x 20..80 px
        assertEquals(Arrays.asList(50, 20, 150, 80), FaceCropper.getFaceCoordinates(face, bitmap));

        // With the default config no padding applies, so the crop is the 100 x 60 face box itself.
        Bitmap plain = FaceCropper.cropFace(bitmap, face, new HVFaceConfig());
        assertEquals(100, plain.getWidth());
        assertEquals(60, plain.getHeight());

        // Each padding is a fraction of the face's own size on that side: 0.5 of 60 px high is 30
        // px, 0.2 of 100 px wide is 20 px, and a negative fraction adds nothing.
        HVFaceConfig padded = new HVFaceConfig() {
            @Override
            public float getTopPadding() {
                return 0.5f; // 30 px above: clamped at 0
            }

            @Override
            public float getBottomPadding() {
                return 0.5f; // 30 px below: clamped at 100
            }

            @Override
            public float getLeftPadding() {
                return 0.2f; // 20 px
            }

            @Override
            public float getRightPadding() {
                return -1f; // nothing
            }
        };
        Bitmap crop = FaceCropper.cropFace(bitmap, face, padded);
        // Width 100 + 20 = 120; height 20..80 grown 30 each way to -10..110, clamped to 0..100,
        // gives 100.
        assertEquals(120, crop.getWidth());
        assertEquals(100, crop.getHeight());
        // A null bitmap gives null rather than throwing.
        assertNull(FaceCropper.cropFace(null, face, padded));
    }

    @Test
    public void savedCropIsScaledToAtMost300Wide() {
        // scaleSize keeps the aspect ratio at most 300 wide: 1200 x 900 becomes 300 x 225, and a
        // width already within 300 is left as is.
        FaceCropper.Size size = FaceCropper.scaleSize(new FaceCropper.Size(1200, 900), 300);
        assertEquals("300 X 225", size.toString());
        assertEquals("200 X 100", FaceCropper.scaleSize(new FaceCropper.Size(200, 100), 300).toString());
        // With these values 1200 / 2 and 2400 / 4 both decode to 600 wide, twice the 300 target,
        // and an image already at the target is not subsampled.
        assertEquals(2, FaceCropper.calculateSampleSize(new FaceCropper.Size(1200, 900), size));
        assertEquals(4, FaceCropper.calculateSampleSize(new FaceCropper.Size(2400, 1800), size));
        assertEquals(1, FaceCropper.calculateSampleSize(new FaceCropper.Size(300, 225), size));
    }

    /**
     * Times are epoch milliseconds, compared by the cache against System.currentTimeMillis.
     */
    private static FrameSampleCache.FrameSample sample(long start, long update) {
        FrameSampleCache.FrameSample sample = new FrameSampleCache.FrameSample(start);
        sample.setUpdateTime(update);
        return sample;
    }

    @Test
    public void frameSamplesAreKeptInStartOrderUntilTheyExpire() {
        long now = System.currentTimeMillis();
        // Both were updated just now, so neither has expired.
        FrameSampleCache.FrameSample earlier = sample(now - 100, now), later = sample(now - 50, now);
        FrameSampleCache.addSample(later);
        FrameSampleCache.addSample(earlier);
        // Added out of order, later still comes out as latest, so the cache orders by start time
        // rather than insertion.
        assertSame(later, FrameSampleCache.latestSample());
        // Started 1.8 s ago: expired although updated now.
        FrameSampleCache.addSample(sample(now - 1800, now));
        assertSame(later, FrameSampleCache.latestSample());
        // Never updated: expired at once, and it is the latest.
        FrameSampleCache.addSample(new FrameSampleCache.FrameSample(now));
        assertNull(FrameSampleCache.latestSample());
    }

    @Test
    public void detectionKeepsTheLargestFaceAndPadsItsBoxInsideThePreview() throws Exception {
        // A thread with no listener, given a 200 x 100 frame of 200 * 100 * 3 / 2 = 30000 bytes;
        // that frame size is what the crop bounds below are clamped to.
        FaceDetectionThread thread = new FaceDetectionThread(null);
        thread.submitFrame(new byte[200 * 100 * 3 / 2], 200, 100, 0, 0, 200, 100, false, false);
        FaceDetectionThread.DetectionTask task = thread.new DetectionTask(null, 0, 0, 0, 0, false, false);
        // Each face is four x, y corners as fractions of the frame: large spans 0.25..0.75 by
        // 0.2..0.8, far more area than small's 0.1..0.2 square.
        ArrayList<Float> small = new ArrayList<>(Arrays.asList(0.1f, 0.1f, 0.1f, 0.2f, 0.2f, 0.2f, 0.2f, 0.1f));
        ArrayList<Float> large = new ArrayList<>(Arrays.asList(0.25f, 0.2f, 0.25f, 0.8f, 0.75f, 0.8f, 0.75f, 0.2f));
        // The largest comes back as the same list object, even with the small face listed twice.
        assertSame(large, task.findLargestFace(new ArrayList<>(Arrays.asList(small, large, small))));

        FaceDetectionThread.ResultDispatcher dispatcher = thread.new ResultDispatcher(null, 0, null, false, false, null);
        // 50..150 x 20..80 px, widened by 25% and heightened by 35% of the face, clamped to 0 and size - 3.
        assertEquals(Arrays.asList(25, 0, 175, 97), dispatcher.computeCropBounds(0, large));
        // Upside down: the box is mirrored in both axes.
        assertEquals(Arrays.asList(155, 76, 185, 93), dispatcher.computeCropBounds(180, small));
        thread.quit();
    }

    @Test
    public void releaseEndsTheDetectionThread() throws Exception {
        // release must stop the thread: join waits up to 5 s, after which it must no longer be
        // alive.
        FaceDetectionThread thread = FaceDetectionThread.getInstance(null);
        thread.release();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void exifGetsTheHemispheresOfTheLocation() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // One small JPEG is encoded once and used both as the target file and as the bytes handed
        // to saveWithExif.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File target = new File(dir, "face.jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(jpeg.toByteArray());
        }
        Location location = new Location("gps");
        location.setLatitude(-12.97);
        location.setLongitude(77.59);
        ExifWriter writer = new ExifWriter();
        // saveWithExif gets the location with a separate raw path, and applyExif then writes the
        // tags into the target, whose refs must read S for the negative latitude and E for the
        // positive longitude.
        writer.saveWithExif(jpeg.toByteArray(), new File(dir, "raw.jpg").getPath(), location);
        writer.applyExif(target.getPath());
        ExifInterface exif = new ExifInterface(target.getPath());
        assertEquals("S", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
        assertEquals("E", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
    }
}
