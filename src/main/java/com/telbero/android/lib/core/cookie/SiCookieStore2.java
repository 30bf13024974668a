package com.telbero.android.lib.core.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in the shared preferences, so that every new instance sees the cookies that an
 * earlier one stored. Matching and expiry are left to the JDK's in-memory store, which is loaded
 * from the preferences. A preference holds "uri expiry base64(SICookie2)" under
 * "name|domain|path"; expiry is the absolute time in milliseconds, -1 for a session cookie.
 */
public class SiCookieStore2 implements CookieStore {

	private static final String PREFERENCES = "SiCookieStore2";
	private final SharedPreferences preferences;
	/**
	 * The JDK store does the matching and expiry. The preferences only keep cookies across
	 * instances.
	 */
	private final CookieStore store = new CookieManager().getCookieStore();

	public SiCookieStore2(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			try {
				// Limit 3 keeps the base64 part whole. A null URI was written by concatenation as
				// "null".
				String[] parts = String.valueOf(entry.getValue()).split(" ", 3);
				long expiry = Long.parseLong(parts[1]);
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(parts[2], Base64.NO_WRAP)));
				HttpCookie cookie = ((SICookie2) in.readObject()).getCookie();
				in.close();
				if (expiry != -1) {
					// max-age counts from the cookie's creation, which is now again
					cookie.setMaxAge(Math.max(0L, (expiry - now) / 1000L));
				}
				// A session cookie keeps max-age -1 and is loaded again.
				if (cookie.getMaxAge() != 0) {
					store.add(parts[0].equals("null") ? null : new URI(parts[0]), cookie);
				} else {
					preferences.edit().remove(entry.getKey()).apply();
				}
			} catch (Exception e) {
				// An entry that cannot be split, parsed or deserialized is dropped for good.
				preferences.edit().remove(entry.getKey()).apply();
			}
		}
	}

	private static String keyOf(HttpCookie cookie) {
		// A cookie with the same name, domain and path replaces the stored one. A null domain or
		// path becomes "null" in the key.
		return cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
	}

	@Override
	public void add(URI uri, HttpCookie cookie) {
		// The memory store gets every cookie. With max-age 0 only the preference is removed.
		store.add(uri, cookie);
		if (cookie.getMaxAge() == 0) {
			preferences.edit().remove(keyOf(cookie)).apply();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(new SICookie2(cookie));
			out.close();
			// Example: max-age 3600 at time t gives expiry t + 3,600,000 ms.
			long expiry = cookie.getMaxAge() < 0 ? -1L : System.currentTimeMillis() + cookie.getMaxAge() * 1000L;
			preferences.edit().putString(keyOf(cookie), uri + " " + expiry + " "
					+ Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cookies for the URI; an empty list when there are none.
	 */
	@Override
	public List<HttpCookie> get(URI uri) {
		return store.get(uri);
	}

	@Override
	public List<HttpCookie> getCookies() {
		return store.getCookies();
	}

	@Override
	public List<URI> getURIs() {
		return store.getURIs();
	}

	@Override
	public boolean remove(URI uri, HttpCookie cookie) {
		// The preference is removed even when the memory store did not hold the cookie.
		preferences.edit().remove(keyOf(cookie)).apply();
		return store.remove(uri, cookie);
	}

	@Override
	public boolean removeAll() {
		preferences.edit().clear().apply();
		return store.removeAll();
	}
}
