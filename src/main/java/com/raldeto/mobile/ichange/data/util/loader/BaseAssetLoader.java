package com.raldeto.mobile.ichange.data.util.loader;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base for all loaders which load data from an asset file
 */
public abstract class BaseAssetLoader<T> implements DataLoader<T>{

    public BaseAssetLoader(Context context) {
        this.context = context;
    }

    protected Context context;

    /**
     * Opens an input stream on the private file with the specified name,
     * copying it from the assets first if it does not exist yet
     */
    protected InputStream openStream(String name) throws IOException {
        FileInputStream stream;
        if(context.getFileStreamPath(name).exists()){
            stream = context.openFileInput(name);
        }else{
            copyAssetToFiles(name);
            stream = context.openFileInput(name);
        }
        return stream;
    }

    /**
     * Both streams are closed if copying throws, and a partly written file is deleted so later
     * openStream calls copy it again.
     */
    protected void copyAssetToFiles(String name) throws IOException {
        // Open Asset as stream
        InputStream assetInputStream = context.getAssets().open(name);
        boolean copied = false;
        try {
            // Open file for writing
            FileOutputStream fileOutput = context.openFileOutput(name, Context.MODE_PRIVATE);
            try {
                copyStream(assetInputStream, fileOutput);
                fileOutput.flush();
            } finally {
                fileOutput.close();
            }
            copied = true;
        } finally {
            assetInputStream.close();
            if (!copied)
                context.deleteFile(name);
        }
    }

    /**
     * Copies until end of stream; neither stream is closed here.
     */
    protected void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException{
        int bytesRead=0;
        byte[] buffer = new byte[1024];
        while((bytesRead = inputStream.read(buffer)) != -1){
            outputStream.write(buffer, 0, bytesRead);
        }
    }
}
