/*
 * Shows one picture and lets the user edit it, then saves it. Every edit goes through show(),
 * which replaces the current bitmap, so edits stack: each rotate, crop or effect works on the
 * result of the one before. The effect gallery is built from two parallel arrays. applyEffect
 * turns a gallery index into a colour-matrix draw, a mirror or a per-pixel pass. Apply writes
 * whatever is on screen as a PNG and hands its absolute path to the preview screen under "msg".
 */
package net.oblenex.trimmer.images;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import net.oblenex.trimmer.R;
import net.oblenex.trimmer.output_file.Output_File;
import net.oblenex.trimmer.preview_project.Preview_video_Activity;

/**
 * Filter screen for the picture at "Bitmap_path": rotate, crop to the centre square or pick an
 * effect from the gallery, then apply saves it as PNG into vid_Editor and opens the preview.
 */
@SuppressWarnings("deprecation")
public class Img_pro_filtering extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	// The gallery's entries: icon and name share an index, which applyEffect switches on.
	static final int[] EFFECT_ICONS = { R.drawable.contrast, R.drawable.gamma,
			R.drawable.grayscale, R.drawable.invert, R.drawable.reflection, R.drawable.snow,
			R.drawable.tint };
	/**
	 * Must match EFFECT_ICONS in length and order, since getView reads icons by position and
	 * onItemClick reads the title from here.
	 */
	static final String[] EFFECT_NAMES = { "Contrast", "Gamma", "Grayscale", "Invert",
			"Reflection", "Snow", "Tint" };

	/**
	 * Supplies the folder and base name used by save().
	 */
	private Output_File outFile = new Output_File();
	private ImageView content;
	private TextView effectTitle;
	private Gallery filterGallery;
	/**
	 * The current picture: every button reads it and every edit replaces it.
	 */
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_processing);
		content = (ImageView) findViewById(R.id.img_pro_content);
		effectTitle = (TextView) findViewById(R.id.effect_title);
		filterGallery = (Gallery) findViewById(R.id.filter_gallary);

		// The file is decoded at full size, and show() stores it before any click can read the
		// bitmap field.
		show(BitmapFactory.decodeFile(getIntent().getStringExtra("Bitmap_path")));
		filterGallery.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_gallery_item, EFFECT_NAMES) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The default gallery text entry is reused, with the effect's icon placed above
				// the text.
				TextView entry = (TextView) super.getView(position, convertView, parent);
				entry.setCompoundDrawablesWithIntrinsicBounds(0, EFFECT_ICONS[position], 0, 0);
				return entry;
			}
		});
		filterGallery.setOnItemClickListener(this);
		findViewById(R.id.rotate).setOnClickListener(this);
		findViewById(R.id.crop).setOnClickListener(this);
		findViewById(R.id.filter).setOnClickListener(this);
		findViewById(R.id.apply_img_pro).setOnClickListener(this);
	}

	/**
	 * The field and the ImageView are updated together, so save() always writes what the user
	 * sees.
	 */
	private void show(Bitmap picture) {
		bitmap = picture;
		content.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		// Every button reads the current size first, the filter toggle and apply included.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		switch (v.getId()) {
		case R.id.rotate:
			Matrix quarterTurn = new Matrix();
			quarterTurn.postRotate(90);
			// A quarter turn swaps the sides, so 40 x 20 becomes 20 x 40. Passing true smooths the
			// resampled pixels.
			show(Bitmap.createBitmap(bitmap, 0, 0, width, height, quarterTurn, true));
			break;
		case R.id.crop:
			int side = Math.min(width, height);
			// Takes the largest centred square. For 40 x 20 the side is 20, starting at x = 10, y
			// = 0.
			show(Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side));
			break;
		case R.id.filter:
			// Toggles between VISIBLE and GONE, so a hidden gallery takes no layout space.
			filterGallery.setVisibility(filterGallery.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
			break;
		case R.id.apply_img_pro:
			save();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The effect is applied to the current picture, not the one loaded, so effects compound;
		// for example, two inverts restore the colours.
		show(applyEffect(position, bitmap));
		effectTitle.setText(EFFECT_NAMES[position]);
	}

	/**
	 * Indexes follow EFFECT_NAMES. 0, 2, 3 and 6 use a colour matrix, 4 mirrors, and every other
	 * index goes to perPixel.
	 */
	static Bitmap applyEffect(int effect, Bitmap src) {
		ColorMatrix matrix = new ColorMatrix();
		switch (effect) {
		case 0: // contrast: 1.5 times the distance from mid grey
			// Each colour row multiplies its channel by 1.5 and adds -64. Grey 128 stays 128 and
			// 200 becomes 236, with results clamped to 0..255.
			matrix.set(new float[] { 1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64,
					0, 0, 0, 1, 0 });
			break;
		case 2:
			// Zero saturation mixes the channels into one luminance value, so red, green and blue
			// come out equal.
			matrix.setSaturation(0);
			break;
		case 3:
			// Each channel c becomes 255 - c and alpha is kept, so (200, 100, 50) becomes (55,
			// 155, 205).
			matrix.set(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0,
					0, 1, 0 });
			break;
		case 4:
			return reflection(src);
		case 6: // a warm tint
			// Red is kept, green scaled by 0.85, blue by 0.6 and alpha by 1, so (200, 100, 50)
			// becomes (200, 85, 30).
			matrix.setScale(1f, 0.85f, 0.6f, 1f);
			break;
		default:
			// Indexes 1 and 5, and any index not listed above, go here.
			return perPixel(effect, src);
		}
		// The source is drawn once through the filter onto a new ARGB_8888 bitmap of the same
		// size, leaving the source unchanged.
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(out).drawBitmap(src, 0, 0, paint);
		return out;
	}

	// The picture with its lower half mirrored below it.
	private static Bitmap reflection(Bitmap src) {
		// The output is half as tall again: 40 x 20 becomes 40 x 30. Rows from height / 2 down are
		// flipped by the -1 y scale and drawn directly below the original, starting at y = height.
		int width = src.getWidth();
		int height = src.getHeight();
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		Bitmap out = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawBitmap(Bitmap.createBitmap(src, 0, height / 2, width, height / 2, flip, false),
				0, height, null);
		return out;
	}

	// Gamma (1) brightens the mid tones; snow (5) turns one pixel in forty white.
	private static Bitmap perPixel(int effect, Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight();
		// Holds the whole picture as one int per pixel.
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] gamma = new int[256];
		// Built on each call. The 1/1.8 exponent lifts mid tones while 0 and 255 map to
		// themselves; for example, 64 becomes 118.
		for (int i = 0; i < 256; i++) {
			gamma[i] = (int) Math.round(255 * Math.pow(i / 255d, 1 / 1.8));
		}
		// Unseeded, so the snow pattern differs on every run.
		Random random = new Random();
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Every effect other than 5 is treated as gamma.
			if (effect != 5) {
				pixels[i] = Color.argb(Color.alpha(p), gamma[Color.red(p)], gamma[Color.green(p)],
						gamma[Color.blue(p)]);
			} else if (random.nextInt(40) == 0) {
				// The OR sets all three colour bytes to full and leaves the alpha byte alone.
				pixels[i] = p | 0x00ffffff;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private void save() {
		// The name comes from Output_File plus ".png", and FileOutputStream overwrites a file of
		// the same name.
		File file = new File(outFile.get_output_Imagefile(), outFile.getImageFormatName() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// On failure the user stays on this screen and no preview opens.
			Toast.makeText(this, "Could not save " + file, Toast.LENGTH_LONG).show();
			return;
		}
		Intent preview = new Intent(this, Preview_video_Activity.class);
		preview.putExtra("msg", file.getAbsolutePath());
		startActivity(preview);
		// Called right after startActivity so the preview opens with the push-up animations.
		overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
	}
}
