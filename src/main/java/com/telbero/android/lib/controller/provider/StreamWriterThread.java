/*
 * Copies a cached resource from its input stream into the pipe's write end on a thread of its own,
 * logs a failed copy under the provider's log tag, and closes both streams in every case.
 */
package com.telbero.android.lib.controller.provider;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a cached resource into the write end of the provider's pipe, then closes both streams.
 */
final class StreamWriterThread extends Thread {

    private final SGContentProvider provider;
    private final String key;
    private final InputStream in;
    private final OutputStream out;

    StreamWriterThread(SGContentProvider provider, String key, InputStream in, OutputStream out) {
        super("StreamWriter " + key);
        this.provider = provider;
        this.key = key;
        this.in = in;
        this.out = out;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[8192];
        try {
            // Stops only at end of stream (-1); each read chunk is written at once.
            for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } catch (IOException e) {
            // the reader closed its end early
            Log.w(provider.logTag, "copying '" + key + "' failed: " + e.getMessage());
        } finally {
            close(in);
            // Closing the write end lets the reading side see end of stream, even after a failed
            // copy.
            close(out);
        }
    }

    /**
     * A failing close is printed, not thrown, so the other stream still gets closed.
     */
    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
