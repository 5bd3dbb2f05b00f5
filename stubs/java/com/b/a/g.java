package com.b.a;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in, under the short name the signature SDK's files use, for the SVG library's reader:
 * takes an SVG from a file (bg) or a stream (d) and parses it (uF) with AndroidSVG.
 */
public class g {

    private InputStream source;
    private String path;

    /** Reads the SVG file at the path. */
    public g bg(String path) {
        this.path = path;
        return this;
    }

    /** Reads the SVG from the stream. */
    public g d(InputStream stream) {
        this.source = stream;
        return this;
    }

    /** The parsed picture; the stream is closed. */
    public e uF() throws i {
        try (InputStream in = source != null ? source : new FileInputStream(path)) {
            return new e(SVG.getFromInputStream(in));
        } catch (SVGParseException | IOException | RuntimeException ex) {
            throw new i("SVG can't be read: " + ex.getMessage(), ex);
        }
    }
}
