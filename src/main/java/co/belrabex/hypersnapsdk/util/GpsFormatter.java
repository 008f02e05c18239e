package co.belrabex.hypersnapsdk.util;

/**
 * Formats coordinates as degree, minute and second rationals with denominators.
 */
public class GpsFormatter {
    /**
     * One builder is shared by every call, so toDmsString must stay synchronized.
     */
    private static StringBuilder builder = new StringBuilder(20);

    /**
     * Returns a {@code String} representation of a latitude/longitude coordinate value.
     *
     * @param latOrLon The latitude or longitude value to represent
     * @return The {@code String} representation of the latitude/longitude value
     */
    public static final synchronized String toDmsString(double latOrLon) {
        // The sign is dropped here; use getLatitudeRef for the hemisphere.
        latOrLon = Math.abs(latOrLon);
        int degrees = (int) latOrLon;
        latOrLon *= 60;
        latOrLon -= (degrees * 60.0d);
        int minutes = (int) latOrLon;
        latOrLon *= 60;
        latOrLon -= (minutes * 60.0d);
        // Example: 12.5 gives 12 degrees, 30 minutes and 0 seconds, so the result is
        // "12/1,30/1,0/1000,".
        int seconds = (int) (latOrLon * 1000);

        builder.setLength(0);
        builder.append(degrees);
        builder.append("/1,");
        builder.append(minutes);
        builder.append("/1,");
        builder.append(seconds);
        builder.append("/1000,");
        return (builder.toString());
    }

    /**
     * Returns "S" if the latitude is < 0 (South), "N" if latitude > 0 (North);
     *
     * @param lat The latitude value to get the reference for
     * @return A {@code String} with "S" if the latitude value was South or "N" if North
     */
    public static String getLatitudeRef(double lat) {
        // Zero counts as North.
        return (lat < 0) ? "S" : "N";
    }
}
