/*
 * Declares an empty final class with no fields or methods.
 */
package com.valdalin.haad;

public final class HaadConstants {
}
