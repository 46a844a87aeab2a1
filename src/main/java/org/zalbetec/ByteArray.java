package org.zalbetec;

/**
 * A byte array that grows as bytes are written to it.
 */
public class ByteArray
{
    private byte[] buffer; /// The backing array.
    private int count;     /// The number of bytes written.

    /**
     * Constructs the array.
     * \param[in] blocks The initial size of the backing array.
     */
    public ByteArray(int blocks)
    {
        buffer=new byte[Math.max(blocks,1)];
    }

    /**
     * Appends bytes, growing the backing array when they do not fit.
     *
     * \param[in] bytes The input byte array.
     * \param[in] pos   The position in the array.
     * \param[in] len   The number of bytes to write.
     */
    public void write(byte[] bytes, int pos, int len)
    {
        if (count+len > buffer.length)
        {
            byte[] grown=new byte[Math.max(buffer.length*2,count+len)];
            System.arraycopy(buffer,0,grown,0,count);
            buffer=grown;
        }
        System.arraycopy(bytes,pos,buffer,count,len);
        count+=len;
    }

    /** \returns The backing array. */
    public byte[] getBuffer()
    {
        return buffer;
    }

    /** \returns The number of bytes written. */
    public int getCount()
    {
        return count;
    }

    /** \returns The size of the buffer: the bytes written. */
    public int size()
    {
        return count;
    }
}
