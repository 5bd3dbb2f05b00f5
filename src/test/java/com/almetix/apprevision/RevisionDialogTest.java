/*
 * Drives the signature SDK's normal and grid revision dialogs under Robolectric with synthetic
 * touch strokes. Results come back through an OnFinishSVGListener that stores the finished bitmap,
 * its type and the upload data in fields. The normal-dialog test covers saving while empty,
 * pen-only input, switching the write mode, undo, redo, clear and the final save with its SVG
 * metadata. The grid tests write into a cell, let the main looper run so the character moves into
 * the edit line, and then save. Each test builds a fresh Activity and takes the newest dialog from
 * ShadowDialog.
 */
package com.almetix.apprevision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionFont;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision.iAppRevisionEditView;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.ElementEntity;
import com.almetix.iapprevision_iwebrevision.SVGController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The signature SDK's revision dialogs: writing, undoing, clearing and saving a handwritten
 * signature, and writing one character a grid cell.
 */
@RunWith(RobolectricTestRunner.class)
public class RevisionDialogTest {

    /**
     * These fields are set only by the listener when a dialog saves. JUnit creates a new test
     * instance for each test, so they start null every time.
     */
    private Bitmap finished;
    private String type;
    private SavingRevisionEntity upload;

    private final OnFinishSVGListener listener = new OnFinishSVGListener() {
        @Override
        public void setOnFinish(iAppRevisionView view, Bitmap bitmap, String t) {
            finished = bitmap;
            type = t;
        }

        @Override
        public void getUploadData(SavingRevisionEntity data) {
            upload = data;
        }
    };

    /**
     * Dispatches a three-event stroke (down, move, up) that runs from x 20 to 220 and dips 40
     * pixels below y in the middle, so the stroke spans y to y+40. tool decides whether the pad
     * sees a finger or a stylus.
     */
    private static void stroke(View pad, int tool, float y) {
        long now = SystemClock.uptimeMillis();
        float[][] points = {{20, y}, {120, y + 40}, {220, y}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < points.length; i++) {
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            properties.id = 0;
            properties.toolType = tool;
            MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
            coords.x = points[i][0];
            coords.y = points[i][1];
            // All three events share one down time and carry a single pointer with id 0, x and y
            // precision 1 and the other fields 0. Each event is recycled after dispatch because
            // obtain hands out pooled events.
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], 1,
                    new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                    0, 0, 1, 1, 0, 0, 0, 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void writesUndoesClearsAndSavesAHandwrittenSignature() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SVGRevisionNormalDialog revision = new SVGRevisionNormalDialog(screen, "licence", "Ann Lee", "Approval", false);
        revision.setOnFinishListener(listener);
        revision.showRevisionWindow(SVGRevisionNormalDialog.Mode.SIGN, false, StampMode.NULLTEXT, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        iAppRevisionView pad = dialog.findViewById(R.id.demo_revision_view);

        // Saving before any stroke must show a toast and leave the dialog open.
        dialog.findViewById(R.id.save_btn).performClick();
        assertEquals("保存内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The finger stroke leaves the pad empty while the stylus stroke marks it, so the dialog
        // starts out taking pen input only. The write-mode button then lets a finger write too,
        // which the stroke at y 120 relies on.
        stroke(pad, MotionEvent.TOOL_TYPE_FINGER, 40);
        assertTrue("a finger doesn't write in pen mode", pad.isEmpty());
        stroke(pad, MotionEvent.TOOL_TYPE_STYLUS, 40);
        assertFalse(pad.isEmpty());
        dialog.findViewById(R.id.write_mode_btn).performClick();
        assertEquals("已切换状态至：同时支持手写和笔书写", ShadowToast.getTextOfLatestToast());
        stroke(pad, MotionEvent.TOOL_TYPE_FINGER, 120);
        // The saved bitmap's height is used to measure the strokes. The second stroke lies at y
        // 120 to 160, below the first at 40 to 80, so undo must shrink the height and redo must
        // restore it exactly.
        int twoStrokes = pad.saveSign().getHeight();
        dialog.findViewById(R.id.undo_btn).performClick();
        assertTrue(pad.saveSign().getHeight() < twoStrokes);
        dialog.findViewById(R.id.redo_btn).performClick();
        assertEquals(twoStrokes, pad.saveSign().getHeight());
        dialog.findViewById(R.id.clear_btn).performClick();
        assertTrue(pad.isEmpty());

        // After clear, one finger stroke is enough to save. The dialog closes and the listener
        // receives the bitmap with type "0" and upload data naming the field given to the
        // constructor.
        stroke(pad, MotionEvent.TOOL_TYPE_FINGER, 60);
        dialog.findViewById(R.id.save_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(finished);
        assertEquals("0", type);
        assertEquals("Approval", upload.getFieldName());
        // The upload's SVG text is parsed back with SVGController to check that the signer and the
        // android platform were written into its metadata.
        ElementEntity metadata = SVGController.getInstance().parseKgNode(
                new ByteArrayInputStream(upload.getSvg().getBytes(StandardCharsets.UTF_8)));
        assertEquals("Ann Lee", metadata.getStampUser());
        assertEquals("android", metadata.getPlatform());
    }

    @Test
    public void writesOneCharacterACellAndSavesTheLine() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SVGRevisionGridDialog revision = new SVGRevisionGridDialog(screen, "licence", "Ann Lee", "Opinion");
        revision.setOnFinishListener(listener);
        revision.showRevisionWindow(false, StampMode.TEXTTEXT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        iAppRevisionView cell = dialog.findViewById(R.id.demo_get_revision);
        iAppRevisionEditView line = dialog.findViewById(R.id.revisionEditView);
        assertFalse(dialog.findViewById(R.id.save_btn).isEnabled());

        stroke(cell, MotionEvent.TOOL_TYPE_FINGER, 30);
        // Advancing the main looper by 600 ms lets the cell's delayed handling run. That moves the
        // written character into the edit line, empties the cell and enables save, which started
        // out disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(dialog.findViewById(R.id.save_btn).isEnabled());
        assertFalse(line.isEmpty());
        assertTrue(cell.isEmpty());

        // Undo removes the only character, so save shows a toast instead of closing the dialog.
        dialog.findViewById(R.id.undo_btn).performClick();
        dialog.findViewById(R.id.save_btn).performClick();
        assertEquals("没有签批数据，不需要保存", ShadowToast.getTextOfLatestToast());

        stroke(cell, MotionEvent.TOOL_TYPE_FINGER, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Two characters with a space between them go into the line before the final save closes
        // the dialog.
        dialog.findViewById(R.id.space_btn).performClick();
        stroke(cell, MotionEvent.TOOL_TYPE_FINGER, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.findViewById(R.id.save_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(finished);
        assertEquals("0", type);
        assertEquals("Opinion", upload.getFieldName());
    }

    @Test
    public void theGridSavesItsTimeInTheCallersTextSize() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SVGRevisionGridDialog revision = new SVGRevisionGridDialog(screen, "licence", "Ann Lee", "Opinion");
        // The content text size 36 is set before the dialog shows. After the save, the shared time
        // text size kept statically in iAppRevisionUtil must equal it.
        revision.setContentFontInfo(Color.BLACK, 36f, new iAppRevisionFont());
        revision.setOnFinishListener(listener);
        revision.showRevisionWindow(false, StampMode.NULLTEXT);
        Dialog dialog = ShadowDialog.getLatestDialog();
        stroke(dialog.findViewById(R.id.demo_get_revision), MotionEvent.TOOL_TYPE_FINGER, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        dialog.findViewById(R.id.save_btn).performClick();
        assertNotNull(upload);
        assertEquals(36f, iAppRevisionUtil.getTime_textSize(), 0f);
    }
}
