package net.oblenex.trimmer.myProjects;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import net.oblenex.trimmer.R;
import net.oblenex.trimmer.import_media.import_media_activity;

/**
 * Shows a save dialog for the path passed in the "message" extra, then lists the files found in
 * vid_Editor.
 */
public class Edit_myProjects extends Activity {
	SongsManager songManager = new SongsManager();
	ListView videolist;
	String FilePath = null;
	Cursor videocursor;
	List<HashMap<String, String>> aList;
	String type;
	AlertDialog alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_myproject);

		Intent i = getIntent(); // get intent to get the saved file path

		// The starting intent must carry extras; getExtras() returns null when it has none.
		FilePath = (String) i.getExtras().get("message"); // get Path

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Saved File");
		builder.setIcon(R.drawable.savefile);
		builder.setMessage(" succesfully Saved to " + FilePath); // alert dialog
																	// to show
																	// filepath
																	// msg and
																	// options
		builder.setCancelable(false);

		// preview alert option to call preview method to call native device
		// video player to play view generated file
		builder.setPositiveButton("preview",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// FilePath is read when the button is pressed, not when the listener is
						// made.
						preview(FilePath);
					}
				});

		// Share Alert option
		builder.setNeutralButton("Share",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						share(FilePath);
					}
				});
		// Cancel Alert option
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		
		// The dialog is not cancelable, so only one of its three buttons or a list item click
		// closes it.
		alert = builder.create();
		alert.show();
		
		videolist = (ListView) findViewById(R.id.myProject_List); //list to show generated files
		aList = songManager.getPlayList();

		
		// Keys map to the three view ids by position, so both arrays must keep the same order.
		String[] from = { "NAME", "Type", "LAST_EDIT" };
		SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList,
				R.layout.myproject_row, from,
				new int[] {R.id.edit_project_name,R.id.edit_project_type,R.id.edit_project_lastedit });
		videolist.setAdapter(adapter);
		
		videolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				/*
				 Dismiss Save message Dialog Alert and Preview Selected File.
				*/
				alert.cancel();
				// The adapter is built on aList itself, so position indexes it directly; "path" is
				// stored but not shown in the row.
				preview(aList.get(position).get("path"));
								
			}
		});
	}

	// Go Back to Main Menu click
	@Override
	public void onBackPressed() {
		// After the default back handling, the import menu is opened again.
		super.onBackPressed();
		startActivity(new Intent(Edit_myProjects.this,
                import_media_activity.class));
		finish();
	}

	// Preview
	// Method used to send saved file path with intent to MediaPlayer Preview
	// To let native player(android player) to play it
	void preview(String path) {
		final File src = new File(path);
		findType(path);

		// ACTION_VIEW with a file Uri and a type lets the device's own viewer or player open the
		// file.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(src);
		intent.setDataAndType(uri, type);
		startActivity(intent);
	}

	// Sends the saved file to an app the user picks.
	void share(String path) {
		findType(path);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		startActivity(Intent.createChooser(intent, "Share"));
	}

	// The MIME type comes from the suffix (.png, .mp3, .m4a or .mp4), in all-upper or all-lower
	// case only. Any other suffix gets "*/*", so the device offers every app that opens files.
	void findType(String path) {
		String pathName = String.valueOf(new File(path));
		// get file extension
		if (pathName.endsWith(".PNG") || pathName.endsWith(".png")) {
			type = "image/png";
		} else if (pathName.endsWith(".MP3") || pathName.endsWith(".mp3")) {
			type = "audio/mp3";
		} else if (pathName.endsWith(".M4A") || pathName.endsWith(".m4a")) {
			type = "audio/mp4";
		} else if (pathName.endsWith(".MP4") || pathName.endsWith(".mp4")) {
			type = "video/mp4";
		} else {
			type = "*/*";
		}
	}
}
