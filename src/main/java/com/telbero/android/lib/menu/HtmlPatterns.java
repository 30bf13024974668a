package com.telbero.android.lib.menu;

import android.os.Build;

import java.util.regex.Pattern;

/**
 * Shared constants; classes that implement this interface can use them without qualifying the
 * names.
 */
public interface HtmlPatterns {

  /** The pattern for the version. */
  public static final Pattern versionPattern = Pattern.compile("(\\d+)\\.(\\d+)\\)?");

  /** The pattern for parent directory references. */
  public static final Pattern parentDirPattern = Pattern.compile("\\../");

  /** Whether the device runs an API level below Honeycomb. */
  public static final boolean legacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

}
