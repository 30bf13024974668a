/*
 * Plain holder for a cached data response. SqliteWebCache stores validUntil as seconds from now,
 * but findDataResponse fills it with the stored absolute millisecond timestamp.
 */
package com.telbero.android.lib.core.cache;

public final class DataResponseEntry {

  public String serial;
  public int status;
  public String body;
  public String contentType;
  public String bucket;
  public long validUntil;

  public DataResponseEntry() {

  }

  public DataResponseEntry(final String serial, final int status,
                           final String body, final String contentType,
                           final String bucket, final long validUntil) {

    this.serial = serial;
    this.status = status;
    this.body = body;
    this.contentType = contentType;
    this.bucket = bucket;
    this.validUntil = validUntil;
  }
}
