/*
 * Checks that AppActivity.saveImgToSystemGallery puts an existing PNG into the media store and
 * broadcasts a scan request for it, and that it refuses a path with no file. The FileAsStream
 * shadow is registered through @Config so that MediaStore's decoding of the file works under
 * Robolectric. The test then reads the content resolver's recorded inserts and the application's
 * recorded broadcasts.
 */
package com.game.cocos2dx;

import com.google.android.gms.common.GoogleApiAvailability;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

// MediaStore decodes the file with ImageDecoder; Robolectric's legacy graphics decode streams but
// not file descriptors, so the test hands the file on as a stream. Its own JVM: another @Config.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SaveImgToGalleryTest.FileAsStream.class)
public class SaveImgToGalleryTest {

    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileAsStream extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            // Reopens the descriptor as a FileInputStream and calls the stream overload of nCreate
            // with a 4096-byte buffer, so decoding goes through the path the legacy graphics
            // support.
            return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
        }
    }

    @Test
    public void imageIsSavedToTheGallery() throws Exception {
        // Play services reads its manifest value once per run: read it here, not in an app thread between tests.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication());
        Application app = RuntimeEnvironment.getApplication();
        // The activity is built and taken through setup before the static save method is called.
        Robolectric.buildActivity(AppActivity.class).setup();
        File png = new File(app.getFilesDir(), "shot.png");
        // ImageIO writes a real 4 by 4 RGB PNG whose pixels are all zero, giving the decoder a
        // valid image to read.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        assertTrue(AppActivity.saveImgToSystemGallery(png.getPath(), "shot"));
        // Only the first recorded insert and the first broadcast are checked; the insert must go
        // to the external images URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // A path with no file behind it makes the save return false.
        assertFalse(AppActivity.saveImgToSystemGallery(new File(app.getFilesDir(), "none.png").getPath(), "none"));
    }
}
