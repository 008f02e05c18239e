// Stand-in for the QR module's QRCodeSDK: the module needs no setup here, its scanner reads the
// camera stand-in's picture.
package co.belrabex.hvqrmodule;

public class QRCodeSDK {
    public static void init() {
    }
}
