/*
 * Holds one integer constant, set in a static initializer.
 */
package com.valdalin.haad;

public final class LayoutIds {

    public static final int haad_test_activity;

    static {
        haad_test_activity = 2130903065;
    }
}
