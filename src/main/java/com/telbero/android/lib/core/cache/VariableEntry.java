/*
 * SqliteWebCache stores name in the value column and value as the context.
 */
package com.telbero.android.lib.core.cache;

public final class VariableEntry {

  public String name;
  public String value;

  public VariableEntry() {

  }

  public VariableEntry(final String name, final String value) {

    this.name = name;
    this.value = value;
  }
}
