/*
 * Holds one integer constant, set in a static initializer.
 */
package com.valdalin.haad;

public final class XmlIds {

    public static final int exam_option_haad;

    static {
        exam_option_haad = 2131034112;
    }
}
