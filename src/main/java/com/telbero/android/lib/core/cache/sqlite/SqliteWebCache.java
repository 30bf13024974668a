package com.telbero.android.lib.core.cache.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.telbero.android.lib.core.cache.DataResponseEntry;
import com.telbero.android.lib.core.cache.ResourceEntry;
import com.telbero.android.lib.core.cache.SetPageEntry;
import com.telbero.android.lib.core.cache.VariableEntry;
import com.telbero.android.lib.core.cache.WebStorageEntry;
import com.telbero.android.lib.core.event.ResourceCache;
import com.telbero.android.lib.menu.HtmlPatterns;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * SQLite based WebCache engine component.
 */
public class SqliteWebCache
    extends SQLiteOpenHelper
    implements HtmlPatterns, ResourceCache {

  /**
   * volatile is required for the double-checked locking in getInstance to publish a fully built
   * instance.
   */
  private static volatile ResourceCache instance;
  /**
   * Static and replaced by every non-null caller, so all users of the single instance share the
   * latest activity.
   */
  private static SGActivityAbstract activity; // provides the application context and the ignore-cache flag

  private final String logTag = this.getClass().getSimpleName();

  private SQLiteDatabase database; // shared connection object

  /**
   * Initializes a cache engine based on SQLite database capabilities.
   *
   * @param context
   *     The calling context.
   */
  private SqliteWebCache(final Context context) {

    // Version 1; raising it runs onUpgrade, which drops all cached data.
    super(context, "telbero_sql_based_web_cache_engine.db", null, 1);
  }

  /**
   * Provides access to the singleton instance of this class (double-checked locking).
   *
   * @param activityOfCallingContext
   *     if this is null we will already have an existing reference; if not,
   *     the object will be replaced by the calling activity.
   * @return The ResourceCache object.
   */
  public static ResourceCache getInstance(final SGActivityAbstract activityOfCallingContext) {

    // The activity is updated even when the instance already exists.
    if (activityOfCallingContext != null) {

      activity = activityOfCallingContext;
    }

    ResourceCache cacheEngine = instance;

    if (cacheEngine == null) {

      synchronized (SqliteWebCache.class) {

        cacheEngine = instance;

        if (cacheEngine == null) {

          // The first call must pass a non-null activity, otherwise this throws
          // NullPointerException.
          cacheEngine = new SqliteWebCache(activity.getApplicationContext());
          instance = cacheEngine;
        }
      }
    }
    return cacheEngine;
  }

  /**
   * Executes a SQL statement on the writable database and closes it afterwards.
   *
   * @param sql
   *     The statement to execute; ignored if null.
   */
  private void execSql(final String sql) {

    if (sql != null) {

      // Reuses the shared field, so the close below also closes the connection other methods hold
      // in this.database.
      this.database = this.getWritableDatabase();

      if (this.database != null) {

        this.database.execSQL(sql);
        this.database.close();
      }
    }
  }

  /**
   * Creates the database schema.
   *
   * All timestamps are milliseconds since epoch.
   */
  @Override
  public void onCreate(final SQLiteDatabase db) {

    db.execSQL("CREATE TABLE resource_entry_table"
        + " (cachekey TEXT PRIMARY KEY, data BLOB, validuntil INTEGER)");

    db.execSQL("CREATE TABLE set_page_entry_table"
        + " (cachekey TEXT PRIMARY KEY, content TEXT, baseurl TEXT, bucket TEXT, validuntil INTEGER)");

    db.execSQL("CREATE TABLE data_response_entry_table"
        + " (cachekey TEXT PRIMARY KEY, serial TEXT, status INTEGER,"
        + " body TEXT, bodycontenttype TEXT, bucket TEXT, validuntil INTEGER)");

    // this web storage cache mimics the web storage of browsers.
    db.execSQL("CREATE TABLE web_storage_entry_table"
        + " (cachekey TEXT PRIMARY KEY, value TEXT,"
        + " created INTEGER, validuntil INTEGER)");

    db.execSQL("CREATE TABLE variable_entry_table"
        + " (name TEXT, value TEXT,context TEXT, PRIMARY KEY (name, context))");
  }

  /**
   * Called whenever the 'new' version of an existent database is higher
   * than the 'old' one.
   *
   * We use a check to see whether the database version number was increased.
   */
  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    // Any version increase discards every table and rebuilds the schema instead of migrating rows.
    if (newVersion > oldVersion) {

      // delete all existing table data.
      db.execSQL("DROP TABLE IF EXISTS resource_entry_table");
      db.execSQL("DROP TABLE IF EXISTS set_page_entry_table");
      db.execSQL("DROP TABLE IF EXISTS data_response_entry_table");
      db.execSQL("DROP TABLE IF EXISTS web_storage_entry_table");
      db.execSQL("DROP TABLE IF EXISTS variable_entry_table");

      // Trigger creation of the database
      this.onCreate(db);
    }
  }

  /**
   * Runs a raw query on the readable database.
   *
   * @param sql
   *     The query.
   * @param selectionArgs
   *     The query arguments.
   * @return Cursor
   */
  private Cursor queryReadable(final String sql, final String[] selectionArgs) {

    // Each read replaces the shared connection field; callers close the returned cursor.
    this.database = super.getReadableDatabase();
    final Cursor cursor = this.database.rawQuery(sql, selectionArgs);

    return cursor;
  }

  /**
   * Writes a resource entry (must have key and data).
   *
   * @param key
   *     The cache key to use.
   * @param entry
   *     The entry object to store.
   */
  @Override
  public final void putResource(final String key, final ResourceEntry entry) {

    // When the activity asks to ignore the cache, writes are silently skipped.
    if (!SqliteWebCache.activity.isIgnoreCacheEnabled()) {

      if ((key != null) && (entry != null)) {

        // get data and timestamp from entry
        final byte[] data = entry.data;
        long validuntil = entry.validUntil;

        // a relative duration is turned into an absolute timestamp
        final long now = System.currentTimeMillis();
        // Values below the current time are taken as a duration in milliseconds and made absolute,
        // e.g. 60000 becomes now + 60000. An already absolute timestamp in the past is also
        // treated this way.
        if (validuntil < now) {

          validuntil += now;
        }

        this.database = super.getWritableDatabase();
        final Cursor cursor = this.database.rawQuery("SELECT data FROM resource_entry_table"
            + " WHERE cachekey = ? ", new String[]{key});

        // Checks for an existing row to decide between UPDATE and INSERT, since the key is the
        // primary key.
        if (cursor.getCount() != 0) {

          cursor.close();

          final SQLiteStatement update = this.database.compileStatement("UPDATE resource_entry_table"
              + " SET data = ?,validuntil = ? WHERE cachekey = ?");

          update.bindBlob(1, data);
          update.bindLong(2, validuntil);
          update.bindString(3, key);

          // Runs the UPDATE through executeInsert; the row changes, but the return value is not a
          // row id.
          update.executeInsert();
          update.close();
        }
        else {

          cursor.close();

          final SQLiteStatement insert = this.database.compileStatement("INSERT INTO resource_entry_table"
              + " (cachekey,data,validuntil) VALUES (?,?,?)");

          insert.bindString(1, key);
          insert.bindBlob(2, data);
          insert.bindLong(3, validuntil);

          insert.executeInsert();
          insert.close();
        }
      }
    }
  }

  /**
   * Reads a resource entry (must have key and data).
   *
   * @param key
   *     The cache key to use.
   * @return The stored entry, or null.
   */
  @Override
  public final ResourceEntry findResource(final String key) {

    ResourceEntry result = null;

    if (!SqliteWebCache.activity.isIgnoreCacheEnabled()) {

      final Cursor results =
          this.queryReadable("SELECT data"
                  + ", validuntil"
                  + " FROM resource_entry_table"
                  + " WHERE cachekey = ? AND validuntil > ? LIMIT 1",
              new String[]{key, String.valueOf(System.currentTimeMillis())});

      // Expired rows are filtered out by the query, so an expired entry reads as absent.
      if (results.getCount() == 1) {

        if (results.moveToFirst()) {

          final byte[] value = results.getBlob(0);
          // The returned validUntil is the stored absolute millisecond timestamp, not the duration
          // originally passed in.
          final Long valid = results.getLong(1);

          if (value != null) {

            result = new ResourceEntry(value, valid);
          }
        }
      }
      results.close();
    }
    return result;
  }

  /**
   * Writes a set page entry into the SQL table.
   *
   * @param key
   *     The cache key to use.
   * @param setPageEntry
   *     The entry to store; its validity is given in seconds.
   */
  @Override
  public final void putPage(final String key, final SetPageEntry setPageEntry) {

    if (!SqliteWebCache.activity.isIgnoreCacheEnabled()) {

      if ((key != null) && (setPageEntry != null)) {

        // get data from entry
        final String content = setPageEntry.content;
        final String baseurl = setPageEntry.baseUrl;
        final String bucket = setPageEntry.bucket;
        // Converts seconds into an absolute millisecond time, e.g. 300 becomes now + 300000.
        final long validuntil = System.currentTimeMillis() + (setPageEntry.validUntil * 1000L);

        this.database = super.getWritableDatabase();
        final Cursor cursor = this.database.rawQuery("SELECT content FROM set_page_entry_table"
            + " WHERE cachekey = ? ", new String[]{key});

        if (cursor.getCount() != 0) {

          cursor.close();

          final SQLiteStatement update = this.database.compileStatement("UPDATE set_page_entry_table"
              + " SET content = ?,baseurl = ?,bucket = ?,validuntil = ? WHERE cachekey = ?");

          // bindString throws IllegalArgumentException on null, so content, baseurl and bucket
          // must all be set.
          update.bindString(1, content);
          update.bindString(2, baseurl);
          update.bindString(3, bucket);
          update.bindLong(4, validuntil);
          update.bindString(5, key);

          update.executeInsert();
          update.close();
        }
        else {

          cursor.close();

          final SQLiteStatement insert = this.database.compileStatement("INSERT INTO set_page_entry_table"
              + " (cachekey,content,baseurl,bucket,validuntil) VALUES (?,?,?,?,?)");

          insert.bindString(1, key);
          insert.bindString(2, content);
          insert.bindString(3, baseurl);
          insert.bindString(4, bucket);
          insert.bindLong(5, validuntil);

          insert.executeInsert();
          insert.close();
        }
      }
    }
  }

  /**
   * Reads a set page entry from the SQL table.
   *
   * @param key
   *     The cache key to use.
   * @return SetPageEntry
   */
  @Override
  public final SetPageEntry findPage(final String key) {

    SetPageEntry result = null;

    if (!SqliteWebCache.activity.isIgnoreCacheEnabled()) {

      final Cursor results =
          this.queryReadable("SELECT content"
                  + ", baseurl"
                  + ", bucket"
                  + ", validuntil"
                  + " FROM set_page_entry_table"
                  + " WHERE cachekey = ? AND validuntil > ? LIMIT 1",
              new String[]{key, String.valueOf(System.currentTimeMillis())});

      if (results.getCount() == 1) {

        if (results.moveToFirst()) {

          final String content = results.getString(0);
          final String baseurl = results.getString(1);
          final String bucket = results.getString(2);
          final Long valid = results.getLong(3);

          // A row with a missing content or base URL is treated as not found; bucket may be null.
          if ((content != null) && (baseurl != null)) {

            result = new SetPageEntry(content, baseurl, bucket, valid);
          }
        }
      }
      results.close();
    }
    return result;
  }

  /**
   * Removes a set page entry from the SQL table.
   *
   * @param key
   *     The key without the "sg_page:" prefix.
   */
  @Override
  public final void removePage(final String key) {

    if (!SqliteWebCache.activity.isIgnoreCacheEnabled()) {

      // Stored page rows use the "sg_page:" prefix, so the bare key has to be prefixed before
      // matching.
      String resourecKey = key;

      if (resourecKey != null) {
        resourecKey = "sg_page:" + key;
      }

      this.database = super.getWritableDatabase();
      final SQLiteStatement update = this.database.compileStatement("DELETE FROM set_page_entry_table"
          + " WHERE cachekey = ? ");

      // A null key is passed through unprefixed and bindString then throws.
      update.bindString(1, resourecKey);
      update.executeUpdateDelete();
      update.close();
    }
  }

  /**
   * Writes a data-response entry into the SQL table.
   *
   * @param key
   *     The cache key to use.
   * @param dataResponseEntry
   *     The entry to store; its validity is given in seconds.
   */
  @Override
  public final void putDataResponse(final String key,
                                           final DataResponseEntry dataResponseEntry) {

    if (!SqliteWebCache.activity.isIgnoreCacheEnabled()) {

      if ((key != null) && (dataResponseEntry != null)) {

        // get data from entry
        final String serial = dataResponseEntry.serial;
        final int status = dataResponseEntry.status;
        final String body = dataResponseEntry.body;
        final String bucket = dataResponseEntry.bucket;
        final String bodycontenttype = dataResponseEntry.contentType;
        // Seconds become absolute milliseconds, as with set pages.
        final long validuntil = System.currentTimeMillis() + (dataResponseEntry.validUntil * 1000L);

        this.database = super.getWritableDatabase();
        final Cursor cursor = this.database.rawQuery("SELECT body FROM data_response_entry_table"
            + " WHERE cachekey = ? ", new String[]{key});

        if (cursor.getCount() != 0) {

          cursor.close();

          final SQLiteStatement update = this.database.compileStatement("UPDATE data_response_entry_table"
              + " SET serial = ?,status = ?,body = ?,bodycontenttype = ?,bucket = ?,validuntil = ? WHERE cachekey = ?");

          // serial, body, content type and bucket must be non-null or the binding throws.
          update.bindString(1, serial);
          update.bindLong(2, status);
          update.bindString(3, body);
          update.bindString(4, bodycontenttype);
          update.bindString(5, bucket);
          update.bindLong(6, validuntil);
          update.bindString(7, key);

          update.executeInsert();
          update.close();
        }
        else {

          cursor.close();

          final SQLiteStatement insert = this.database.compileStatement("INSERT INTO data_response_entry_table"
              + " (cachekey,serial,status,body,bodycontenttype,bucket,validuntil) VALUES (?,?,?,?,?,?,?)");

          insert.bindString(1, key);
          insert.bindString(2, serial);
          insert.bindLong(3, status);
          insert.bindString(4, body);
          insert.bindString(5, bodycontenttype);
          insert.bindString(6, bucket);
          insert.bindLong(7, validuntil);

          insert.executeInsert();
          insert.close();
        }
      }
    }
  }

  /**
   * Reads a data-response entry from the SQL table.
   *
   * @param key
   *     The cache key to use.
   * @return The dataresponse.
   */
  @Override
  public final DataResponseEntry findDataResponse(final String key) {

    DataResponseEntry result = null;

    if (!SqliteWebCache.activity.isIgnoreCacheEnabled()) {

      final Cursor results =
          this.queryReadable("SELECT serial"
                  + ", status"
                  + ", body"
                  + ", bodycontenttype"
                  + ", bucket"
                  + ", validuntil"
                  + " FROM data_response_entry_table"
                  + " WHERE cachekey = ? AND validuntil > ? LIMIT 1",
              new String[]{key, String.valueOf(System.currentTimeMillis())});

      if (results.getCount() == 1) {

        if (results.moveToFirst()) {

          final String serial = results.getString(0);
          // status is boxed from getInt, so the null check below never fails for it; a NULL column
          // reads as 0.
          final Integer status = results.getInt(1);
          final String body = results.getString(2);
          final String bodycontenttype = results.getString(3);
          final String bucket = results.getString(4);
          final Long valid = results.getLong(5);

          if ((serial != null) && (status != null) && (body != null) && (bodycontenttype != null)) {

            result = new DataResponseEntry(serial, status, body, bodycontenttype, bucket, valid);
          }
        }
      }
      results.close();
    }
    return result;
  }

  /**
   * Provides access to the JS web storage object.
   *
   * We simulate an HTML-5-like storage and track the timestamps of entries.
   *
   * @return WebStorageEntry The entry from the SQL table.
   */
  @Override
  public final WebStorageEntry findWebStorage(final String key, final String tag) {

    // Unlike the other lookups, this one does not honor the ignore-cache flag.
    WebStorageEntry result = null;

    // read data from persistent local cache
    final Cursor results =
        this.queryReadable("SELECT * FROM web_storage_entry_table"
                + " WHERE cachekey = ? AND (validuntil > ? OR validuntil = 0) LIMIT 1",
            new String[]{key, String.valueOf(System.currentTimeMillis())});

    if (results.getCount() == 1) {

      if (results.moveToFirst()) {

        final String value = results.getString(1);

        // age of the entry in seconds
        final long deltaTime = System.currentTimeMillis() - results.getLong(2);
        final long age = deltaTime / 1000L;

        if (value != null) {

          // this is a nested JSON entry which we will translate for JS routines.
          result = new WebStorageEntry(value, tag, Long.toString(age));
        }
      }
    }
    results.close();

    return result;
  }

  /**
   * Writes a cache entry (must have key and data/value).
   *
   * @param key
   *     The cache key to use.
   * @param entry
   *     The JSON entry object to store.
   */
  @Override
  public final void putWebStorage(final String key, final WebStorageEntry entry) {

    // Uses non-short-circuit &; both sides are evaluated, but the result is the same as &&.
    if ((key != null) & (entry != null)) {

      // get data and timestamp from entry
      final String value = entry.value;
      long timestamp = entry.validUntil;

      // we'll treat 0 as 'never end'
      if (timestamp != 0L) {

        // store as a nowEpoch timestamp
        timestamp = System.currentTimeMillis() + (timestamp * 1000L);
      }

      this.database = super.getWritableDatabase();
      final Cursor cursor = this.database.rawQuery("SELECT value FROM web_storage_entry_table"
          + " WHERE cachekey = ? ", new String[]{key});

      // update only if exists
      if (cursor.getCount() != 0) {
        cursor.close();

        final SQLiteStatement update = this.database.compileStatement("UPDATE web_storage_entry_table"
            + " SET value = ?,created = ?,validuntil = ? WHERE cachekey = ?");

        update.bindString(1, value);
        // Each write resets created, so the age reported by findWebStorage counts from the last
        // write.
        update.bindLong(2, System.currentTimeMillis());
        update.bindLong(3, timestamp);
        update.bindString(4, key);

        update.executeInsert();
        update.close();
      }
      else {

        cursor.close();

        final SQLiteStatement insert = this.database.compileStatement("INSERT INTO web_storage_entry_table"
            + " (cachekey,value,created,validuntil) VALUES (?,?,?,?)");

        insert.bindString(1, key);
        insert.bindString(2, value);
        insert.bindLong(3, System.currentTimeMillis());
        insert.bindLong(4, timestamp);

        insert.executeInsert();
        insert.close();
      }
    }
  }

  /**
   * Removes a web storage entry (based on its key).
   *
   * @param storageKey
   *     The key of the web storage entry.
   */
  @Override
  public final void removeWebStorage(final String storageKey) {

    if (storageKey != null) {

      this.database = super.getWritableDatabase();
      final SQLiteStatement update = this.database.compileStatement("DELETE FROM web_storage_entry_table"
          + " WHERE cachekey = ? ");

      update.bindString(1, storageKey);
      update.executeUpdateDelete();
      update.close();
    }
  }

  /**
   * Writes a variable entry into the SQL table.
   *
   * @param key The variable name.
   * @param entry The entry holding the value and the context ("null" if missing).
   */
  @Override
  public final void putVariable(final String key, final VariableEntry entry) {

    if ((key != null) && (entry != null)) {

      final String name = entry.name;
      // entry.value is used as the context; a missing one is stored as the text "null", which
      // findVariable matches only if asked for "null".
      final String context = entry.value != null ? entry.value : "null";

      this.database = super.getWritableDatabase();

      // Pre-requisite: check if we already have the variable object
      final Cursor cursor = this.database.rawQuery("SELECT value FROM variable_entry_table"
          + " WHERE name = ? AND context = ? ",
          new String[]{key, context});

      if (cursor.getCount() != 0) {

        cursor.close();

        final SQLiteStatement update = this.database.compileStatement("UPDATE variable_entry_table"
            + " SET value = ?,context = ? WHERE name = ? AND context = ?");

        // The stored value column receives entry.name, and the context is rewritten with its
        // current value.
        update.bindString(1, name);
        update.bindString(2, context);
        update.bindString(3, key);
        update.bindString(4, context);

        update.executeInsert();
        update.close();
      }
      else {

        cursor.close();

        final SQLiteStatement insert = this.database.compileStatement("INSERT INTO variable_entry_table"
            + " (name,value,context) VALUES (?,?,?)");

        insert.bindString(1, key);
        insert.bindString(2, name);
        insert.bindString(3, context);

        insert.executeInsert();
        insert.close();
      }
    }
  }

  /**
   * Reads a variable entry by name and context.
   *
   * @param key The variable name.
   * @param scriptContext A context for binding the entry to a specific location.
   * @return The entry, or null if not found.
   */
  @Override
  public final VariableEntry findVariable(final String key, final String scriptContext) {

    String name = null;
    final Cursor results = this.queryReadable("SELECT value FROM variable_entry_table"
        + " WHERE name = ? AND context = ? ",
        new String[]{key, scriptContext});

    if (results.getCount() == 1) {

      if (results.moveToFirst()) {

        name = results.getString(0);

        if (name != null) {

          results.close();
          // The returned entry holds the stored value in name and the requested context in value.
          return new VariableEntry(name, scriptContext);
        }
      }
    }
    results.close();
    return null;
  }

  /**
   * Returns the names and values of the variable entries.
   *
   * @param value The context to be used as a search filter; null reads all entries.
   * @return Map of variable names to values.
   */
  @Override
  public final HashMap<String, String> getVariables(final String value) {

    final HashMap<String, String> scriptMap = new HashMap<>();

    // default is to read all entries into the result set.
    String selection = "SELECT name, value FROM variable_entry_table";
    String[] selectionArgs = null;

    // With a null context every row is read; names repeated across contexts keep only the last
    // value read.
    if (value != null) {

      selection += " WHERE context = ? ";
      selectionArgs = new String[] { value };
    }

    final Cursor results = this.queryReadable(selection, selectionArgs);

    if (results != null) {

      final int i = 0;
      String key;
      String html;

      while (results.moveToNext()) {

        key = results.getString(i);
        html = results.getString(i + 1);

        scriptMap.put(key, html);
      }
      results.close();
    }

    return scriptMap;
  }

  /**
   * Removes all variable entries with the given name.
   *
   * @param key
   *     The variable name.
   */
  @Override
  public final void removeVariable(final String key) {

    // Deletes the name in every context.
    if (key != null) {

      this.database = super.getWritableDatabase();
      final SQLiteStatement update = this.database.compileStatement("DELETE FROM variable_entry_table"
          + " WHERE name = ? ");

      update.bindString(1, key);
      update.executeUpdateDelete();
      update.close();
    }
  }

  /**
   * Opens the cached resource data for a key as a stream.
   */
  @Override
  public final InputStream openStream(final String key) {

    if (!SqliteWebCache.activity.isIgnoreCacheEnabled()) {

      final Cursor results =
          this.queryReadable("SELECT data"
                  + ", validuntil"
                  + " FROM resource_entry_table"
                  + " WHERE cachekey = ? AND validuntil > ? LIMIT 1",
              new String[]{key, String.valueOf(System.currentTimeMillis())});

      if (results.getCount() == 1) {

        if (results.moveToFirst()) {

          final byte[] data = results.getBlob(0);

          if (data != null) {

            results.close();
            return new ByteArrayInputStream(data);
          }
          else {

            // A matching row with a NULL blob returns null just as a miss does, but is logged.
            Log.w(this.logTag, "readInputStream for cacheKey failed. Data is null!");
          }
        }
      }
      results.close();
    }
    return null;
  }

  /**
   * Clears the caches; the variable entries only when clearAll is set.
   */
  @Override
  public final void clearCaches(final boolean clearAll) {

    // Each execSql opens and closes the writable database; a failure stops the remaining deletes
    // and is only printed.
    try {

      this.execSql("DELETE FROM resource_entry_table");
      this.execSql("DELETE FROM set_page_entry_table");
      this.execSql("DELETE FROM data_response_entry_table");
      this.execSql("DELETE FROM web_storage_entry_table");

      // Variable entries survive unless clearAll is true.
      if (clearAll) {

        this.execSql("DELETE FROM variable_entry_table");
      }
    }
    catch (final SQLiteDiskIOException ex1) {

      ex1.printStackTrace();
    }
    catch (final RuntimeException ex2) {

      ex2.printStackTrace();
    }
    finally {

      if ((this.database != null) && this.database.isOpen()) {

        this.database.close();
      }
    }
  }

  /**
   * Removes the entries for the given cache keys and buckets.
   */
  @Override
  public final void removeKeysAndBuckets(final List<String> cacheKeys, final List<String> buckets) {

    if (cacheKeys != null) {

      // Page and data rows carry a type prefix in their key, while web storage and resource rows
      // are matched as given.
      this.deleteWhereIn(cacheKeys, "DELETE FROM set_page_entry_table WHERE cachekey IN(", "sg_page:");
      this.deleteWhereIn(cacheKeys, "DELETE FROM data_response_entry_table WHERE cachekey IN(", "sg_data:");
      this.deleteWhereIn(cacheKeys, "DELETE FROM web_storage_entry_table WHERE cachekey IN(", "");
      this.deleteWhereIn(cacheKeys, "DELETE FROM resource_entry_table WHERE cachekey IN(", "");
    }

    if (buckets != null) {

      // Buckets only exist in the page and data tables. The prefix is also put in front of each
      // bucket name.
      this.deleteWhereIn(buckets, "DELETE FROM set_page_entry_table WHERE bucket IN(", "sg_page:");
      this.deleteWhereIn(buckets, "DELETE FROM data_response_entry_table WHERE bucket IN(", "sg_data:");
    }
  }

  /**
   * Delete statement with a long 'IN' list.
   *
   * @param keys
   *     The list with the keys value filter.
   * @param sqlDelete
   *     The SQL delete statement up to the opening parenthesis.
   * @param cachePrefix
   *     An additional prefix.
   */
  private void deleteWhereIn(final List<String> keys, final String sqlDelete, final String cachePrefix) {

    // An empty list or empty statement does nothing, since "IN()" is not valid SQL.
    if ((keys != null) && (keys.size() > 0) && (sqlDelete != null) && (sqlDelete.trim().length() > 0)) {

      final StringBuffer sql = new StringBuffer(sqlDelete);
      for (int i = 0; i < keys.size(); i++) {

        // Blank or null keys are skipped together with their comma, so "IN('a',)" is never
        // written.
        if ((keys.get(i) != null) && (keys.get(i).trim().length() > 0)) {

          if (sql.length() > sqlDelete.length()) {

            sql.append(",");
          }

          // quotes are doubled so a key cannot break out of the SQL literal
          sql.append("'" + cachePrefix + keys.get(i).replace("'", "''") + "'");
        }
      }
      sql.append(")");

      // remove all keys
      this.execSql(sql.toString());
    }
  }

  /**
   * Deletes all expired entries in the web storage, set page, data response and resource tables.
   */
  @Override
  public final void removeExpired() {

    try {

      // Rows with validuntil 0 never expire and are kept; only rows whose absolute time has passed
      // are removed.
      this.execSql("DELETE FROM web_storage_entry_table"
          + " WHERE (validuntil < " + System.currentTimeMillis() + " AND validuntil > 0)");

      this.execSql("DELETE FROM set_page_entry_table"
          + " WHERE (validuntil < " + System.currentTimeMillis() + " AND validuntil > 0)");

      this.execSql("DELETE FROM data_response_entry_table"
          + " WHERE (validuntil < " + System.currentTimeMillis() + " AND validuntil > 0)");

      this.execSql("DELETE FROM resource_entry_table"
          + " WHERE (validuntil < " + System.currentTimeMillis() + " AND validuntil > 0)");
    }
    catch (final SQLiteDiskIOException ex1) {

      ex1.printStackTrace();
    }
    catch (final RuntimeException ex2) {

      ex2.printStackTrace();
    }
    finally {

      if ((this.database != null) && this.database.isOpen()) {

        this.database.close();
      }
    }
  }
}
