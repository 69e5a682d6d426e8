/*
 * Builds the rows for the saved-projects list from the files in the vid_Editor folder on external
 * storage. Each file becomes one map with the keys NAME, Type, LAST_EDIT and path, which
 * Edit_myProjects binds and reads.
 */
package net.oblenex.trimmer.myProjects;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class SongsManager {
	/**
	 * Kept as a field, so each getPlayList call on the same instance appends to the entries from
	 * earlier calls.
	 */
	ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

	HashMap<String, String> song = new HashMap<String, String>();
	String type;
	String filename;
	String extension;

	public ArrayList<HashMap<String, String>> getPlayList() {
		File home = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "vid_Editor");

		// listFiles gives null when the folder is missing or unreadable, and the list is then
		// returned unchanged.
		if (home.listFiles() != null) {
			for (File file : home.listFiles()) {
				HashMap<String, String> song = new HashMap<String, String>();
				Date lastModDate = new Date(file.lastModified());
				filename = file.getName(); // get file name
				String[] filenameArray = filename.split("\\."); // get file type
				// Takes the last dot-separated piece, so "clip.final.mp4" gives "mp4" and the Type
				// "Video". An .m4a file falls through to "unknown".
				String extension = filenameArray[filenameArray.length - 1]; // get file extension
				if (extension.endsWith("PNG") || extension.endsWith("png")) {
					 type = "Image";
				} else if (extension.endsWith("MP3") || extension.endsWith("mp3")) {
					 type = "Audio";

				} else if (extension.endsWith("MP4") || extension.endsWith("mp4")) {
					 type = "Video";
				} else {
					 type = "unknown";
				}

				// Drops the last four characters, so "clip.mp4" becomes "clip".
				song.put("NAME",
						file.getName().substring(0, (file.getName().length() - 4))); //add file name to list
				song.put("Type", type); //add Type to list
				song.put("LAST_EDIT", lastModDate.toString()); // set data last edit
				song.put("path", file.getAbsolutePath()); // set file path

				// Adding each song to SongList
				songsList.add(song);

			}
		}

		return songsList;
	}
}
