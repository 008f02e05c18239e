/*
 * Groups the SDK's enums. Product has no constants, so only null can be passed as a Product.
 */
package co.belrabex.hypersnapsdk.objects;

public class HyperSnapParams {
    public enum Region {India}

    public enum Product {}

    public enum FaceMatchMode {FACE_FACE, FACE_ID, FACE_IDFACESTRING}
}
