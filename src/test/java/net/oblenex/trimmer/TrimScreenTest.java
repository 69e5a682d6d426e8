/*
 * Tests of the trim screen on its own, opened with the extras the audio list sends for a 10 s song
 * and driven by synthetic touches on its range bar. TrimChainTest also uses drag and rangeBar. A
 * fraction of the bar maps to that fraction of the song, and the labels show whole seconds.
 */
package net.oblenex.trimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import net.oblenex.trimmer.custom_seekbar.RangeSeekBar;
import net.oblenex.trimmer.export_media.export_media;
import net.oblenex.trimmer.view.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrimScreenTest {

	/** Opens the trim screen for a 10 s song, as the audio list does. */
	static PlayerActivity open(String path, String extension) {
		Intent in = new Intent().putExtra("file_Path", path).putExtra("Durtion", "10000")
				.putExtra("file_Name", "tone").putExtra("File_Extension", extension);
		// visible() lays the screen out, so the bar has the width that drag needs.
		return Robolectric.buildActivity(PlayerActivity.class, in).setup().visible().get();
	}

	/** Drags from one fraction of the range bar to another. */
	static void drag(View bar, double from, double to) {
		float half = 24; // half the thumb's width, where the range starts and ends
		// The range spans the width less half a thumb at each end; if the bar were 448 px wide,
		// span would be 400 and a drag from 0 to 0.25 would touch x 24, 74 and 124.
		float span = bar.getWidth() - 2 * half;
		long now = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		double[] at = { from, (from + to) / 2, to };
		for (int i = 0; i < 3; i++) {
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i],
					(float) (half + at[i] * span), bar.getHeight() / 2f, 0));
		}
	}

	static RangeSeekBar<?> rangeBar(PlayerActivity player) {
		ViewGroup display = (ViewGroup) player.findViewById(R.id.seekbar_Display);
		return (RangeSeekBar<?>) display.getChildAt(display.getChildCount() - 1);
	}

	static String text(PlayerActivity player, int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	@Test
	public void draggingTheBarSetsTheRangeAndTrimSendsItInSeconds() {
		PlayerActivity player = open("/sdcard/Music/tone.mp3", ".mp3");
		assertEquals("tone", text(player, R.id.songTitle2));
		assertEquals("0:10", text(player, R.id.songTotalDurationLabel2));
		VideoView video = (VideoView) player.findViewById(R.id.vid_view);
		// The activity itself must be registered as the video view's prepared listener.
		assertSame(player, shadowOf(video).getOnPreparedListener());

		RangeSeekBar<?> bar = rangeBar(player);
		assertTrue(bar.getWidth() > 100);
		drag(bar, 0, 0.25);
		drag(bar, 1, 0.55);
		// 0.25 and 0.55 of 10 s are 2.5 and 5.5 s, shown without the fraction as 0:02 and 0:05.
		assertEquals("0:02", text(player, R.id.songCurrentDurationLabel2));
		assertEquals("0:05", text(player, R.id.songTotalDurationLabel2));

		player.findViewById(R.id.split2).performClick();
		Intent export = shadowOf(player).getNextStartedActivity();
		assertEquals(export_media.class.getName(), export.getComponent().getClassName());
		assertEquals("1", export.getStringExtra("requestCode"));
		assertEquals("/sdcard/Music/tone.mp3", export.getStringExtra("inputFileName"));
		// The output goes into a vid_Editor folder under a vid_Editor- name that keeps the input's
		// .mp3 extension.
		assertTrue(export.getStringExtra("outputFileName").matches(".*/vid_Editor/vid_Editor-.*\\.mp3"));
		// start is the min label's 2 s, and stop is the 3 s between the two labels, not the 5 s
		// end.
		assertEquals(2, export.getIntExtra("start", -1));
		assertEquals(3, export.getIntExtra("stop", -1));
	}

	@Test
	public void aThumbStopsAtTheOtherAndTheNearerOneMoves() {
		PlayerActivity player = open("/sdcard/Music/tone.mp3", ".mp3");
		RangeSeekBar<?> bar = rangeBar(player);
		drag(bar, 1, 0.4); // max thumb to 4 s
		drag(bar, 0.1, 0.9); // nearer to the min thumb, which stops at the max
		// When pressed at 1 s, the min thumb is nearer than the max thumb at 4 s, so the min thumb
		// moves but halts at 4 s and leaves both labels at 0:04.
		assertEquals("0:04", text(player, R.id.songCurrentDurationLabel2));
		assertEquals("0:04", text(player, R.id.songTotalDurationLabel2));
		drag(bar, 0.6, 0.8); // right of both, so the max thumb moves
		assertEquals("0:04", text(player, R.id.songCurrentDurationLabel2));
		// Dragging the max thumb on to 0.8 of 10 s makes the range 4 to 8 s.
		assertEquals("0:08", text(player, R.id.songTotalDurationLabel2));
	}
}
