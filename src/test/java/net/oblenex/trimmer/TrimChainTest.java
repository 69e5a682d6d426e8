/*
 * End-to-end tests that run a trim from the chosen media to the saved file, using files encoded by
 * TestMedia and the drag helpers of TrimScreenTest. Robolectric only records a started service, so
 * trimmed runs VideoTrimmingService by hand and polls for the activity that the export screen
 * starts in reply. That activity's "message" extra carries the output path, whose length ffmpeg
 * then reports.
 */
package net.oblenex.trimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import net.oblenex.trimmer.export_media.export_media;
import net.oblenex.trimmer.myProjects.Edit_myProjects;
import net.oblenex.trimmer.service.VideoTrimmingService;
import net.oblenex.trimmer.view.AudioListActivity;
import net.oblenex.trimmer.view.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrimChainTest {

	/** Runs the service export_media started, as the system would, and waits for its reply. */
	static Intent trimmed(Activity export) throws InterruptedException {
		// Robolectric records startService calls without running them; this takes the one that
		// export_media made.
		Intent service = shadowOf(export).getNextStartedService();
		assertEquals(VideoTrimmingService.class.getName(), service.getComponent().getClassName());
		// startCommand passes flags 0 and start id 1 to the service, as the system would for a
		// first start.
		Robolectric.buildService(VideoTrimmingService.class, service).create().startCommand(0, 1);
		// Up to 600 passes of 100 ms, about a minute, each running what the main looper has queued
		// before it looks for a reply.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(export).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no reply from the service");
	}

	@Test
	public void aSongPickedAndTrimmedEndsAsAThreeSecondFileInTheSavedList() throws Exception {
		File song = TestMedia.make("sine=frequency=440:duration=10", "-c:a libmp3lame", ".mp3");
		TestMedia.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				TestMedia.values("tone.mp3", "audio/mpeg", 10000), Files.readAllBytes(song.toPath()));
		AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class).setup().get();
		ListView rows = list.getListView();
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().visible().get();
		// As in TrimScreenTest, 0.25 and 0.55 of 10 s set the range to 2.5 and 5.5 s, which the
		// player sends as start 2 and stop 3.
		TrimScreenTest.drag(TrimScreenTest.rangeBar(player), 0, 0.25);
		TrimScreenTest.drag(TrimScreenTest.rangeBar(player), 1, 0.55);
		player.findViewById(R.id.split2).performClick();

		Activity export = Robolectric.buildActivity(export_media.class,
				shadowOf(player).getNextStartedActivity()).setup().get();
		Intent saved = trimmed(export);
		String output = saved.getStringExtra("message");
		assertTrue(output, output.endsWith(".mp3") && new File(output).isFile());
		// The "stop" extra acts as a length: start 2 and stop 3 must give a 3 s file, within 0.3
		// s.
		assertEquals(3, TestMedia.seconds(output), 0.3);

		Edit_myProjects projects = Robolectric.buildActivity(Edit_myProjects.class, saved).setup().get();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.endsWith(output));
		// Row 0 must be the new save, a map whose "Type" and "path" keys the saved list fills.
		Map<?, ?> row = (Map<?, ?>) ((ListView) projects.findViewById(R.id.myProject_List))
				.getAdapter().getItem(0);
		assertEquals("Audio", row.get("Type"));
		assertEquals(output, row.get("path"));
	}

	@Test
	public void aVideoIsCutToLengthAndAFailedCutRepliesWhatFailed() throws Exception {
		File video = TestMedia.make("testsrc=duration=10:size=160x120:rate=10", "-c:v libopenh264",
				".mp4");
		String output = video.getParent() + "/clip-cut.mp4";
		Intent in = new Intent().putExtra("requestCode", "1").putExtra("inputFileName", video.getPath())
				.putExtra("outputFileName", output).putExtra("start", 4).putExtra("stop", 5);
		Intent saved = trimmed(Robolectric.buildActivity(export_media.class, in).setup().get());
		assertEquals(output, saved.getStringExtra("message"));
		assertEquals(5, TestMedia.seconds(output), 0.5);

		// The same intent with an input that does not exist must still get a reply, and its
		// message must not be the output path.
		in.putExtra("inputFileName", video.getParent() + "/missing.mp4");
		String failure = trimmed(Robolectric.buildActivity(export_media.class, in).setup().get())
				.getStringExtra("message");
		assertNotNull(failure);
		assertNotEquals(output, failure);
	}
}
