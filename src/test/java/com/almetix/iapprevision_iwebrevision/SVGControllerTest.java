/*
 * Exercises the signature SVG helpers on files written to the app's files directory. svg builds a
 * 120 by 60 SVG with the given kg metadata, two texts and a path. The tests cover loading as a
 * Drawable both directly and through a callback, and the isNeedReType decision for platform,
 * density and picture-valued users. They also cover zipping and unzipping, the insert position
 * below a field's earlier signatures, and making a stamp with an empty name.
 */
package com.almetix.iapprevision_iwebrevision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.melvenix.testing.SignIn;

import net.lingala.zip4j.exception.ZipException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Signature SVGs: loading one as a picture, deciding from its metadata whether its stamp must be
 * re-typed for this device, packing and unpacking it, and where the next signature of a field goes.
 */
@RunWith(RobolectricTestRunner.class)
public class SVGControllerTest {

    /**
     * top and bottom fill the viewBox's min-y and height slots, which lets the insert test give
     * each history file its own vertical extent.
     */
    private static String svg(String kg, int top, int bottom) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<svg viewBox=\"0 " + top + " 120 " + bottom + "\" width=\"120\" height=\"60\" xmlns=\"http://www.w3.org/2000/svg\">\n"
                + "<metadata>" + kg + "</metadata>\n"
                + "<text x=\"4\" y=\"30\" fill=\"#1F2733\" font-size=\"18\">Ann Lee</text>\n"
                + "<text x=\"4\" y=\"50\" fill=\"#FF0000\" font-size=\"12\">2026-12-16</text>\n"
                + "<path d=\"M10 40 L110 20\" stroke=\"#000000\" stroke-width=\"3\"/>\n"
                + "</svg>\n";
    }

    private static File write(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        SVGController.getInstance().saveString2File(content, file.getPath());
        return file;
    }

    /**
     * Parses a fixed 0-to-60 SVG around the given kg element, so each check sees the kg attributes
     * together with the first text's fill and font size.
     */
    private static ElementEntity metadata(String kg) throws Exception {
        return SVGController.getInstance().parseKgNode(
                new ByteArrayInputStream(svg(kg, 0, 60).getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void loadsASignatureSvgAsAPicture() throws Exception {
        File file = write("sign.svg", svg("<kg user=\"Ann\"/>", 0, 60));
        Drawable picture = SVGController.getInstance().getDrawableFromPath(file.getPath());
        // The intrinsic size comes from the width and height attributes, 120 by 60. An empty path
        // returns null.
        assertEquals(120, picture.getIntrinsicWidth());
        assertEquals(60, picture.getIntrinsicHeight());
        assertNull(SVGController.getInstance().getDrawableFromPath(""));

        Drawable[] loaded = new Drawable[1];
        SVGController.getInstance().getDrawable(file.getPath(), drawable -> loaded[0] = drawable);
        // getDrawable hands its result to a callback that may run after the call returns, so the
        // test waits until the callback has stored it.
        SignIn.waitFor(() -> loaded[0] != null);
        assertEquals(120, loaded[0].getIntrinsicWidth());
    }

    @Test
    public void aStampIsReTypedForAnotherPlatformOrDensityOrWhenItsUserIsAPicture() throws Exception {
        SVGController controller = SVGController.getInstance();
        ElementEntity same = metadata("<kg user=\"Ann\" platform=\"android\" density=\"2.0\" areaRect=\"0,0,120,60\"/>");
        assertEquals("#1F2733", same.getFill());
        assertEquals("18", same.getFontSize());
        // The same platform and density need no re-typing. A different density (3.0 against 2.0)
        // or a different platform does.
        assertFalse(controller.isNeedReType(same, "android", 1, 2.0f));
        assertTrue(controller.isNeedReType(same, "android", 1, 3.0f));
        assertTrue(controller.isNeedReType(same, "ios", 1, 2.0f));
        // Metadata with neither platform nor density is left as it is, whereas a platform without
        // a density is re-typed, as the next test checks.
        assertFalse(controller.isNeedReType(metadata("<kg user=\"Ann\"/>"), "android", 1, 2.0f));

        Bitmap dot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        dot.compress(Bitmap.CompressFormat.PNG, 100, png);
        String picture = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // A user value that holds Base64 PNG data counts as a picture and forces re-typing even
        // when platform and density match.
        assertTrue(controller.isNeedReType(
                metadata("<kg user=\"" + picture + "\" platform=\"android\" density=\"2.0\"/>"), "android", 1, 2.0f));
    }

    @Test
    public void aStampWithoutADensityIsReTyped() throws Exception {
        assertTrue(SVGController.getInstance().isNeedReType(
                metadata("<kg user=\"Ann\" platform=\"android\"/>"), "android", 1, 2.0f));
    }

    @Test
    public void packsSignaturesAndUnpacksWhatTheServerSends() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String content = svg("<kg user=\"Ann\"/>", 0, 60);
        File file = write("field1.svg", content);
        File zip = new File(context.getFilesDir(), "pack.zip");
        zip.delete();
        assertTrue(SVGController.getInstance().zipFiles(zip.getPath(), new ArrayList<>(Arrays.asList(file))));
        byte[] packed = SVGController.getInstance().zip2ByteArray(zip.getPath());
        // zip2ByteArray must return the archive's bytes unchanged. Those bytes are Base64-encoded
        // and unpacked into a file whose path ends in the entry's name and whose content matches
        // the original.
        assertArrayEquals(Files.readAllBytes(zip.toPath()), packed);

        String unpacked = SVGUtil.getInstance().unzipFile(context, Base64.encodeToString(packed, Base64.NO_WRAP));
        assertTrue(unpacked.endsWith("field1.svg"));
        assertEquals(content, new String(Files.readAllBytes(new File(unpacked).toPath()), StandardCharsets.UTF_8));
        // Bytes that are not a zip must throw ZipException with a message; if the call returns
        // normally, the test fails.
        try {
            SVGUtil.getInstance().unzipFile(context, Base64.encodeToString("no zip".getBytes(), Base64.NO_WRAP));
            throw new AssertionError("a broken package was unpacked");
        } catch (ZipException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    @Test
    public void theNextSignatureGoesUnderTheLowestOneOfTheField() throws Exception {
        // The field's history holds two SVGs, spanning 0 to 60 and 60 to 200, plus a path to a
        // file that does not exist. The insert rect's bottom is the lowest bottom, 200, and the
        // missing file raises nothing. getInsertRectF also stores the rect on the field.
        // getInsertXY turns the rect into x 0, y 200, and turns null into 0, 0.
        FieldSVGEntity field = new FieldSVGEntity("Consult");
        field.setHistory_path_list(Arrays.asList(
                write("h1.svg", svg("<kg/>", 0, 60)).getPath(),
                write("h2.svg", svg("<kg/>", 60, 140)).getPath(),
                new File("/nowhere.svg").getPath()));
        RectF insert = SVGUtil.getInstance().getInsertRectF(field);
        assertEquals(200f, insert.bottom, 0f);
        assertEquals(insert, field.getPre_rectF());
        assertArrayEquals(new float[]{0, 200}, SVGUtil.getInstance().getInsertXY(insert), 0f);
        assertArrayEquals(new float[]{0, 0}, SVGUtil.getInstance().getInsertXY(null), 0f);
    }

    @Test
    public void aStampWithAnEmptyUserNameIsStillMade() {
        // An empty user name and an empty second text must still produce a bitmap rather than
        // null.
        Bitmap stamp = SVGController.getInstance().createBitmapFromTextLineCount(
                Color.BLACK, 20f, "", "", "2026-12-16", 10, 300f);
        assertNotNull(stamp);
    }
}
