/*
 * Immutable pair of an integer code and a message, both set once in the constructor and read back
 * through getters; neither value is checked or limited.
 */
package co.belrabex.hypersnapsdk.objects;

/**
 * An error reported to the SDK's callbacks: a code and a message for the user.
 */
public class HVError {
    private final int errorCode;
    private final String errorMessage;

    public HVError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
