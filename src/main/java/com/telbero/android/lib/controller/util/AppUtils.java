package com.telbero.android.lib.controller.util;

import android.util.DisplayMetrics;

import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.menu.HtmlPatterns;

import java.util.regex.Matcher;

public class AppUtils implements HtmlPatterns{

	private static final String tag = AppUtils.class.getSimpleName();	
	
	
	private AppUtils() { }
	
	
	/**
	 * Convert Android's 'density independent pixels' (DIPs, not the same as PPI)
	 * to physical pixels. A density of 0 falls back to 240 dpi.
	 */
	public static int scaleToDensity(final int px, final int dpi) {
		// The density is divided as a float so fractional factors survive; for example, px 10 at
		// 320 dpi gives 10 * 2.0 = 20.
		return Math.round(px * ((dpi == 0 ? DisplayMetrics.DENSITY_HIGH : dpi) / (float) DisplayMetrics.DENSITY_DEFAULT));
	}
	
	
		
	public static int scaleFromDensity(final float dip, final float dpi){
		// This is the inverse of scaleToDensity; for example, dip 20 at 320 dpi gives round(160 *
		// 20 / 320) = 10.
		return Math.round(DisplayMetrics.DENSITY_DEFAULT * dip / (dpi == 0  ? DisplayMetrics.DENSITY_HIGH : dpi));
	}
	
	
	/**
	 * This method parses the given version number and extracts its major and minor version.
	 * Malformed version strings fall back to major 1 and minor 0.
	 */
	public static int[] parseVersionParts(String versionString) {	 
		int[] versionParts;
		Matcher matcher = versionPattern.matcher(versionString);
		if(!matcher.matches()){
			ErrorReporter.logErrorWithData(tag, "getVersionNumberParts()/detected malformed version string: ", versionString); 
			// A mismatch is logged and the default {1, 0} is returned instead of throwing.
			versionParts = new int[]{1, 0};
		} else {
			// The group values are assumed to be digits; if versionPattern allowed anything else,
			// parseInt would throw here.
			versionParts = new int[] { Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) };
		}
		return versionParts;
	}
	
	
	/**
	 * @param major	 the API version's major part
	 * @param minor	 the minor part to step back from
	 * @return [major, minor] of the version before; minor 0 becomes minor 9 of the previous major
	 */
	public static int[] previousVersion(int major, int minor){
		
		if(minor==0){
			// Minor 0 rolls back to 9, so minor parts run from 0 to 9.
			minor = 9;
			major--;
		} else{
			minor--;
		}
		
		return new int[]{major, minor};
	}
	

	public static long elapsedMillis(long begin, long end){
		return (end - begin);
	}
}
