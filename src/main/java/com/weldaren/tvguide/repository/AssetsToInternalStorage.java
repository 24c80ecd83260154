/*
 * Copies every .plist asset at the asset root into a data directory, creating the directory first.
 * A target file that already exists is skipped rather than overwritten, and assets with other
 * names are ignored. An IOException from any step stops the loop and leaves the remaining files
 * uncopied.
 */
package com.weldaren.tvguide.repository;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the data files bundled in the app's assets into the data directory.
 */
public class AssetsToInternalStorage {

    /**
     * Creates dataDirectory if needed. A data file already there is kept, since it may be a newer
     * one that DataUpdater downloaded.
     */
    public static void CopyAssets(Context context, String dataDirectory) throws IOException {
        AssetManager assets = context.getAssets();
        File directory = new File(dataDirectory);
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists, and that case must not be reported as a failure.
        if (!directory.isDirectory() && !directory.mkdirs())
            throw new IOException("Can't create " + dataDirectory);

        for (String name : assets.list("")) {
            File target = new File(directory, name);
            // The name filter is tested first. The exists check then decides whether copying
            // happens at all, so calling this again on a filled directory copies nothing.
            if (!name.endsWith(".plist") || target.exists()) continue;
            InputStream in = assets.open(name);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1)
                    out.write(buffer, 0, read);
            } finally {
                in.close();
                out.close();
            }
        }
    }
}
