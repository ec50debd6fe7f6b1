/*
 * Serializes one value to a file path with Java object serialization, packaged as a Runnable so a
 * caller can run the write off the current thread.
 */
package app.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSaver implements Runnable {

    public final ObjectCache cache;
    public final Serializable value;
    public final String path;

    public ObjectSaver(ObjectCache cache, Serializable value, String path) {
        this.cache = cache;
        this.value = value;
        this.path = path;
    }

    @Override
    public void run() {
        FileOutputStream fileOut = null;

        ObjectOutputStream out = null;
        try {
            fileOut = new FileOutputStream(new File(path));
            out = new ObjectOutputStream(fileOut);
            out.writeObject(value);
            out.flush();
        } catch (Exception e) {
            // Failures are only printed, so a caller gets no signal that the write failed.
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception e) {
            }
            try {
                fileOut.close();
            } catch (Exception e) {
            }
        }
    }
}
