package org.zalbetec.buffers;

import org.zalbetec.ByteArray;

/**
 * A growable memory buffer.
 *
 */
public class GrowableBuffer extends Buffer
{
    private ByteArray buffer; /// The internal growable buffer.
    /**
     * Index of the next unread byte. Only read advances it, and nothing here resets it.
     */
    private int readPos; /// The reading position.

    /**
     * Constructs the buffer.
     * \param[in] blocks The initial size passed to the internal buffer.
     */
    public GrowableBuffer(int blocks)
    {
        buffer=new ByteArray(blocks);
    }

    /**
     * Reads the buffer into the specified array.
     *
     * \param[in] bytes   The destination byte array.
     * \param[in] pos     The position in the array.
     * \param[in] maxsize The maximum number of bytes to read.
     *
     * \return The number of bytes read.
     */
    @Override
    public int read(byte[] bytes, int pos, int maxsize)
    {
        byte[] data=buffer.getBuffer();
        int bytesToRead=maxsize;
        // Clamp to the unread bytes, count minus readPos. For example, count 10, readPos 7 and
        // maxsize 5 give 3.
        if (bytesToRead > buffer.getCount()-readPos)
            bytesToRead = buffer.getCount()-readPos;
        // Once everything is read this is 0, and 0 is returned with nothing copied.
        if (bytesToRead > 0)
        {
            System.arraycopy(data,readPos,bytes,pos,bytesToRead);
            readPos+=bytesToRead;
        }
        return bytesToRead;
    }

    /**
     * Writes the specified array to the buffer.
     *
     * \param[in] bytes   The input byte array.
     * \param[in] pos     The position in the array.
     * \param[in] maxsize The number of bytes to write.
     */
    @Override
    public void write(byte[] bytes, int pos, int maxsize)
    {
        buffer.write(bytes,pos,maxsize);
    }

    /**
     * Returns the size of the internal buffer.
     *
     * \returns The size of the buffer.
     */
    public int size()
    {
        // This is the internal buffer's size, and bytes already read are not subtracted from it.
        return buffer.size();
    }
}
