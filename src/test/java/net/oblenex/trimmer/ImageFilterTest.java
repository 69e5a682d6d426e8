/*
 * Robolectric tests that follow a picture from the media store grid to the filter screen. They
 * check effects, rotate and crop by size and pixel. Then they follow apply through preview and
 * export to the saved-files list. A 40 x 20 picture in one colour lets each expected pixel and
 * size be worked out by hand.
 */
package net.oblenex.trimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.oblenex.trimmer.export_media.export_media;
import net.oblenex.trimmer.images.Img_pro_filtering;
import net.oblenex.trimmer.images.SDCardImagesActivity;
import net.oblenex.trimmer.myProjects.Edit_myProjects;
import net.oblenex.trimmer.preview_project.Preview_video_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterTest {

	/** A 40 x 20 picture in one colour, as PNG bytes. */
	static byte[] picture() {
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		// With a single colour, any pixel shows the effect's result.
		bitmap.eraseColor(Color.rgb(200, 100, 50));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	static Img_pro_filtering openFilterScreen() throws Exception {
		// Passed by path under "Bitmap_path", just as a tap in the grid does.
		File file = File.createTempFile("picture", ".png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(picture());
		out.close();
		Intent in = new Intent().putExtra("Bitmap_path", file.getPath());
		// setup() runs create, start and resume, so the views are ready.
		return Robolectric.buildActivity(Img_pro_filtering.class, in).setup().get();
	}

	static Bitmap shown(Activity screen) {
		ImageView content = (ImageView) screen.findViewById(R.id.img_pro_content);
		// Reads back whatever bitmap show() set last.
		return ((BitmapDrawable) content.getDrawable()).getBitmap();
	}

	@Test
	public void aPictureInTheStoreShowsInTheGridAndATapOpensItsFilterScreen() throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "picture.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The returned path is what the grid's tap must pass on.
		String path = TestMedia.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, picture());

		Activity grid = Robolectric.buildActivity(SDCardImagesActivity.class).setup().get();
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(1, view.getAdapter().getCount());
		ImageView cell = (ImageView) view.getAdapter().getView(0, null, view);
		assertNotNull(((BitmapDrawable) cell.getDrawable()).getBitmap());
		// From here the store's queries pass through a provider that keeps each cursor it hands out.
		final ContentProvider store = ShadowContentResolver.getProvider(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		final List<Cursor> opened = new ArrayList<Cursor>();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
				// Each cursor is recorded before it is returned, so the test can check later that
				// it was closed.
				opened.add(store.query(uri, columns, where, args, order));
				return opened.get(opened.size() - 1);
			}
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		// Each tap is expected to run exactly one query (two in all), and every cursor must be
		// closed afterwards.
		for (int tap = 0; tap < 2; tap++) {
			view.performItemClick(cell, 0, 0);
			// getNextStartedActivity consumes the intent, so the second pass sees the second tap's
			// intent.
			Intent filter = shadowOf(grid).getNextStartedActivity();
			assertEquals(Img_pro_filtering.class.getName(), filter.getComponent().getClassName());
			assertEquals(path, filter.getStringExtra("Bitmap_path"));
		}
		assertEquals(2, opened.size());
		for (Cursor cursor : opened) {
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void effectsRotateAndCropChangeThePicture() throws Exception {
		Img_pro_filtering screen = openFilterScreen();
		AdapterView<?> gallery = (AdapterView<?>) screen.findViewById(R.id.filter_gallary);
		screen.findViewById(R.id.filter).performClick();
		assertTrue(gallery.isShown());
		assertEquals(7, gallery.getAdapter().getCount());

		// Position 3 is Invert, and (200, 100, 50) becomes (55, 155, 205).
		gallery.performItemClick(null, 3, 3);
		assertEquals("Invert", ((TextView) screen.findViewById(R.id.effect_title)).getText());
		assertEquals(Color.rgb(55, 155, 205), shown(screen).getPixel(5, 5));
		// Grayscale applies to the already inverted picture, and its channels must come out equal.
		gallery.performItemClick(null, 2, 2);
		int grey = shown(screen).getPixel(5, 5);
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
		gallery.performItemClick(null, 4, 4);
		// Reflection makes the 20 px height 30.
		assertEquals(30, shown(screen).getHeight());

		// The 40 x 30 result turns into 30 x 40, and cropping then gives a 30 x 30 square.
		screen.findViewById(R.id.rotate).performClick();
		assertEquals(30, shown(screen).getWidth());
		assertEquals(40, shown(screen).getHeight());
		screen.findViewById(R.id.crop).performClick();
		assertEquals(30, shown(screen).getWidth());
		assertEquals(30, shown(screen).getHeight());
	}

	@Test
	public void applySavesAPngThatThePreviewExportsToTheSavedList() throws Exception {
		Img_pro_filtering screen = openFilterScreen();
		screen.findViewById(R.id.apply_img_pro).performClick();
		Intent preview = shadowOf(screen).getNextStartedActivity();
		String saved = preview.getStringExtra("msg");
		// The message shows the path when the pattern fails.
		assertTrue(saved, saved.matches(".*/vid_Editor/vid_Editor-.*\\.png"));
		// With no edits, the saved PNG keeps the loaded width.
		assertEquals(40, android.graphics.BitmapFactory.decodeFile(saved).getWidth());

		Activity previewScreen = Robolectric.buildActivity(Preview_video_Activity.class, preview)
				.setup().get();
		previewScreen.findViewById(R.id.export).performClick();
		Activity export = Robolectric.buildActivity(export_media.class,
				shadowOf(previewScreen).getNextStartedActivity()).setup().get();
		// Runs main-looper tasks due within the next four seconds; the saved-list intent is
		// expected only after that.
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		Intent projects = shadowOf(export).getNextStartedActivity();
		assertEquals(Edit_myProjects.class.getName(), projects.getComponent().getClassName());
		// The saved path reaches Edit_myProjects under "message".
		assertEquals(saved, projects.getStringExtra("message"));

		Activity list = Robolectric.buildActivity(Edit_myProjects.class, projects).setup().get();
		Map<?, ?> row = (Map<?, ?>) ((ListView) list.findViewById(R.id.myProject_List))
				.getAdapter().getItem(0);
		// A .png file is listed with the type Image.
		assertEquals("Image", row.get("Type"));
	}
}
