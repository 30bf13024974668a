package com.telbero.android.lib.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.telbero.android.lib.core.cache.sqlite.SqliteWebCache;
import com.telbero.android.lib.core.url.CacheUrlConverter;
import com.telbero.android.lib.core.event.ResourceCache;
import com.telbero.android.lib.menu.HtmlPatterns;

import java.io.IOException;
import java.io.InputStream;

/**
 * Content provider that serves cached resources of the application through file descriptors.
 */
public abstract class SGContentProvider extends ContentProvider implements HtmlPatterns {
    public final String logTag = getClass().getSimpleName();
    private ResourceCache resourceCache;

    /**
     * Initialize this content provider.
     */
    public SGContentProvider() {
        super();
        getAuthority();
    }

    /**
     * Retrieve the base URI for communicating with the application's content provider.
     * 
     * @param authority The authority part of an URI.
     * @return A base string for constructing an Android content URI.
     */
    public static String buildBaseUri(String authority) {
        return "content://" + authority + "/provider/";
    }

    /**
     * Get the authority by which this content provider is identified in the application.
     * 
     * @return The authority string for this provider.
     */
    public abstract String getAuthority();

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // not supported by this provider
        throw new UnsupportedOperationException("not supported by this provider");
    }

    /**
     * <b>Not in use.</b> Will return <code>null</code> in all cases. Must be implemented anyway because it's abstract
     * in the parent class.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * <b>Not supported.</b> Must be implemented because it's abstract in the parent class.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // not supported by this provider
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(final Uri uri, String mode) {
        ParcelFileDescriptor descriptor = null;
        ParcelFileDescriptor[] pipe = null;

        if (uri != null) {

            // Suppress NullpointerException, retrieve a cache instance
            if (resourceCache == null) {
                // The cache is fetched lazily on first use and kept for all later calls.
                resourceCache = SqliteWebCache.getInstance(null);
            }

            // The normalized URI has its base prefix removed before the cache key is built, so the
            // key depends on the path alone. replaceFirst treats the base as a regular expression.
            final String key =
                            CacheUrlConverter.toCacheKey(CacheUrlConverter.normalizeUrl(uri.toString()).replaceFirst(
                                            SGContentProvider.buildBaseUri(getAuthority()), ""));

            final InputStream stream = resourceCache.openStream(key);

            // With no cached entry the method logs and returns null rather than throwing.
            if (stream == null) {
                Log.e(logTag, "found no match for: '" + uri.toString() + "' with key: '" + key + "'");
            } else {

                try {

                    // Create the new pipe
                    pipe = ParcelFileDescriptor.createPipe();

                    // Start the local background transfer
                    // The reader gets pipe[0] while a separate thread writes the cached stream
                    // into pipe[1], so openFile returns without waiting for the data to be copied.
                    new StreamWriterThread(this, key, stream, new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])).start();

                } catch (final IOException e) {
                    e.printStackTrace();
                    // the cached stream was not handed to a writer thread
                    try {
                        stream.close();
                    } catch (final IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // If createPipe throws, pipe is still null and no descriptor is returned.
                descriptor = pipe == null ? null : pipe[0];
            }
        }
        return descriptor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                    final String[] selectionArgs, final String sortOrder) {
        // not supported by this provider
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        // not supported by this provider
        throw new UnsupportedOperationException("Not supported by this provider");
    }
}
