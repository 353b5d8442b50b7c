// Stand-in for JudoNetworking's disk cache: responses kept as files in the app's cache directory,
// each file's modification time being the time it was stored.
package com.github.kubatatami.judonetworking;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class DiskCache {

    private final File dir;

    DiskCache(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        return new File(dir, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
    }

    /** The stored text, or null when there is none or it is older than lifeTime ms (0: never too old). */
    synchronized String get(String key, int lifeTime) {
        File file = file(key);
        try {
            boolean fresh = lifeTime == 0 || System.currentTimeMillis() - file.lastModified() <= lifeTime;
            return file.isFile() && fresh ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    synchronized void put(String key, String text) {
        try {
            dir.mkdirs();
            Files.write(file(key).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // An unwritable cache only means the next call asks the server again.
        }
    }

    public synchronized void clearCache() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
