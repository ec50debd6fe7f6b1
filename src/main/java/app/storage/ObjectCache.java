/*
 * Reads serialized objects from file paths and keeps each one in an in-memory map keyed by path.
 * Once a path is loaded, later calls return the same object from memory without touching the disk,
 * even if the file changes.
 */
package app.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;

public class ObjectCache {
    public HashMap<String, Serializable> memory = new HashMap<>();
    public static ObjectCache sInstance;

    public static ObjectCache getInstance() {
        if (sInstance == null) {
            sInstance = new ObjectCache();
        }
        return sInstance;
    }

    /**
     * A failed or missing read returns null and is not cached, so the next call tries the file
     * again.
     */
    public Serializable load(String path) {
        if (memory.get(path) != null) {
            return memory.get(path);
        }
        Serializable value = null;
        if (new File(path).exists()) {
            ObjectInputStream objectinputstream = null;
            FileInputStream fis = null;
            if (new File(path).exists()) {
                try {
                    fis = new FileInputStream(new File(path));
                    objectinputstream = new ObjectInputStream(fis);
                    value = (Serializable) objectinputstream.readObject();
                } catch (FileNotFoundException e) {

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Each close is wrapped separately so that a stream left null by an early
                    // failure doesn't stop the other from closing or escape the method.
                    try {
                        objectinputstream.close();
                    } catch (Exception ignored) {

                    }
                    try {
                        fis.close();
                    } catch (Exception ignored) {

                    }
                }
            }
            if (value != null) {
                memory.put(path, value);
            }
        }
        return value;
    }

    public Serializable getCached(String path) {
        return memory.get(path);
    }
}
