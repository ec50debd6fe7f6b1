package app.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSaver implements Runnable {

    public final ObjectCache ins;
    public final Serializable v;
    public final String path;

    public ObjectSaver(ObjectCache ins, Serializable v, String path) {
        this.ins = ins;
        this.v = v;
        this.path = path;
    }

    @Override
    public void run() {
        FileOutputStream fileOut = null;

        ObjectOutputStream out = null;
        try {
            fileOut = new FileOutputStream(new File(path));
            out = new ObjectOutputStream(fileOut);
            out.writeObject(v);
            out.flush();
        } catch (Exception i) {
            i.printStackTrace();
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
