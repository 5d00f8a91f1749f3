/*
 * Serves assets on the loopback address: the request path minus its leading slash names the asset,
 * which is streamed in chunks with a MIME type taken from its file extension.
 */
package com.lantatix.pick.server;

import android.content.Context;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the app's assets over HTTP on 127.0.0.1, by the request's path.
 */
public class LocalServer extends NanoHTTPD {

    private final Context context;

    public LocalServer(Context context, int port) {
        super("127.0.0.1", port);
        this.context = context;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().substring(1);
        try {
            return newChunkedResponse(Response.Status.OK, getMimeTypeForFile(path), context.getAssets().open(path));
        } catch (IOException e) {
            // Any asset that cannot be opened gets a plain-text 404 rather than an error.
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
    }
}
