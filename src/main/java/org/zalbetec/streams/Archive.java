package org.zalbetec.streams;

/**
 * A stream that Persistable objects read from and write to.
 */
public abstract class Archive
{
}
