/*
 * Robolectric tests for the saved-files screen. Opening it with a path shows a dialog that
 * previews or shares that file. Every file in vid_Editor is listed with its type and can be
 * previewed. Back returns to the import menu, and with no folder the list is empty.
 */
package net.oblenex.trimmer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import net.oblenex.trimmer.import_media.import_media_activity;
import net.oblenex.trimmer.myProjects.Edit_myProjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {

	static Edit_myProjects open(String message) {
		// The path under "message" is the file the dialog acts on.
		Intent in = new Intent().putExtra("message", message);
		return Robolectric.buildActivity(Edit_myProjects.class, in).setup().get();
	}

	/**
	 * A preview is an ACTION_VIEW intent with the file's URI and MIME type.
	 */
	static void assertView(Intent view, File file, String type) {
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
		assertEquals(type, view.getType());
	}

	@Test
	public void savedFilesAreListedWithTheirTypesPreviewedAndShared() throws Exception {
		// The files are empty; only their extensions matter.
		File folder = new File(Environment.getExternalStorageDirectory(), "vid_Editor");
		folder.mkdirs();
		String[] names = { "a.png", "b.mp3", "c.mp4", "d.txt" };
		String[] types = { "image/png", "audio/mp3", "video/mp4", "*/*" };
		for (String name : names) {
			new File(folder, name).createNewFile();
		}
		File song = new File(folder, "b.mp3");
		Edit_myProjects projects = open(song.getPath());
		ShadowActivity shadow = shadowOf(projects);
		// The positive button previews the file and the neutral button shares it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any work the button posted run before the started intent is read.
		ShadowLooper.idleMainLooper();
		assertView(shadow.getNextStartedActivity(), song, "audio/mp3");
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		Intent chooser = shadow.getNextStartedActivity();
		// The share goes through a chooser whose inner SEND intent carries the file as
		// EXTRA_STREAM, with the same type.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(song), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("audio/mp3", send.getType());

		ListView list = (ListView) projects.findViewById(R.id.myProject_List);
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			// listFiles() gives no set order, so each row is matched by its path. The dialog's
			// preview came first, so d.txt must not get the type left from an earlier file.
			int at = Arrays.asList(names).indexOf(new File((String) row.get("path")).getName());
			// Each tap must open a preview of that row's own file.
			list.performItemClick(null, i, i);
			assertView(shadow.getNextStartedActivity(), new File(folder, names[at]), types[at]);
			// The labels are indexed like names.
			assertEquals(new String[] { "Image", "Audio", "Video", "unknown" }[at], row.get("Type"));
		}

		// Back opens the import menu.
		projects.onBackPressed();
		assertEquals(import_media_activity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noSavedFolderGivesAnEmptyList() {
		// This test creates no vid_Editor files, so the list has no rows.
		ListView list = (ListView) open("none").findViewById(R.id.myProject_List);
		assertEquals(0, list.getAdapter().getCount());
	}
}
