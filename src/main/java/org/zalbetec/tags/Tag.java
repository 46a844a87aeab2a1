package org.zalbetec.tags;

/**
 * A type tag: the byte that marks a value's type.
 */
public class Tag
{
    public final byte tag;

    public Tag(byte tag)
    {
        this.tag=tag;
    }
}
