/*
 * HVDocsActivity answers it with an error before init or on failure, and otherwise with
 * {"imageUri": path}.
 */
package co.belrabex.hypersnapsdk.listeners;

import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVResponse;

/**
 * Gets either an error or a response; the other is null.
 */
public interface DocCaptureCompletionHandler {
    void onResult(HVError error, HVResponse response);
}
