/*
 * Holds one web-storage value. The two-argument constructor is used for writing. The
 * three-argument one is used when reading, and only it creates the array that toJsonArray fills.
 */
package com.telbero.android.lib.core.cache;

import org.json.JSONArray;
import org.json.JSONException;

public final class WebStorageEntry {

  public String value;
  public long validUntil; // seconds, 0 means no expiry
  private JSONArray jsonValues;
  private String tag;
  private String ageSeconds;

  public WebStorageEntry() {

  }

  public WebStorageEntry(final String value, final long validUntil) {

    this.value = value;
    this.validUntil = validUntil;
  }

  public WebStorageEntry(final String value, final String tag, final String ageSeconds) {

    this.jsonValues = new JSONArray();
    this.value = value;
    this.tag = tag;
    this.ageSeconds = ageSeconds;
  }

  /**
   * Appends tag, age and the first element of value parsed as a JSON array: value "[\"x\",1]", tag
   * "t", age "42" gives ["t","42","x"]. Each call appends to the same array. A value that fails to
   * parse leaves only tag and age.
   */
  public final JSONArray toJsonArray() {

    try {

      this.jsonValues.put(this.tag);
      this.jsonValues.put(this.ageSeconds);

      if (this.value != null) {

        final JSONArray tmp = new JSONArray(this.value);
        this.jsonValues.put(tmp.get(0));
      }
      else {

        this.jsonValues.put(this.value);
      }
    }
    catch (final JSONException e) {

      e.printStackTrace();
    }

    return this.jsonValues;
  }
}
