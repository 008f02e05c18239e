/*
 * Holds mutable static settings that other code reads, such as appId in the address S3FetchHelper
 * requests. storageDirectory is computed once, when the class loads.
 */
package co.belrabex.hypersnapsdk.util;

import android.os.Environment;

import co.belrabex.hypersnapsdk.objects.HyperSnapParams;

public class SdkConfig {
    public static String appId;
    public static String apiKey;
    public static String userId;
    public static String licenseKey;
    public static String transactionId;

    public static String storageDirectory =  Environment.getExternalStorageDirectory() + "/hyperlive";

    public static int imageQuality = 90;

    public static HyperSnapParams.Region region;
    public static HyperSnapParams.Product product;
}
