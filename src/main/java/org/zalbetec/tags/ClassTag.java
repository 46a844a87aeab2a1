/*
 * Pairs a tag byte, passed to Tag, with a Class value.
 */
package org.zalbetec.tags;

/**
 * Represents a class type.
 *
 */
public class ClassTag extends Tag
{
    public final Class type;
    public ClassTag(byte tag, Class type)
    {
        super(tag);
        this.type=type;
    }
}
