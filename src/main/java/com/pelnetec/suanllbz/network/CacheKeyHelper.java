/*
 * Derives a fixed-length file name from any key by hashing its UTF-8 bytes and hex-encoding the
 * digest.
 */
package com.pelnetec.suanllbz.network;

import java.security.MessageDigest;

/**
 * Names a cache file after its key (an image URL or a cache key): the md5 hex digest of the key.
 */
public class CacheKeyHelper {

	public static String toFileName(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes as two hex digits, which gives 32
				// characters in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
