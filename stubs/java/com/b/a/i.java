package com.b.a;

/**
 * Stand-in, under the short name the signature SDK's files use, for the SVG library's parse
 * error; AndroidSVG (com.caverock.androidsvg) does the parsing.
 */
public class i extends Exception {

    public i(String message, Throwable cause) {
        super(message, cause);
    }
}
