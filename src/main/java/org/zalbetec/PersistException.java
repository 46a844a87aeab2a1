package org.zalbetec;

/**
 * Thrown when an object cannot be read from or written to an Archive.
 */
public class PersistException extends Exception
{
}
