/*
 * Its constructor is package-private, so it is built only inside its package, from a payload that
 * is already decoded. The fields are copied once, so later changes to the JSON do not reach it. A
 * missing field takes the optX default: an empty string, 0 or false. Only the two integrity flags
 * have getters.
 */
package com.game.tools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The payload of a verified device attestation (JWS).
 */
public class AttestationStatement {
    private final String nonce;
    private final long timestampMs;
    private final String apkPackageName;
    private final String apkDigestSha256;
    private final String[] apkCertificateDigestSha256;
    private final boolean ctsProfileMatch;
    private final boolean basicIntegrity;

    AttestationStatement(JSONObject payload) {
        nonce = payload.optString("nonce");
        timestampMs = payload.optLong("timestampMs");
        apkPackageName = payload.optString("apkPackageName");
        apkDigestSha256 = payload.optString("apkDigestSha256");
        JSONArray certificateDigests = payload.optJSONArray("apkCertificateDigestSha256");
        // A missing list, or a value that is not an array, gives an empty array, so the loop does
        // not run and never touches the null reference.
        apkCertificateDigestSha256 = new String[certificateDigests == null ? 0 : certificateDigests.length()];
        for (int i = 0; i < apkCertificateDigestSha256.length; i++) {
            apkCertificateDigestSha256[i] = certificateDigests.optString(i);
        }
        // An absent flag reads as false, so a missing field counts as a failed check.
        ctsProfileMatch = payload.optBoolean("ctsProfileMatch");
        basicIntegrity = payload.optBoolean("basicIntegrity");
    }

    public boolean isCtsProfileMatch() {
        return ctsProfileMatch;
    }

    public boolean hasBasicIntegrity() {
        return basicIntegrity;
    }
}
