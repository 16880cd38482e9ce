/*
 * The standard method codec: values are written as a type byte followed by their data (null,
 * booleans, int, long, double, String, byte[], int[], long[], double[], List and Map, nested at
 * will), little-endian, with sizes in one byte below 254, else a marker and two or four bytes.
 * A reply envelope is 0 and the value, or 1 and the error code, message and details; decoding an
 * error envelope throws an IllegalStateException whose message starts with the code.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandardCodec implements BinaryCodec {
    /**
     * The class has no fields, so this one instance can serve every caller.
     */
    public static final StandardCodec INSTANCE = new StandardCodec();

    /**
     * These tags are the first byte of each value. readValue compares them with a signed byte, so
     * they must stay below 128.
     */
    private static final int NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7,
        BYTES = 8, INTS = 9, LONGS = 10, DOUBLES = 11, LIST = 12, MAP = 13;

    @Override
    public ByteBuffer encodeMessage(Object message) {
        Out out = new Out();
        // 0 marks a success envelope. encodeErrorDetails writes 1 in the same place.
        out.write(0);
        writeValue(out, message);
        return out.buffer();
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        Out out = new Out();
        // A method call has no envelope byte: it is the method name value followed by the
        // arguments value, and decodeMethodCall reads them in that order.
        writeValue(out, methodCall.method);
        writeValue(out, methodCall.arguments);
        return out.buffer();
    }

    @Override
    public ByteBuffer encodeError(String code, String message) {
        // Null details encode as the single NULL tag byte, and decodeMessage then adds nothing
        // after the message.
        return encodeErrorDetails(code, message, null);
    }

    @Override
    public ByteBuffer encodeErrorDetails(String code, String message, Object details) {
        Out out = new Out();
        out.write(1);
        writeValue(out, code);
        writeValue(out, message);
        writeValue(out, details);
        return out.buffer();
    }

    @Override
    public Object decodeMessage(ByteBuffer in) {
        // This sets the caller's buffer to little-endian to match Out's byte order, and the
        // setting stays on that buffer after the call.
        in.order(ByteOrder.LITTLE_ENDIAN);
        // Any first byte other than 0 is read as an error envelope, not only 1.
        if (in.get() == 0) {
            return readValue(in);
        }
        Object code = readValue(in);
        Object message = readValue(in);
        Object details = readValue(in);
        // Example: code "bad_args", message "missing" and null details give "bad_args: missing".
        // Details that are not null follow after a space, via their toString.
        throw new IllegalStateException(code + ": " + message + (details == null ? "" : " " + details));
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer in) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        Object method = readValue(in);
        // The method value is cast to String, so a first value that is neither text nor null
        // throws ClassCastException.
        return new MethodCall((String) method, readValue(in));
    }

    private static void writeValue(Out out, Object value) {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            out.putInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.write(LONG);
            out.putLong((Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            out.write(DOUBLE);
            out.putLong(Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (value instanceof CharSequence) {
            out.write(STRING);
            // The size counts UTF-8 bytes, not chars: "é" is one char but writes size 2.
            writeBytes(out, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(BYTES);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof int[]) {
            int[] array = (int[]) value;
            out.write(INTS);
            // The element count comes first, then the elements back to back in little-endian
            // order.
            writeSize(out, array.length);
            for (int v : array) {
                out.putInt(v);
            }
        } else if (value instanceof long[]) {
            long[] array = (long[]) value;
            out.write(LONGS);
            writeSize(out, array.length);
            for (long v : array) {
                out.putLong(v);
            }
        } else if (value instanceof double[]) {
            double[] array = (double[]) value;
            out.write(DOUBLES);
            writeSize(out, array.length);
            for (double v : array) {
                out.putLong(Double.doubleToLongBits(v));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            out.write(LIST);
            writeSize(out, list.size());
            for (Object item : list) {
                // Lists and maps recurse, so the nesting depth is bounded only by the stack.
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.write(MAP);
            writeSize(out, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            // The bytes already written for enclosing values stay in out, but the exception means
            // no buffer is returned.
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    private static void writeBytes(Out out, byte[] bytes) {
        writeSize(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void writeSize(Out out, int size) {
        // Example: 253 is the single byte 0xFD. 300 is 254, 0x2C, 0x01, low byte first, since
        // write keeps only the low 8 bits. 70000 is 255 followed by four little-endian bytes.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            out.write(size);
            out.write(size >>> 8);
        } else {
            out.write(255);
            out.putInt(size);
        }
    }

    private static int readSize(ByteBuffer in) {
        // The mask is needed because get returns a signed byte; without it, marker 254 would read
        // as -2.
        int size = in.get() & 0xff;
        if (size == 254) {
            // getShort is signed too, so without the mask a size such as 40000 would read as
            // negative.
            return in.getShort() & 0xffff;
        }
        return size == 255 ? in.getInt() : size;
    }

    private static Object readValue(ByteBuffer in) {
        // The tag stays signed, so a byte of 128 or more arrives negative and falls through to
        // default.
        int type = in.get();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return Boolean.TRUE;
            case FALSE:
                return Boolean.FALSE;
            case INT:
                return in.getInt();
            case LONG:
                return in.getLong();
            case DOUBLE:
                return in.getDouble();
            case STRING:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case BYTES:
                return readBytes(in);
            case INTS: {
                int[] array = new int[readSize(in)];
                for (int i = 0; i < array.length; i++) {
                    array[i] = in.getInt();
                }
                return array;
            }
            case LONGS: {
                long[] array = new long[readSize(in)];
                for (int i = 0; i < array.length; i++) {
                    array[i] = in.getLong();
                }
                return array;
            }
            case DOUBLES: {
                double[] array = new double[readSize(in)];
                for (int i = 0; i < array.length; i++) {
                    array[i] = in.getDouble();
                }
                return array;
            }
            case LIST: {
                int size = readSize(in);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case MAP: {
                int size = readSize(in);
                // A HashMap does not keep the writer's entry order, and a repeated key keeps its
                // last value.
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // The key is read into its own variable first, so its bytes are consumed
                    // before the value's.
                    Object key = readValue(in);
                    map.put(key, readValue(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted: type " + type);
        }
    }

    private static byte[] readBytes(ByteBuffer in) {
        byte[] bytes = new byte[readSize(in)];
        // Reads exactly size bytes; a buffer that ends sooner throws BufferUnderflowException.
        in.get(bytes);
        return bytes;
    }

    /** A growing little-endian byte sink whose buffer ends positioned after its last byte. */
    private static final class Out extends ByteArrayOutputStream {
        void putInt(int v) {
            for (int i = 0; i < 4; i++) {
                // The lowest byte goes first, for example 0x01020304 writes 04 03 02 01; write
                // keeps only the low 8 bits of each shifted value.
                write(v >>> (8 * i));
            }
        }

        void putLong(long v) {
            for (int i = 0; i < 8; i++) {
                write((int) (v >>> (8 * i)));
            }
        }

        ByteBuffer buffer() {
            // The direct buffer is sized to count, the bytes actually written, not to the backing
            // array's capacity.
            ByteBuffer buffer = ByteBuffer.allocateDirect(count);
            buffer.put(buf, 0, count);
            return buffer;
        }
    }
}
