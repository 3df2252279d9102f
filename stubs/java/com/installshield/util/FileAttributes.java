/*
 * Stand-in for the installer framework's file attributes (the framework itself is not available
 * here). Bits: 1, 2, 4 owner read, write, execute; 8, 0x10, 0x20 group; 0x40, 0x80, 0x100 others.
 */
package com.installshield.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileAttributes {
    /** Id of the zip extra block that write() produces: 2-byte id, 2-byte length, data. */
    private static final int BLOCK_ID = 0x4146;

    private int attributes;

    public int getAttributes() {
        return attributes;
    }

    public void setAttributes(int attributes) {
        this.attributes = attributes;
    }

    public void setAttributeState(int bits, boolean on) {
        attributes = on ? attributes | bits : attributes & ~bits;
    }

    public void write(OutputStream out) throws IOException {
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) BLOCK_ID).putShort((short) 4).putInt(attributes).array());
    }

    /** Finds this class's block among the extra blocks read from in. */
    public void read(InputStream in) throws IOException {
        ByteBuffer blocks = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        while (blocks.remaining() >= 4) {
            int id = blocks.getShort() & 0xffff;
            int length = blocks.getShort() & 0xffff;
            if (length > blocks.remaining())
                break;
            if (id == BLOCK_ID && length == 4) {
                attributes = blocks.getInt();
                return;
            }
            blocks.position(blocks.position() + length);
        }
        throw new IOException("no file attributes block");
    }
}
