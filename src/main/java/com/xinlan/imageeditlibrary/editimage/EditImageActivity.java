/*
 * start checks the path and launches the editor for a result. onCreate keeps the output path,
 * decodes the picture scaled toward the screen size and hands the same bitmap to the ImageView and
 * the paint view. The back, undo and save buttons all route through onClick. Save renders the
 * canvas layout, cut to the paint view's image rectangle, into a new bitmap, then returns
 * RESULT_OK with the path.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Paints on a picture: the picture shows under a CustomPaintView; undo takes back the last
 * stroke, and save writes the picture with the strokes as a PNG to the output path and gives that
 * path back under "extra_output".
 */
public class EditImageActivity extends Activity implements View.OnClickListener {

    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    /** The pen's colour; undo draws the strokes left again in it. */
    private static final int PEN_COLOR = Color.RED;

    private String outputPath;
    private View canvasLayout;
    private CustomPaintView paintView;

    /** Opens the editor on the picture; the caller gets the result under requestCode. */
    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        // With no path the editor never opens, so the caller gets no activity result at all.
        if (TextUtils.isEmpty(editImagePath)) {
            Toast.makeText(context, R.string.edit_image_no_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // May be null; save then refuses and the screen stays open.
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        canvasLayout = findViewById(R.id.edit_canvas);
        paintView = (CustomPaintView) findViewById(R.id.custom_paint_view);
        findViewById(R.id.edit_back).setOnClickListener(this);
        findViewById(R.id.edit_undo).setOnClickListener(this);
        findViewById(R.id.edit_save).setOnClickListener(this);

        Bitmap picture = decode(getIntent().getStringExtra(FILE_PATH));
        // A missing or undecodable file finishes with no result set, which Android reports to the
        // caller as RESULT_CANCELED.
        if (picture == null) {
            Toast.makeText(this, R.string.edit_image_no_picture, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.edit_image)).setImageBitmap(picture);
        paintView.setLineColor(PEN_COLOR);
        paintView.setResource(picture);
    }

    /** The picture, read at no more than the screen's size. */
    private Bitmap decode(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels; the bitmap
        // it returns is null.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int sample = 1;
        // Doubles the sample while half the current size still reaches the screen on either side.
        // Take a 4000x3000 picture on a 1080x1920 screen: 2000 is at least 1080, so the sample
        // becomes 2; then 1000 and 750 both fall short, so the picture decodes at 2000x1500.
        while (options.outWidth / (sample * 2) >= metrics.widthPixels
                || options.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        // Fresh options clear inJustDecodeBounds so this pass decodes pixels, and the bitmap comes
        // back mutable.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inMutable = true;
        return decodeFile(path, options);
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            // decodeStream gives null when the data is not a picture it can read.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.edit_undo) {
            paintView.retreatLastStep();
        } else if (id == R.id.edit_save) {
            save();
        }
    }

    /** Writes what the picture area shows, strokes included, to the output path. */
    private void save() {
        // An empty rectangle or a missing output path shows the failure toast and keeps the editor
        // open.
        Rect area = paintView.getmImageRect();
        if (area.isEmpty() || TextUtils.isEmpty(outputPath)) {
            Toast.makeText(this, R.string.edit_image_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shifting by the rectangle's corner puts it at the bitmap's origin, so drawing the whole
        // layout keeps only the picture area. For example, area (40,100,1040,850) gives a 1000x750
        // bitmap with layout point (40,100) at (0,0).
        Bitmap result = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-area.left, -area.top);
        canvasLayout.draw(canvas);
        File file = new File(outputPath);
        // The mkdirs result is not checked; a folder that can't be made shows up when the stream
        // opens.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG does not lose detail, so the quality value 100 does not change the output.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, R.string.edit_image_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // The path goes back under the same key the caller used to pass it in.
        data.putExtra(EXTRA_OUTPUT, outputPath);
        setResult(RESULT_OK, data);
        finish();
    }
}
