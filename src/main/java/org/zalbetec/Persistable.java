/*
 * Contract for objects that save and restore themselves through an Archive, failing with
 * PersistException.
 */
package org.zalbetec;

import java.io.Serializable;

import org.zalbetec.streams.Archive;

public interface Persistable extends Serializable, Comparable
{
    public void readFrom(Archive archive) throws PersistException;
    public void writeTo(Archive archive) throws PersistException;
}
