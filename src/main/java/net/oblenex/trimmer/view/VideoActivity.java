/*
 * Runs one query on the external video table in onCreate and copies each row into a map of
 * strings. The maps feed a SimpleAdapter for display, and a tap reads its map back by position to
 * build the player intent. The list is built only once.
 */
package net.oblenex.trimmer.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import net.oblenex.trimmer.R;

/**
 * Lists videos from MediaStore. Tapping a row opens PlayerActivity with that file's path, duration
 * and title.
 */
public class VideoActivity extends Activity {

	private Utilities util = new Utilities();
	private ArrayList<HashMap<String, String>> videosList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// A null projection returns all columns, with no filter and the default order.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, null, null, null);
		// A null cursor or an empty table leaves the list empty.
		if ((cursor != null) && (cursor.moveToFirst())) {
			do {
				String name = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
				// As in the audio list, getLong gives 0 for an empty DURATION.
				long durtion = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Video.Media.DURATION));
				HashMap<String, String> video = new HashMap<String, String>();
				// As in the audio list, the extension, from the last dot, is dropped.
				video.put("videoTitle", name.replaceFirst("\\.[^.]*$", ""));
				video.put("videoPath", cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA)));
				// The raw milliseconds are kept for the player and the formatted text for the row:
				// 10031 gives "10031" and "0:10".
				video.put("videoDurtion", String.valueOf(durtion));
				video.put("time", util.milliSecondsToTimer(durtion));
				videosList.add(video);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			// Closed only after every row has been copied into the maps.
			cursor.close();
		}

		ListView lv = (ListView) findViewById(R.id.PhoneVideoList);
		// These keys must match the ones put above, in the same order as the view ids.
		lv.setAdapter(new SimpleAdapter(getBaseContext(), videosList, R.layout.playlist_item,
				new String[] { "videoTitle", "time" }, new int[] { R.id.songTitle, R.id.song_fullTime }));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> video = videosList.get(position);
				Intent in = new Intent(VideoActivity.this, PlayerActivity.class);
				in.putExtra("file_Path", video.get("videoPath"));
				in.putExtra("Durtion", video.get("videoDurtion"));
				in.putExtra("file_Name", video.get("videoTitle"));
				// The extension includes its dot, for example ".mp4".
				in.putExtra("File_Extension", video.get("videoPath")
						.substring(video.get("videoPath").lastIndexOf('.')));
				startActivity(in);
			}
		});
	}
}
