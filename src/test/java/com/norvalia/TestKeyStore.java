/*
 * Registers a provider named AndroidKeyStore, so app code asking the JCA for that key store or for
 * an AES key generator gets these classes. Store and Generator share the static keys map:
 * Generator files each key under the alias of the KeyGenParameterSpec it was initialised with, and
 * Store answers lookups, listings and deletions from the same map. install must run before the app
 * first asks for the provider. Only engineDeleteEntry removes keys, so a key made in one test is
 * still present in a later one run in the same class loader.
 */
package com.norvalia;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test stand-in for the device's Android Keystore, which Robolectric lacks: the provider "AndroidKeyStore" with a
 * key store that keeps its keys in memory and an AES key generator that files each key under its spec's alias.
 */
public final class TestKeyStore extends Provider {
    /**
     * A concurrent map, so keys written and read on different threads stay consistent; it rejects
     * null aliases.
     */
    static final Map<String, Key> keys = new ConcurrentHashMap<>();

    private TestKeyStore() {
        // The provider's name must match the name install looks up, or each call would add another
        // copy.
        super("AndroidKeyStore", "1", "in-memory Android Keystore for tests");
        // The JCA instantiates these by class name through reflection, so Store and Generator must
        // stay public with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        // Addition happens only while no provider of that name is registered, so repeated calls
        // have no further effect.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new TestKeyStore());
    }

    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
        @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
        @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
        @Override public int engineSize() { return keys.size(); }
        /**
         * Loading and storing do nothing, so KeyStore.load(null) succeeds and the map is the only
         * state.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        /**
         * No certificates are kept; only keys are stored.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * The password and certificate chain are ignored, and an existing key under the alias is
         * replaced.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { keys.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    }

    public static class Generator extends KeyGeneratorSpi {
        private String alias;

        /**
         * Only a KeyGenParameterSpec is accepted, as any other spec fails the cast; its alias is
         * kept for engineGenerateKey.
         */
        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { alias = ((KeyGenParameterSpec) spec).getKeystoreAlias(); }
        @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException(); }
        @Override protected void engineInit(int keysize, SecureRandom random) { throw new UnsupportedOperationException(); }

        /**
         * 32 random bytes give a 256-bit AES key, filed under the alias from engineInit and
         * replacing any key already there; engineInit must come first, since the map rejects a
         * null alias.
         */
        @Override protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            keys.put(alias, key);
            return key;
        }
    }
}
