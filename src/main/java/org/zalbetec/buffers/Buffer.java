package org.zalbetec.buffers;

/**
 * A buffer that bytes are written to and read from.
 */
public abstract class Buffer
{
    public abstract int read(byte[] bytes, int pos, int maxsize);

    public abstract void write(byte[] bytes, int pos, int maxsize);
}
