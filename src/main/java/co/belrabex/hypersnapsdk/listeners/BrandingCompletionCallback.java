/*
 * Receives an HVError alongside a success flag, both in one call.
 */
package co.belrabex.hypersnapsdk.listeners;

import co.belrabex.hypersnapsdk.objects.HVError;

public interface BrandingCompletionCallback {
    void onResult(HVError error, boolean success);
}
