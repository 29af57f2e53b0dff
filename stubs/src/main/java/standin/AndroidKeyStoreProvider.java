// Stand-in for the device's key store: a JCA provider named AndroidKeyStore, installed when the platform
// has none (as on the JVM that runs Robolectric). It keeps AES keys in memory under their alias: KeyStore
// load, containsAlias, getKey, deleteEntry, aliases, and KeyGenerator "AES" initialised from a
// KeyGenParameterSpec. Encryption itself stays with the platform's ciphers.
package standin;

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
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class AndroidKeyStoreProvider extends Provider {
	static final Map<String, SecretKey> keys = Collections.synchronizedMap(new LinkedHashMap<String, SecretKey>());

	public AndroidKeyStoreProvider() {
		super("AndroidKeyStore", "1.0", "Stand-in for the device's key store");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
	}

	public static void installIfMissing() {
		if (Security.getProvider("AndroidKeyStore") == null)
			Security.addProvider(new AndroidKeyStoreProvider());
	}

	public static final class Store extends KeyStoreSpi {
		public Key engineGetKey(String alias, char[] password) {
			return keys.get(alias);
		}

		public boolean engineContainsAlias(String alias) {
			return keys.containsKey(alias);
		}

		public void engineDeleteEntry(String alias) {
			keys.remove(alias);
		}

		public Enumeration<String> engineAliases() {
			synchronized (keys) {
				return Collections.enumeration(new java.util.ArrayList<String>(keys.keySet()));
			}
		}

		public int engineSize() {
			return keys.size();
		}

		public boolean engineIsKeyEntry(String alias) {
			return keys.containsKey(alias);
		}

		public void engineLoad(InputStream stream, char[] password) {
		}

		public void engineLoad(java.security.KeyStore.LoadStoreParameter param) {
		}

		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			keys.put(alias, (SecretKey) key);
		}

		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException();
		}

		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		public Date engineGetCreationDate(String alias) {
			return null;
		}

		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException();
		}
	}

	public static final class Generator extends KeyGeneratorSpi {
		private String alias;
		private int size = 256;

		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			// Only the alias and the key size are read from the spec; purposes, block modes,
			// padding and user-authentication rules are ignored, while the device's key store
			// enforces them, for example by rejecting an IV supplied by the caller when randomized
			// encryption is required.
			KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
			alias = spec.getKeystoreAlias();
			if (spec.getKeySize() > 0)
				size = spec.getKeySize();
		}

		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException("AndroidKeyStore keys need a KeyGenParameterSpec");
		}

		protected void engineInit(int keySize, SecureRandom random) {
			throw new UnsupportedOperationException("AndroidKeyStore keys need a KeyGenParameterSpec");
		}

		protected SecretKey engineGenerateKey() {
			try {
				KeyGenerator platform = KeyGenerator.getInstance("AES", "SunJCE");
				platform.init(size);
				SecretKey key = platform.generateKey();
				// The key lives only in this process's memory and is a plain SunJCE key whose
				// getEncoded returns its bytes, whereas the device's key store persists the key
				// and returns null from getEncoded.
				keys.put(alias, key);
				return key;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
