package com.telbero.android.lib.core.url;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

/**
 * Maps the URL of a page's sub-resource to the path the content provider serves it under
 * (content://<package>/provider/<path>) and to the key it is cached under.
 */
public final class CacheUrlConverter {

	private CacheUrlConverter() {
	}

	/**
	 * The provider path of a URL: "http://host/a.css?v=1" gives "http/host/a.css%3Fv=1". '?' and '#'
	 * are encoded, so they stay in the path of the content URI. Null for a null URL.
	 */
	public static String convert(String url) {
		if (url == null) {
			return null;
		}
		return url.replaceFirst("^([A-Za-z][A-Za-z0-9+.-]*):/*", "$1/").replace("?", "%3F").replace("#", "%23");
	}

	/**
	 * Undoes what a content URI may have got on its way through the web view: percent escapes are
	 * decoded and the "." and ".." segments of the path are resolved.
	 */
	public static String normalizeUrl(String contentUri) {
		// This also turns "%3F" and "%23" back into '?' and '#'.
		String url = Uri.decode(contentUri);
		int scheme = url.indexOf("://");
		// Without "://", the path starts at the first slash of the string.
		int start = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
		if (start < 0) {
			return url;
		}
		// Limit -1 keeps empty segments, so a trailing slash and doubled slashes survive.
		String[] parts = url.substring(start + 1).split("/", -1);
		LinkedList<String> segments = new LinkedList<String>();
		for (int i = 0; i < parts.length; i++) {
			boolean dots = parts[i].equals(".") || parts[i].equals("..");
			// ".." at the top has nothing to remove and is just dropped.
			if (parts[i].equals("..") && !segments.isEmpty()) {
				segments.removeLast();
			}
			if (!dots) {
				segments.add(parts[i]);
			} else if (i == parts.length - 1) {
				// "a/b/.." ends with a slash: "a/"
				segments.add("");
			}
		}
		return url.substring(0, start + 1) + TextUtils.join("/", segments);
	}

	/**
	 * The cache key of a provider path: the hex MD5 of its UTF-8 bytes.
	 */
	public static String toCacheKey(String path) {
		if (path == null) {
			return null;
		}
		try {
			// MD5 gives 16 bytes, so the key is 32 hex characters. "& 0xff" and "%02x" keep the
			// leading zeros.
			byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes("UTF-8"));
			StringBuilder key = new StringBuilder();
			for (byte b : digest) {
				key.append(String.format("%02x", b & 0xff));
			}
			return key.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
