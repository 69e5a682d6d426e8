/*
 * Robolectric tests for the audio and video lists: the row text, the extras given to
 * PlayerActivity, a missing duration, an empty store and the timer format.
 */
package net.oblenex.trimmer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import net.oblenex.trimmer.view.AudioListActivity;
import net.oblenex.trimmer.view.PlayerActivity;
import net.oblenex.trimmer.view.Utilities;
import net.oblenex.trimmer.view.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaListsTest {

	// Shows the first row's title and duration, taps it and checks what PlayerActivity gets.
	private void checkList(Activity list, ListView view, String path, String extension) {
		assertEquals(1, view.getAdapter().getCount());
		// getView builds the row directly, so its text views can be read without a layout pass.
		android.view.View row = view.getAdapter().getView(0, null, view);
		assertEquals("tone", ((TextView) row.findViewById(R.id.songTitle)).getText().toString());
		assertEquals("0:10", ((TextView) row.findViewById(R.id.song_fullTime)).getText().toString());
		view.performItemClick(row, 0, 0);
		Intent player = shadowOf(list).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(path, player.getStringExtra("file_Path"));
		// The player gets the raw milliseconds as a string, not the formatted time.
		assertEquals("10031", player.getStringExtra("Durtion"));
		assertEquals("tone", player.getStringExtra("file_Name"));
		// The extension keeps its dot and comes from the stored path.
		assertEquals(extension, player.getStringExtra("File_Extension"));
	}

	@Test
	public void audioListShowsTheStoresMusicAndOpensThePlayer() throws Exception {
		String path = TestMedia.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				TestMedia.values("tone.mp3", "audio/mpeg", 10031), new byte[] { 1 });
		AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class).setup().get();
		checkList(list, list.getListView(), path, ".mp3");
	}

	@Test
	public void videoListShowsTheStoresVideosAndOpensThePlayer() throws Exception {
		String path = TestMedia.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				TestMedia.values("tone.mp4", "video/mp4", 10031), new byte[] { 1 });
		VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
		checkList(list, (ListView) list.findViewById(R.id.PhoneVideoList), path, ".mp4");
	}

	@Test
	public void aSongTheStoreHasNoDurationForIsListedAtZero() throws Exception {
		ContentValues values = TestMedia.values("tone.mp3", "audio/mpeg", 0);
		// With no DURATION value, the list must treat it as 0: the row shows 0:00 and the extra is
		// "0".
		values.remove(MediaStore.Audio.Media.DURATION);
		TestMedia.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, new byte[] { 1 });
		AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class).setup().get();
		ListView view = list.getListView();
		android.view.View row = view.getAdapter().getView(0, null, view);
		assertEquals("0:00", ((TextView) row.findViewById(R.id.song_fullTime)).getText().toString());
		view.performItemClick(row, 0, 0);
		assertEquals("0", shadowOf(list).getNextStartedActivity().getStringExtra("Durtion"));
	}

	@Test
	public void listsStayEmptyWhenTheStoreHoldsNothing() {
		// No media is added, so both queries find nothing.
		AudioListActivity audio = Robolectric.buildActivity(AudioListActivity.class).setup().get();
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
		assertEquals(0, audio.getListView().getAdapter().getCount());
		assertEquals(0, ((ListView) video.findViewById(R.id.PhoneVideoList)).getAdapter().getCount());
	}

	@Test
	public void durationsShowMinutesAndSecondsAndHoursWhenThereAreAny() {
		Utilities utilities = new Utilities();
		// 3725000 is 3600000 + 120000 + 5000, which is 1 hour, 2 minutes and 5 seconds.
		assertEquals("0:10", utilities.milliSecondsToTimer(10031));
		assertEquals("1:02:05", utilities.milliSecondsToTimer(3725000));
	}
}
