/*
 * Holds one cached value under a key, with an optional display name, group and a CancellableTask
 * that sets its validity. Equality and hashing use the key alone, so two entries with the same key
 * but different data count as one in sets and maps. Listeners registered with addListener receive
 * results and page loads that other code pushes through the dispatch methods; the entry itself
 * never calls them.
 */
package com.telbero.android.lib.core;

import com.telbero.android.lib.core.event.CancellableTask;
import com.telbero.android.lib.core.event.TrackingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CacheEntry {

  private String key; // identifies the entry; used for equals() and hashCode()
  private String name;
  private String group;
  /**
   * Wrapped as a synchronized list, so add() from several threads does not corrupt it; the
   * dispatch methods iterate over a copy taken under its lock.
   */
  private List<TrackingListener> listeners = // synchronized list
      Collections.synchronizedList(new ArrayList<TrackingListener>());
  private Object data;
  /**
   * Counts only non-null validity assignments, including the one made in the constructor, so an
   * entry built with a validity starts at 1.
   */
  private int updateCount = 0;
  private CancellableTask validity;

  /**
   * Passes null group and validity, so updateCount stays 0 and getRemainingTime returns -1.
   */
  public CacheEntry(final String key, final String name, final Object data) {

    this(key, name, data, null, null);
  }

  public CacheEntry(final String key, final String name, final Object data,
      final String group, final CancellableTask validity) {

    this.key = key;
    this.group = group;

    if (name != null) {

      this.name = name;
    }

    if (data != null) {

      this.data = data;
    }
    // A null validity leaves it unset and updateCount at 0.
    this.setValidity(validity);
  }

  /**
   * True only when non-null data was given to the constructor; data cannot be set later.
   */
  public final boolean hasData() {

    boolean dataAvailable = false;
    if (this.data != null) {

      dataAvailable = true;
    }
    return dataAvailable;
  }

  public final String getKey() {

    return this.key;
  }

  public final int getUpdateCount() {

    return this.updateCount;
  }

  /**
   * A null argument is ignored, so a validity once set is never cleared; every non-null call
   * increments updateCount, even with the same task.
   */
  public final void setValidity(final CancellableTask validity) {

    if (validity != null) {

      this.validity = validity;
      this.updateCount++;
    }
  }

  public final CancellableTask getValidity() {

    return this.validity;
  }

  public final String getName() {

    return this.name;
  }

  public final Object getData() {

    return this.data;
  }

  public final void addListener(final TrackingListener listener) {

    if (listener != null) {

      this.listeners.add(listener);
    }
  }

  /**
   * Forwards the key argument as given, not this entry's key. Listeners added while a dispatch
   * runs are first called on the next dispatch.
   */
  public final void dispatchResult(final String key, final Object value, final long cacheTime) {

    for (final TrackingListener l : new ArrayList<TrackingListener>(this.listeners)) {

      l.onResult(key, value, cacheTime);
    } // end of for()
  }

  /**
   * The cached argument is not forwarded; every listener receives false.
   */
  public final void dispatchPage(final String pageId, final String baseUrl, final String content, final boolean cached) {

    for (final TrackingListener l : new ArrayList<TrackingListener>(this.listeners)) {

      l.onPageLoaded(pageId, baseUrl, content, false);
    }
  }

  @Override
  public final boolean equals(final Object obj) {

    boolean isEqual = false;

    if ((obj != null) && (obj instanceof CacheEntry)) {

      if (obj == this) {

        isEqual = true;
      }
      else {

        final CacheEntry another = (CacheEntry) obj;
        // Only the key is compared; name, group, data and validity do not affect equality.
        isEqual = this.key.equals(another.key);
      }
    }
    return isEqual;
  }

  @Override
  public final int hashCode() {

    return this.key.hashCode();
  }

  public final String getGroup() {

    return this.group;
  }

  /**
   * Returns -1 when no validity was set, otherwise the task's getDuration() unchanged.
   */
  public final long getRemainingTime() {

    long remaining = -1L;
    if (this.validity != null) {

      remaining = this.validity.getDuration();
    }

    return remaining;
  }
}
