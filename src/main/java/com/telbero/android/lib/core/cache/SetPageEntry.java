/*
 * Plain holder for a cached page. putPage reads validUntil as seconds from now, and findPage
 * returns an absolute millisecond timestamp.
 */
package com.telbero.android.lib.core.cache;

public final class SetPageEntry {

  public String content;
  public String baseUrl;
  public String bucket;
  public long validUntil;

  public SetPageEntry() {

  }

  public SetPageEntry(final String content, final String baseUrl,
                      final String bucket, final long validUntil) {

    this.content = content;
    this.baseUrl = baseUrl;
    this.bucket = bucket;
    this.validUntil = validUntil;
  }
}
