/*
 * Decrypts AES/CBC/PKCS5Padding data and builds MD5 hex digests. decryptAes first Base64-decodes
 * its input and then decrypts it with a key supplied by the caller. decryptStream decrypts a raw
 * stream with the class's fixed key. Both use an IV of sixteen zero bytes, log a failure at info
 * level and never rethrow it.
 */
package de.talnolor.utils;

import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	/**
	 * Sixteen bytes, which makes this an AES-128 key. decryptStream is the only user.
	 */
	private static byte[] AES_KEY = {
		  (byte) 'P', (byte) 'L', (byte) 'A', (byte) 'C',
          (byte) 'E', (byte) 'H', (byte) 'O', (byte) 'L',
          (byte) 'D', (byte) 'E', (byte) 'R', (byte) '_',
          (byte) 'K', (byte) 'E', (byte) 'Y', (byte) '_'
	};

	/**
	 * Returns null when Base64 decoding, cipher setup or padding removal fails. The plaintext
	 * bytes become a String in the platform default charset.
	 */
	public static String decryptAes(byte[] value, byte[] key) {
		String clearValue = null;
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(new byte[16]));
			clearValue = new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)));
		} catch (Exception ex) {
			Log.i("EncryptionUtils", ex.getClass() + " on decrypting value with AES/CBC/PKCS5Padding");
		}
		return clearValue;
	}
	
	/**
	 * Reads the input in 64-byte chunks and writes each decrypted block as soon as the cipher
	 * releases it. A failure part way through leaves that partial output in `to`. Neither stream
	 * is closed here.
	 */
	public static void decryptStream(InputStream from, OutputStream to) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(AES_KEY, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(new byte[16]));
			byte[] buf = new byte[64];
			int read;
			while ((read = from.read(buf)) != -1) {			
				byte[] decrypted = cipher.update(buf, 0, read);
				// update returns null or an empty array until a whole 16-byte block is buffered.
				if (decrypted != null) {
					to.write(decrypted);
				}
			}		
			// doFinal decrypts the last buffered block and strips its PKCS5 padding. A bad final
			// block throws here.
			byte[] decrypted = cipher.doFinal();
			if (decrypted != null) {
				to.write(decrypted);
			}			
			to.flush();
			
		} catch (Exception ex) {
			Log.i("EncryptionUtils", ex.getClass() + " on decrypting value with AES/CBC/PKCS5Padding");
		}
	}
	
	/**
	 * Erzeugt einen MD5-Hex-Hash von einem String
	 */
	public static String md5(String in) {
		return md5Hex(in, "UTF-8");
	}
	
	/**
	 * Returns null for null input, or when no MD5 provider exists. Otherwise the result is 32
	 * lowercase hex characters.
	 */
	public static String md5Hex(String in, String encoding) {
		if (in == null)
			return null;
		String res = null;

		byte[] bytes;
		try {
			bytes = in.getBytes(encoding);
		}
		catch (Exception e) {
			// An unsupported encoding name falls back to the platform default charset.
			bytes = in.getBytes();
		}
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(bytes);
			byte[] md = md5.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < md.length; ++i) {
				String s = Integer.toHexString(md[i] & 0xFF);
				// Masking with 0xFF removes the sign, so each byte is 0..255. Single-digit values
				// get a leading zero, for example 0x0A gives "a" and then "0a".
				if (s.length() < 2)
					s = "0" + s;
				sb.append(s);
			}
			res = sb.toString();
		} catch (Exception e) {
		}

		return res;
	}
	
}
