/*
 * Round-trips an object through Java serialization in memory: save writes it to a byte array and
 * load reads one object back. Every object reachable from the argument must be Serializable, or
 * save throws NotSerializableException. load needs the same classes on the classpath, or it throws
 * ClassNotFoundException.
 */
package com.lanbero.cellsys_rx.inner.save;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java 序列化的读写
 */
public class SerializableUtil {

    public static byte[] save(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        // Read only after try-with-resources has closed the stream, so ObjectOutputStream's
        // buffered data has been flushed into bytes.
        return bytes.toByteArray();
    }

    public static Object load(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            // Only the first object in data is read. Bytes after it are ignored.
            return in.readObject();
        }
    }
}
