/*
 * Test helpers that encode real media with the ffmpeg executable JavaCPP bundles, store it in
 * Robolectric's media store, and read back a file's length. A test usually calls make, then values
 * and add to store the bytes as a media row, and later seconds on what a trim produced.
 */
package net.oblenex.trimmer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.util.Scanner;

import org.bytedeco.javacpp.Loader;
import org.robolectric.RuntimeEnvironment;

/** Puts media into the host's media store, made at test time with the app's own ffmpeg. */
final class TestMedia {

	/** Inserts a row as a phone's scanner would, writes the bytes and returns the DATA path. */
	static String add(Uri collection, ContentValues values, byte[] bytes) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = resolver.insert(collection, values);
		OutputStream out = resolver.openOutputStream(uri);
		out.write(bytes);
		out.close();
		// The DATA column is read only after the write, so the returned path names the file that
		// now holds the bytes.
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
				null, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}

	static ContentValues values(String name, String mime, long duration) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
		// Duration is in milliseconds, so 10000 describes a 10 s song; IS_MUSIC 1 keeps the row in
		// queries that list music only.
		values.put(MediaStore.Audio.Media.DURATION, duration);
		values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
		return values;
	}

	/** Runs ffmpeg with these arguments and returns what it printed. */
	static String ffmpeg(String... args) throws Exception {
		String ffmpeg = Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);
		String[] command = new String[args.length + 1];
		command[0] = ffmpeg;
		System.arraycopy(args, 0, command, 1, args.length);
		// Stderr is merged in because ffmpeg prints its banner and the input's header there, and
		// seconds needs that header.
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		builder.environment().put("LD_LIBRARY_PATH", new File(ffmpeg).getParent());
		Process process = builder.start();
		// The \\A delimiter makes the whole output one token, and it is read before waitFor so a
		// full pipe cannot stall the process.
		String printed = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
		process.waitFor();
		return printed;
	}

	/** A lavfi source, encoded into a new temporary file of the given suffix. */
	static File make(String source, String codecs, String suffix) throws Exception {
		File file = File.createTempFile("media", suffix);
		// The command is split on spaces, so source, codecs and the temp path must contain none;
		// -y overwrites the empty file that createTempFile made.
		ffmpeg(("-y -f lavfi -i " + source + " " + codecs + " " + file).split(" "));
		return file;
	}

	/** The length in seconds that ffmpeg reads from the file's header. */
	static double seconds(String path) throws Exception {
		String printed = ffmpeg("-i", path);
		// From "Duration: 00:00:10.03, start: ..." this keeps 00, 00 and 10.03, giving 0 * 3600 +
		// 0 * 60 + 10.03 = 10.03.
		String[] time = printed.split("Duration: ")[1].split(",")[0].split(":");
		return Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60
				+ Double.parseDouble(time[2]);
	}
}
