package net.oblenex.trimmer.output_file;

import android.os.Environment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Output_File {
		/*
		 * Save file to (/mnt/sdcard/vid_Editor) folder if vid_Editor folder
		 * doesnot exist, then make it
		 */
		public File get_output_file() {

			File folder = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/vid_Editor");
			File file;

			if (folder.exists()) {
				// The name has no extension; callers append one, as PlayerActivity does with
				// FileExtension.
				file = new File(folder, getFormatName());
			} else {
				folder.mkdirs();
				file = new File(folder, getFormatName());
			}
			return file;
		}

		public String getFormatName() {
			// The pattern puts day before month and uses a 24-hour hour. Two calls within the same
			// second give the same name.
			DateFormat sdf = new SimpleDateFormat("yyyy-dd-MM HH.mm.ss");
			Date now = new Date();
			String strDate = "vid_Editor-" + sdf.format(now);
			return strDate;

		}
		
		/*
		 * Return the (/mnt/sdcard/vid_Editor) folder; if vid_Editor folder
		 * doesnot exist, then make it
		 */
		public File get_output_Imagefile() {
			File folder = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/vid_Editor");
			File file;

			if (folder.exists()) {
				// This returns the folder itself, not a file inside it.
				file = folder;
			} else {
				folder.mkdirs();
				file = folder;
			}
			return file;
		}

		public String getImageFormatName() {
			DateFormat sdf = new SimpleDateFormat("yyyy-dd-MM HH.mm.ss");
			Date now = new Date();
			String strDate = "vid_Editor-" + sdf.format(now);
			return strDate;

		}
	}
