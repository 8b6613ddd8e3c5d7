// Stand-in game servers' framing: the frames ArenaBattleService and NetBattleService read and
// write (a 4-byte little-endian length, then a body of a 2-byte command and little-endian fields,
// passed through the NetMatchJni codec).
package com.lorrenia.stub.server.battle;

import com.lorrenia.mgps.Util.NetMatchJni;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

final class Frames {

    private Frames() {
    }

    /** Reads one frame and returns its decoded body, positioned after the command; null at end. */
    static ByteBuffer read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[4];
        try {
            data.readFully(header);
        } catch (java.io.EOFException e) {
            return null;
        }
        int size = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (size < 2 || size > 65536) {
            throw new IOException("bad frame size " + size);
        }
        byte[] body = new byte[size];
        data.readFully(body);
        NetMatchJni.DeCode(body, body.length, 0);
        return ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
    }

    static String string(ByteBuffer in) {
        int len = in.getInt();
        byte[] bytes = new byte[len];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A frame body under construction. */
    static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final ByteBuffer scratch = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

        Out(int command) {
            s(command);
        }

        Out b(int v) {
            bytes.write(v);
            return this;
        }

        Out s(int v) {
            scratch.clear();
            scratch.putShort((short) v);
            bytes.write(scratch.array(), 0, 2);
            return this;
        }

        Out i(int v) {
            scratch.clear();
            scratch.putInt(v);
            bytes.write(scratch.array(), 0, 4);
            return this;
        }

        Out l(long v) {
            scratch.clear();
            scratch.putLong(v);
            bytes.write(scratch.array(), 0, 8);
            return this;
        }

        /** A 4-byte length, then the UTF-8 bytes. */
        Out str(String v) {
            byte[] b = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
            i(b.length);
            bytes.write(b, 0, b.length);
            return this;
        }

        void send(OutputStream out) throws IOException {
            byte[] body = bytes.toByteArray();
            NetMatchJni.EnCode(body, body.length, 0);
            ByteBuffer frame = ByteBuffer.allocate(body.length + 4).order(ByteOrder.LITTLE_ENDIAN);
            frame.putInt(body.length);
            frame.put(body);
            synchronized (out) {
                out.write(frame.array());
                out.flush();
            }
        }
    }
}
