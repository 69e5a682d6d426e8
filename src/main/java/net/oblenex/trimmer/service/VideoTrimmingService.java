/*
 * Each start command gets its own thread, which trims, turns any throwable into a message and
 * always tries to reply. The caller must put a Messenger under "messenger"; the reply's "text" is
 * the output path or an error. The service cannot be bound, and START_NOT_STICKY means it is not
 * restarted after being killed.
 */
package net.oblenex.trimmer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import org.bytedeco.javacpp.Loader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Cuts "stop" seconds from "start" of inputFileName into outputFileName with FFmpeg, on a worker
 * thread, and replies through "messenger" with the output path, or what failed, as "text".
 */
public class VideoTrimmingService extends Service {

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle extras = intent.getExtras();
				String result;
				try {
					// Any Throwable, a missing extra included, is caught here, so a reply is still
					// sent.
					result = trim(extras.getString("inputFileName"),
							extras.getString("outputFileName"), extras.getInt("start"),
							extras.getInt("stop"));
				} catch (Throwable e) {
					result = "Trimming failed: " + e;
				}
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				data.putString("text", result);
				msg.setData(data);
				// If the receiver is gone, the result is only logged.
				try {
					((Messenger) extras.getParcelable("messenger")).send(msg);
				} catch (RemoteException e) {
					Log.e("VideoTrimmingService", "no one to reply to", e);
				}
			}
		}).start();
		return START_NOT_STICKY;
	}

	// Stream copy, so the cut is as fast as reading the file; returns the output path.
	private String trim(String in, String out, int start, int stop) throws Exception {
		// Loader.load unpacks the bundled ffmpeg binary and returns its path.
		String ffmpeg = Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);
		// -y overwrites the output, and copying both codecs cuts without re-encoding.
		ProcessBuilder builder = new ProcessBuilder(ffmpeg, "-y", "-ss", "" + start, "-t",
				"" + stop, "-i", in, "-acodec", "copy", "-vcodec", "copy", out);
		// Lets the binary find the shared libraries unpacked beside it.
		builder.environment().put("LD_LIBRARY_PATH", new File(ffmpeg).getParent());
		// With stderr merged into stdout, the one read loop below drains both, so the process
		// cannot stall on a full pipe.
		builder.redirectErrorStream(true);
		Process process = builder.start();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		InputStream output = process.getInputStream();
		byte[] buffer = new byte[4096];
		// Read to end of stream before waitFor, so all output is captured.
		for (int n; (n = output.read(buffer)) != -1;) {
			log.write(buffer, 0, n);
		}
		if (process.waitFor() != 0) {
			// The last line of ffmpeg's output becomes the exception message and reaches the
			// caller's "text".
			String[] lines = log.toString().trim().split("\n");
			throw new Exception(lines[lines.length - 1]);
		}
		return out;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
