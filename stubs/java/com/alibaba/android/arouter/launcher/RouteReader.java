/* Stand-in for the ARouter runtime (com.alibaba.android.arouter): reads @Route from a class file,
   where its CLASS retention keeps it (reflection does not see it). */
package com.alibaba.android.arouter.launcher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

final class RouteReader {
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";

    private RouteReader() {}

    /** The path of the class's @Route, or null. */
    static String path(Class<?> clazz) {
        String resource = clazz.getName().replace('.', '/') + ".class";
        ClassLoader loader = clazz.getClassLoader();
        try (InputStream stream = loader == null ? null : loader.getResourceAsStream(resource)) {
            return stream == null ? null : read(new DataInputStream(stream));
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(DataInputStream in) throws IOException {
        in.readInt();
        in.readUnsignedShort();
        in.readUnsignedShort();
        int count = in.readUnsignedShort();
        Object[] pool = new Object[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1: pool[i] = in.readUTF(); break;
                case 3: case 4: in.readInt(); break;
                case 5: case 6: in.readLong(); i++; break;
                case 7: case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
                case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
                case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
                default: throw new IOException("constant tag " + tag);
            }
        }
        in.readUnsignedShort();
        in.readUnsignedShort();
        in.readUnsignedShort();
        in.skipBytes(2 * in.readUnsignedShort());
        for (int member = 0; member < 2; member++) {
            int members = in.readUnsignedShort();
            for (int m = 0; m < members; m++) {
                in.skipBytes(6);
                skipAttributes(in);
            }
        }
        int attributes = in.readUnsignedShort();
        for (int a = 0; a < attributes; a++) {
            String name = (String) pool[in.readUnsignedShort()];
            int length = in.readInt();
            if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                in.skipBytes(length);
                continue;
            }
            int annotations = in.readUnsignedShort();
            for (int n = 0; n < annotations; n++) {
                String type = (String) pool[in.readUnsignedShort()];
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    String element = (String) pool[in.readUnsignedShort()];
                    int kind = in.readUnsignedByte();
                    if (ROUTE.equals(type) && "path".equals(element) && kind == 's') {
                        return (String) pool[in.readUnsignedShort()];
                    }
                    skipValue(in, kind);
                }
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            in.readUnsignedShort();
            in.skipBytes(in.readInt());
        }
    }

    private static void skipValue(DataInputStream in, int kind) throws IOException {
        switch (kind) {
            case 'e': in.skipBytes(4); break;
            case '@':
                in.readUnsignedShort();
                for (int p = in.readUnsignedShort(); p > 0; p--) {
                    in.readUnsignedShort();
                    skipValue(in, in.readUnsignedByte());
                }
                break;
            case '[':
                for (int v = in.readUnsignedShort(); v > 0; v--) skipValue(in, in.readUnsignedByte());
                break;
            default: in.skipBytes(2);
        }
    }
}
