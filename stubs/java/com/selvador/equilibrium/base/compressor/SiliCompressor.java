/*
 * Stand-in for the vendored SiliCompressor video compressor: re-encoding video is that library's
 * work, which no served package does on the JVM. This one writes the source's bytes unchanged as
 * the output, in the destination folder under the source's name, and returns the output's path.
 */
package com.selvador.equilibrium.base.compressor;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class SiliCompressor {

    private SiliCompressor() {
    }

    /**
     * The context is ignored and each call gives a new instance, unlike SiliCompressor, which
     * keeps one shared instance built from the context.
     */
    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /** The output's path; a missing source throws. */
    public String compressVideo(String source, String destination) throws IOException {
        File input = new File(source);
        if (!input.isFile()) throw new FileNotFoundException(source);
        File folder = new File(destination);
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot make " + destination);
        File output = new File(folder, input.getName());
        Files.copy(input.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return output.getPath();
    }
}
