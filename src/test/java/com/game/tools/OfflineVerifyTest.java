/*
 * Checks that OfflineVerify.parseAndVerify accepts a compact JWS only when it is signed by the key
 * whose certificate it carries, and only when that certificate names the attestation host. keyFor
 * makes a fresh RSA key and certificate for a host name. jws joins any certificate in x5c with any
 * signing key. Together they build three cases: a matching pair for the right host, the right
 * host's certificate signed by another key, and a matching pair for another host. Only the first
 * may give a statement.
 */
package com.game.tools;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class OfflineVerifyTest {
    /**
     * Fixed JSON payload in which ctsProfileMatch and basicIntegrity are both true, so a statement
     * that verifies must report both.
     */
    private static final String PAYLOAD = "{\"nonce\":\"bm9uY2U=\",\"timestampMs\":1700000000000,"
            + "\"apkPackageName\":\"com.game.cocos2dx\",\"apkDigestSha256\":\"ZGlnZXN0\","
            + "\"apkCertificateDigestSha256\":[\"Y2VydA==\"],\"ctsProfileMatch\":true,\"basicIntegrity\":true}";

    // A fresh key and self-signed certificate for the host, made by the JDK's keytool.
    private static KeyStore.PrivateKeyEntry keyFor(String host) throws Exception {
        // createTempFile reserves a unique name, and deleting the file leaves only the path, so
        // keytool creates the store there instead of finding an empty file.
        File store = File.createTempFile("attest", ".p12");
        assertTrue(store.delete());
        // The store and key password "secret" and the alias "k" used here must match the load and
        // getEntry calls below. inheritIO sends keytool's output to the test console.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-keysize", "2048", "-alias", "k", "-dname", "CN=" + host, "-validity", "1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret")
                .inheritIO().start();
        // A non-zero exit means no store was written, so the test fails here rather than at load.
        assertTrue(keytool.waitFor() == 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "secret".toCharArray());
        }
        return (KeyStore.PrivateKeyEntry) keyStore.getEntry("k", new KeyStore.PasswordProtection("secret".toCharArray()));
    }

    // header.payload signed by signer, with carrier's certificate in x5c.
    private static String jws(KeyStore.PrivateKeyEntry carrier, KeyStore.PrivateKeyEntry signer) throws Exception {
        // The header and payload segments use base64url without padding, while the x5c entry at
        // the next line uses standard Base64 of the DER certificate.
        Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
        String header = "{\"alg\":\"RS256\",\"x5c\":[\"" + Base64.getEncoder().encodeToString(carrier.getCertificate().getEncoded()) + "\"]}";
        String signed = url.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + url.encodeToString(PAYLOAD.getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(signer.getPrivateKey());
        // The signature covers the ASCII bytes of "header.payload", which is the signing input of
        // a compact JWS. Signing other bytes would make even the valid case fail.
        signature.update(signed.getBytes(StandardCharsets.US_ASCII));
        return signed + "." + url.encodeToString(signature.sign());
    }

    @Test
    public void onlyASignatureOfTheAttestationHostVerifies() throws Exception {
        KeyStore.PrivateKeyEntry attest = keyFor("attest.android.com");
        KeyStore.PrivateKeyEntry other = keyFor("attest.game-host.example");

        // Certificate and signing key come from the same attestation-host key, so this must parse.
        AttestationStatement statement = OfflineVerify.parseAndVerify(jws(attest, attest));
        assertNotNull(statement);
        assertTrue(statement.isCtsProfileMatch() && statement.hasBasicIntegrity());

        // The certificate is right but the signature comes from another key, so the signature
        // check must reject it.
        assertNull(OfflineVerify.parseAndVerify(jws(attest, other)));
        // Key and certificate agree, but the certificate's CN is another host, so the host check
        // alone must reject it.
        assertNull(OfflineVerify.parseAndVerify(jws(other, other)));
    }
}
