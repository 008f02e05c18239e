/*
 * parseAndVerify splits the token, reads the header, and builds the first x5c certificate. It
 * checks the RSA SHA-256 signature over the first two parts and the certificate's host, and only
 * after both pass does it decode the payload into an AttestationStatement. Every failure,
 * including malformed input, becomes null, so callers get the same result for all errors.
 */
package com.game.tools;

import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks a device attestation result (JWS: header.payload.signature, base64url) without a
 * server: the signature must verify with the leaf certificate the header carries (x5c), and that
 * certificate must be issued to the attestation host.
 */
public class OfflineVerify {
    private static final String ATTESTATION_HOST = "attest.android.com";
    /**
     * base64url without padding or line breaks, the form in which JWS parts are written.
     */
    private static final int URL_SAFE = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    /**
     * Returns the statement read from the payload, or null when the JWS does not verify.
     */
    public static AttestationStatement parseAndVerify(String jwsResult) {
        try {
            // split takes a regex, so the dot is escaped; a token with fewer than three parts
            // throws an index exception, which the catch turns into null.
            String[] parts = jwsResult.split("\\.");
            JSONObject header = new JSONObject(new String(Base64.decode(parts[0], URL_SAFE), StandardCharsets.UTF_8));
            // x5c entries are standard Base64 of DER bytes, not base64url, hence DEFAULT.
            byte[] der = Base64.decode(header.getJSONArray("x5c").getString(0), Base64.DEFAULT);
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));

            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(certificate.getPublicKey());
            // The signed bytes are the ASCII text of the encoded header and payload joined by a
            // dot, not the decoded JSON.
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            // The payload is not decoded until both the signature and the host have passed.
            if (!signature.verify(Base64.decode(parts[2], URL_SAFE)) || !isIssuedTo(certificate, ATTESTATION_HOST)) {
                return null;
            }
            return new AttestationStatement(new JSONObject(new String(Base64.decode(parts[1], URL_SAFE), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    // The DNS names of the certificate's subject alternative names, or its common name without them.
    private static boolean isIssuedTo(X509Certificate certificate, String host) throws Exception {
        Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
        boolean hasDnsName = false;
        if (altNames != null) {
            for (List<?> altName : altNames) {
                // In getSubjectAlternativeNames, type 2 is dNSName, and its value is a String.
                if (Integer.valueOf(2).equals(altName.get(0))) {
                    hasDnsName = true;
                    if (host.equalsIgnoreCase((String) altName.get(1))) {
                        return true;
                    }
                }
            }
        }
        // Once any DNS name is present, a mismatch is final and the common name is not read.
        if (hasDnsName) {
            return false;
        }
        // getName returns RFC 2253 form, so CN is matched at the start or after a comma: for
        // CN=attest.android.com,C=US, group 1 is attest.android.com. find takes the first CN.
        Matcher cn = Pattern.compile("(?:^|,)CN=([^,]+)").matcher(certificate.getSubjectX500Principal().getName());
        return cn.find() && host.equalsIgnoreCase(cn.group(1));
    }
}
