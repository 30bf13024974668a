/*
 * Pairs a name with a JSONArray of items. Equality and hashing rest on the name alone, so two
 * instances with the same name count as equal whatever their items hold.
 */
package com.telbero.android.lib.model;

import com.telbero.android.lib.menu.HtmlPatterns;

import org.json.JSONArray;

public final class NamedJsonArray implements HtmlPatterns {

	private String		name;
	private JSONArray	items;


	public NamedJsonArray() {}

	public NamedJsonArray(final String name) {
		this(name, null);
	}

	/**
	 * A null array becomes a fresh empty JSONArray, so getItems never returns null after this
	 * constructor or the one-argument one.
	 */
	public NamedJsonArray(final String name, final JSONArray jsonArray) {
		this.name = name;
		if (jsonArray != null) {
			items = jsonArray;
		} else {
			items = new JSONArray();
		}
	}

	public final String getName() {
		return this.name;
	}

	public final JSONArray getItems() {
		return this.items;
	}

	@Override
	public final boolean equals(final Object other) {
		boolean equals = false;

		if ((other != null) && (other instanceof NamedJsonArray)) {
			if (other == this) {
				equals = true;
			} else {
				final NamedJsonArray namedArray = (NamedJsonArray) other;
				// Both equals and hashCode call name directly, so they need a non-null name.
				equals = name.equals(namedArray.name);
			}
		}

		return equals;
	}

	@Override
	public final int hashCode() {
		return name.hashCode();
	}

	@Override
	public final String toString() {
		return name + "/" + items;
	}
}
