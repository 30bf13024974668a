package com.telbero.android.lib.core.cache;

/**
 * Generic entry type for handling any kind of resource in the SQLite-based web cache.
 */
public final class ResourceEntry {

  /**
   * Row of resource_entry_table, keyed by cachekey outside this object.
   */
  public byte[] data;
  public long validUntil; // milliseconds

  public ResourceEntry() {

  }

  public ResourceEntry(final byte[] data, final long validUntil) {

    this.data = data;
    this.validUntil = validUntil;
  }
}
