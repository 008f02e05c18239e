/*
 * Copies a fixed set of EXIF tags from one JPEG onto another file in two steps that share this
 * instance's fields. saveWithExif writes the source bytes to disk, reads camera, date and GPS tags
 * into fields, optionally replaces the GPS position with one built from a Location, and then
 * deletes the file. applyExif must run afterwards on the same instance: it opens a file, sets
 * every stored value on it and saves. Both methods log and report any exception instead of
 * throwing it.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.location.Location;
import android.media.ExifInterface;
import android.util.Log;

import co.belrabex.hypersnapsdk.telemetry.ErrorReporter;
import co.belrabex.hypersnapsdk.util.GpsFormatter;

import java.io.File;
import java.io.FileOutputStream;

public class ExifWriter {
    /**
     * Tag values captured by saveWithExif; null means the source had no such tag, and applyExif
     * then leaves that tag untouched on the target.
     */
    private String fNumber = null, dateTime = null, exposureTime = null, flash = null, focalLength = null, gpsAltitude = null;
    private String gpsAltitudeRef = null, gpsDateStamp = null;
    private String gpsLatitude = null, gpsLatitudeRef = null;
    private String gpsLongitude = null, gpsLongitudeRef = null;
    private String gpsProcessingMethod = null, gpsTimeStamp = null;
    private String isoSpeedRatings = null, make = null, model = null, reserved = null, whiteBalance = null;
    private double latitudeValue = 0.0, longitudeValue = 0.0;
    private static final String TAG = ExifWriter.class.getCanonicalName();


    /**
     * The bytes go to disk first because ExifInterface is opened here from a path; whatever is at
     * outputFilePath is created or overwritten, and it is deleted once the tags are read.
     */
    public void saveWithExif(byte[] data, String outputFilePath, Location location) {

        File file = new File(outputFilePath);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(data);
            stream.close();
            ExifInterface inputExif = new ExifInterface(file.getAbsolutePath());

            fNumber = inputExif.getAttribute(ExifInterface.TAG_F_NUMBER);
            dateTime = inputExif.getAttribute(ExifInterface.TAG_DATETIME);
            exposureTime = inputExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            flash = inputExif.getAttribute(ExifInterface.TAG_FLASH);
            focalLength = inputExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            gpsAltitude = inputExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
            gpsAltitudeRef = inputExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            gpsDateStamp = inputExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            // The source's own GPS position is never read; when location is null, the four
            // position fields keep the values from an earlier call, or null on a fresh instance.
            if (location != null) {
                gpsLatitude = GpsFormatter.toDmsString(location.getLatitude());
                gpsLongitude = GpsFormatter.toDmsString(location.getLongitude());
                gpsLatitudeRef = GpsFormatter.getLatitudeRef(location.getLatitude());
                // Any negative longitude gives "W", and zero or positive gives "E", so -0.5 yields
                // "W" and 0.0 yields "E".
                gpsLongitudeRef = location.getLongitude() < 0 ? "W" : "E";
            }
            gpsProcessingMethod = inputExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);
            gpsTimeStamp = inputExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            isoSpeedRatings = inputExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            make = inputExif.getAttribute(ExifInterface.TAG_MAKE);
            model = inputExif.getAttribute(ExifInterface.TAG_MODEL);
            whiteBalance = inputExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE);

            float[] latLong = new float[2];
            inputExif.getLatLong(latLong);

            // After this delete nothing remains at outputFilePath, so a file must be written there
            // again before applyExif can open it.
            file.delete();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }
    }

    /**
     * Edits the file in place, and saveAttributes rewrites it with the new tags; the values come
     * from the latest saveWithExif on this instance, so calling this first finds every field null.
     */
    public void applyExif(final String outputFilePath) {

        try {
            ExifInterface exif = new ExifInterface(outputFilePath);
            if (fNumber != null) {
                exif.setAttribute(ExifInterface.TAG_F_NUMBER, fNumber);
            }
            if (dateTime != null) {
                exif.setAttribute(ExifInterface.TAG_DATETIME, dateTime);
            }
            if (exposureTime != null) {
                exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, exposureTime);
            }
            if (flash != null) {
                exif.setAttribute(ExifInterface.TAG_FLASH, flash);
            }
            if (focalLength != null) {
                exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, focalLength);
            }
            if (gpsAltitude != null) {
                exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, gpsAltitude);
            }
            if (gpsAltitudeRef != null) {
                exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, gpsAltitudeRef);
            }
            if (gpsDateStamp != null) {
                exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, gpsDateStamp);
            }
            // Unlike the other tags, the four GPS position tags have no null check and are passed
            // exactly as stored.
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsLatitude);


            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsLongitude);

            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, gpsLatitudeRef);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, gpsLongitudeRef);

            if (gpsProcessingMethod != null) {
                exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, gpsProcessingMethod);
            }
            if (gpsTimeStamp != null) {
                exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, gpsTimeStamp);
            }
            if (isoSpeedRatings != null) {
                exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, isoSpeedRatings);
            }
            if (make != null) {
                exif.setAttribute(ExifInterface.TAG_MAKE, make);
            }
            if (model != null) {
                exif.setAttribute(ExifInterface.TAG_MODEL, model);
            }
            if (whiteBalance != null) {
                exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, whiteBalance);
            }


            exif.saveAttributes();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            ErrorReporter.reportError(e);
        }


    }
}
