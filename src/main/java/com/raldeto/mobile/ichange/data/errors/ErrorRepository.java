/*
 * Loads error definitions once and looks them up by code, falling back to a generic unknown-error
 * response. The first getInstance call builds the single instance. Its constructor opens the error
 * file from private app storage, copying it from the bundled assets on first use, and hands the
 * stream to the supplied ErrorParser. Later getInstance calls return that instance and ignore
 * their arguments. getError then reads from the loaded map and fills in a localized message.
 */
package com.raldeto.mobile.ichange.data.errors;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class ErrorRepository {
    private Context context;
    private ErrorParser parser;
    private HashMap<String, ErrorResponse> errors;
    private Resources resources;

    private static ErrorRepository instance;

    // Singleton
    public static ErrorRepository getInstance(Context context, ErrorParser parser) {
        if (instance == null) {
            instance = new ErrorRepository(context, parser);
        }

        return instance;
    }

    /**
     * Known codes get their message re-resolved from the stored messageId on every call, and it is
     * written into the cached object shared by all callers. Unknown codes get a fresh response
     * each time.
     */
    public ErrorResponse getError(String errorCode) {
        // If loading the error file failed in the constructor, errors is empty and every code is unknown.
        ErrorResponse error = errors.get(errorCode);

        if (error == null) {
            error = new ErrorResponse();
            error.setCode(errorCode);
            error.setMessage(resources.getString(R.string.unknown_error_code));
        } else
            error.setMessage(context.getResources().getString(error.getMessageId()));

        return error;
    }

    private ErrorRepository(Context context, ErrorParser parser) {
        this.context = context;
        this.parser = parser;

        this.resources = this.context.getResources();

        InputStream filestream = null;

        try {
            // ErrorXmlParser closes the stream after parsing; nothing in this constructor closes
            // it.
            filestream = openErrorStream(this.resources.getString(R.string.error_filename));;
            errors = this.parser.parse(filestream);
        } catch (IOException e) {
            // An IO failure logs and leaves errors empty.
            Log.e(getClass().getName(), e.getMessage());
            errors = new HashMap<String, ErrorResponse>();
        }
    }

    private InputStream openErrorStream(String filename) throws IOException {
        // A private copy left by an earlier run is used instead of the asset, so once the copy
        // exists, changes to the asset are not read.
        if (context.getFileStreamPath(filename).exists())
            return context.openFileInput(filename);

        copyAssetToFile(filename);
        return context.openFileInput(filename);
    }

    /**
     * Copies the asset into a private file under the same resource-named filename. If the copy
     * throws, that partial file is deleted so the next openErrorStream retries from the asset.
     */
    private void copyAssetToFile(String filename) throws IOException {
        InputStream in = context.getAssets().open(filename);
        boolean copied = false;
        try {
            FileOutputStream out = context.openFileOutput(resources.getString(R.string.error_filename), Context.MODE_PRIVATE);
            try {
                copyStream(in, out);
                out.flush();
            } finally {
                out.close();
            }
            copied = true;
        } finally {
            in.close();
            if (!copied)
                context.deleteFile(resources.getString(R.string.error_filename));
        }
    }

    /**
     * Streams in 1024-byte chunks until read returns -1, writing only the bytes actually read.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        int read = 0;
        byte[] bytes = new byte[1024];

        while ((read = in.read(bytes)) != -1)
            out.write(bytes, 0, read);
    }


}
