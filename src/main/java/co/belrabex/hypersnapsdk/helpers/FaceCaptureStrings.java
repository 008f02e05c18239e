/*
 * Holds the face-capture prompt texts in static fields, filled from the string resources of the
 * given Context so they follow that Context's locale.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.content.Context;

import co.belrabex.hypersnapsdk.R;

public class FaceCaptureStrings {

   /**
    * All five fields stay null until loadStrings runs, so callers must load them before reading
    * any of them.
    */
   public static String faceNotFoundText;
   public static String faceFoundText;
   public static String activityText;
   public static String moveCloserText;
   public static String moveAwayText;


    public static void loadStrings(Context context) {
        faceNotFoundText = context.getResources().getString(R.string.faceCaptureFaceNotFound);
        faceFoundText = context.getResources().getString(R.string.faceCaptureFaceFound);
        activityText = context.getResources().getString(R.string.faceCaptureActivity);
        moveCloserText = context.getResources().getString(R.string.moveCloser);
        moveAwayText = context.getResources().getString(R.string.faceCaptureMoveAway);
    }

    /**
     * Reads the resources again, so calling it after a configuration or locale change replaces
     * every field.
     */
    public static void reloadStrings(Context context) {
        loadStrings(context);
    }
}
