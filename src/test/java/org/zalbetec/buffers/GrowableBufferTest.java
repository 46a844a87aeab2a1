/*
 * Checks that GrowableBuffer grows past its initial capacity of 4, that reads drain the bytes in
 * order, and that size() keeps reporting all 10 bytes written.
 */
package org.zalbetec.buffers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GrowableBufferTest {

    @Test
    public void writesGrowPastTheInitialSizeAndReadBackInParts() {
        GrowableBuffer buffer = new GrowableBuffer(4);
        // Offset 1 skips the leading 9, so the two writes add 5 + 5 = 10 bytes.
        buffer.write(new byte[] {9, 1, 2, 3, 4, 5}, 1, 5);
        buffer.write(new byte[] {6, 7, 8, 9, 10}, 0, 5);
        assertEquals(10, buffer.size());

        byte[] out = new byte[12];
        assertEquals(7, buffer.read(out, 0, 7));
        assertEquals(3, buffer.read(out, 7, 5));
        // Once all 10 bytes have been read, a further read returns 0, leaving the last two slots
        // of out at zero.
        assertEquals(0, buffer.read(out, 10, 2));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, 0}, out);
        assertEquals(10, buffer.size());
    }
}
