/*
 * Builds the pen-settings dialog in code: a colour radio group, a size seek bar from 0 to 100 and,
 * only when a sign listener was given, a pen-type radio group. Each control starts from the
 * "revision_setting" preferences under the current keys, falling back to black, progress and type
 * 0. On OK the choice is written back under the same keys and passed to whichever listener the
 * constructor set. Call setKeyName and setProgress before show, because show reads the keys and
 * the default only when it builds the controls.
 */
package com.almetix.apprevision;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

/**
 * The pen's settings of a revision dialog: colour, size and, for handwriting, pen type. The
 * choice is kept under the given keys, so each field keeps its own, and handed to the listener.
 */
public class RevisionSettingDialog {

    /** The handwriting pen: colour, size and type (0 round, 1 flat). */
    public interface OnSignChangedListener {
        void changed(int color, int size, int type);
    }

    /** The words' colour and size. */
    public interface OnWordChangedListener {
        void changed(int color, int size);
    }

    /**
     * COLORS and COLOR_NAMES are read by the same index, and a colour button's id is its index
     * plus one, so the OK handler maps the checked id back with COLORS[id - 1].
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.BLUE};
    private static final String[] COLOR_NAMES = {"Black", "Red", "Blue"};

    private final Activity activity;
    private final OnSignChangedListener signListener;
    private final OnWordChangedListener wordListener;
    /**
     * The starting size when nothing is kept under sizeKey yet.
     */
    private int progress = 30;
    private String colorKey = "sign_color";
    private String typeKey = "sign_type";
    private String sizeKey = "sign_size";
    private AlertDialog dialog;

    public RevisionSettingDialog(Activity activity, OnSignChangedListener listener) {
        this.activity = activity;
        this.signListener = listener;
        this.wordListener = null;
    }

    public RevisionSettingDialog(Activity activity, OnWordChangedListener listener) {
        this.activity = activity;
        this.signListener = null;
        this.wordListener = listener;
    }

    /** The size offered when none is kept yet. */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setKeyName(String colorKey, String typeKey, String sizeKey) {
        this.colorKey = colorKey;
        this.typeKey = typeKey;
        this.sizeKey = sizeKey;
    }

    /**
     * All dialogs share one preferences file, so only the keys keep one field's pen apart from
     * another's.
     */
    private SharedPreferences prefs() {
        return activity.getSharedPreferences("revision_setting", Activity.MODE_PRIVATE);
    }

    public void show() {
        final SharedPreferences prefs = prefs();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final RadioGroup colors = new RadioGroup(activity);
        colors.setOrientation(RadioGroup.HORIZONTAL);
        // A kept colour that matches no entry in COLORS leaves no button checked, and OK then
        // saves black.
        int kept = prefs.getInt(colorKey, Color.BLACK);
        for (int i = 0; i < COLORS.length; i++) {
            RadioButton button = new RadioButton(activity);
            // Ids start at 1 because getCheckedRadioButtonId returns -1 when nothing is checked,
            // which the checked > 0 test relies on; for example, Red gets id 2 and maps back to
            // COLORS[1].
            button.setId(i + 1);
            button.setText(COLOR_NAMES[i]);
            button.setTextColor(COLORS[i]);
            colors.addView(button);
            if (COLORS[i] == kept) {
                colors.check(i + 1);
            }
        }
        content.addView(colors);
        final SeekBar size = new SeekBar(activity);
        size.setMax(100);
        size.setProgress(prefs.getInt(sizeKey, progress));
        content.addView(size);
        // The group is created even without a sign listener so the OK handler can read it; empty,
        // it reports -1, and Math.max(0, -101) gives type 0.
        final RadioGroup types = new RadioGroup(activity);
        if (signListener != null) {
            types.setOrientation(RadioGroup.HORIZONTAL);
            String[] names = {"Round pen", "Flat pen"};
            for (int i = 0; i < names.length; i++) {
                RadioButton button = new RadioButton(activity);
                // Ids 100 and 101 stay clear of the colour ids 1 to 3, and the type is read back
                // as id minus 100.
                button.setId(100 + i);
                button.setText(names[i]);
                types.addView(button);
            }
            types.check(100 + prefs.getInt(typeKey, 0));
            content.addView(types);
        }
        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int checked = colors.getCheckedRadioButtonId();
                        int color = checked > 0 ? COLORS[checked - 1] : Color.BLACK;
                        // For example, Flat pen has id 101, so the type is 1.
                        int type = Math.max(0, types.getCheckedRadioButtonId() - 100);
                        // A size of 0 on the bar is saved and reported as 1.
                        int chosen = Math.max(1, size.getProgress());
                        // The type is stored for a words dialog too, where it is always 0.
                        prefs.edit().putInt(colorKey, color).putInt(sizeKey, chosen).putInt(typeKey, type).apply();
                        if (signListener != null) {
                            signListener.changed(color, chosen, type);
                        } else if (wordListener != null) {
                            wordListener.changed(color, chosen);
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
