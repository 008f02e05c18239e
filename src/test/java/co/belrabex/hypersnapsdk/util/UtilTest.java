/*
 * Plain unit checks, with no Android runtime, of GPS value formatting and the string and hash
 * helpers in DeviceUtils.
 */
package co.belrabex.hypersnapsdk.util;

import co.belrabex.hypersnapsdk.objects.HVDocConfig;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilTest {

    @Test
    public void gpsValuesBecomeExifRationals() {
        // Degrees and minutes become whole numbers over 1 and seconds a value over 1000: 12.5
        // gives 12 degrees, 0.5 × 60 = 30 minutes and 0 seconds.
        assertEquals("12/1,30/1,0/1000,", GpsFormatter.toDmsString(12.5));
        // The sign is dropped: 0.59 × 60 = 35.4 gives 35 minutes, and 0.4 × 60 = 24 seconds gives
        // 24000/1000. The hemisphere comes from getLatitudeRef instead.
        assertEquals("77/1,35/1,24000/1000,", GpsFormatter.toDmsString(-77.59));
        assertEquals("S", GpsFormatter.getLatitudeRef(-0.1));
        // Zero counts as north; only negative values give S.
        assertEquals("N", GpsFormatter.getLatitudeRef(0));
    }

    @Test
    public void deviceUtilsNameModesAndDocumentsAndHashText() {
        assertEquals("NONE", DeviceUtils.livenessModeToString(HVFaceConfig.LivenessMode.NONE));
        assertEquals("TEXTURELIVENESS", DeviceUtils.livenessModeToString(HVFaceConfig.LivenessMode.TEXTURELIVENESS));
        // Null gives an empty string rather than an exception.
        assertEquals("", DeviceUtils.livenessModeToString(null));
        for (HVDocConfig.Document document : HVDocConfig.Document.values()) {
            assertEquals(document.name(), DeviceUtils.documentToString(document));
        }
        assertEquals("", DeviceUtils.documentToString(null));
        // hashString gives lowercase hex, 64 characters for a 256-bit digest.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DeviceUtils.hashString("abc"));
    }
}
