package com.telbero.android.lib.controller.util;

import com.telbero.android.lib.menu.HtmlPatterns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DataUtils implements HtmlPatterns{	
	
	
	private static String tag = DataUtils.class.getSimpleName();

	
	private DataUtils() { }
	
	
	/**
	 * Reads the whole stream into a string using the platform charset and then closes it; a read
	 * error gives null.
	 */
	public static String readAsString(InputStream inStream){
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read = 0;
		try {
			
			// The loop copies until end of stream in blocks of at most 1024 bytes.
			while ((read = inStream.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			bos.close();
		} catch (IOException e) {
			// On a read error, nothing is returned; the stream is closed all the same.
			e.printStackTrace();
			return null;
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bos.toString();
	}
	
	
	
	
	/**
	 * Throws an IllegalArgumentException naming the required keys that the map lacks.*/
	public static <K,V> boolean requireKeys(Map<K, V> map, Set<K> requiredMapKeys){
		
		Set<K> mapKeys = map.keySet();
		// A null required set passes; a null map throws a NullPointerException.
		if(requiredMapKeys != null && !mapKeys.containsAll(requiredMapKeys)){
			Set<K> missingKeys = new HashSet<K>(requiredMapKeys);
			missingKeys.removeAll(mapKeys);
			
			String message = "missing attributes: " + missingKeys;
			throw new IllegalArgumentException(message);
		}
		// The method only ever returns true; a failure is signalled by the exception.
		return true;
	}	
}
