/*
 * Lists the device's music tracks from the media store and opens the trimming player for the one
 * tapped. getPlayList queries the audio provider for rows flagged as music and turns each row into
 * a map of title, path and duration. onCreate keeps those maps in songsList and builds a parallel
 * list of display maps, holding a name and a formatted duration, for the row layout. Both lists
 * share one order, so a tapped row's position indexes songsList directly. The click then sends
 * path, duration, title and extension to PlayerActivity.
 */
package net.oblenex.trimmer.view;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import net.oblenex.trimmer.R;

public class AudioListActivity extends ListActivity {

    private Utilities util = new Utilities();
    /**
     * Holds the raw entries in the same order as the adapter's rows, and the click listener relies
     * on that match.
     */
    private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist);
        ArrayList<HashMap<String, String>> songsListData = new ArrayList<HashMap<String, String>>();
        
        songsList = getPlayList();


        // Adds one display map per entry at the same index, so rows and songsList stay aligned.
        for (int i = 0; i < songsList.size(); i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("name", songsList.get(i).get("songTitle"));
            // songDurtion is a decimal millisecond value; a song the store has no duration for
            // has "0".
            hm.put("durtion", util.milliSecondsToTimer(Integer.valueOf(songsList.get(i).get("songDurtion"))));
            songsListData.add(hm);
           
        }
       
     
        
        // Keys of the display maps, bound in order to the two text views of each row.
        String[] from = {"name", "durtion"};

        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), songsListData,
        		R.layout.playlist_item, from,
                new int[]{R.id.songTitle,R.id.song_fullTime});

        setListAdapter(adapter);

        ListView lv = getListView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) 
            {
            	// position is the row's index, which equals the index in songsList because both
            	// lists were filled in one pass.
            	String songTitle= songsList.get(position).get("songTitle");
            	String songPath= songsList.get(position).get("songPath");
                String songDurtion = songsList.get(position).get("songDurtion");
            
               
                Intent in=new Intent(AudioListActivity.this,PlayerActivity.class);
                in.putExtra("file_Path", songPath);
                in.putExtra("Durtion",songDurtion);
                in.putExtra("file_Name", songTitle);
                // The extension is the song's own, from its last dot. PlayerActivity uses it for
                // the background choice and the output file name.
                in.putExtra("File_Extension", songPath.substring(songPath.lastIndexOf('.')));
                startActivity(in);

            }

        });

    }

    @SuppressWarnings("deprecation")
    public ArrayList<HashMap<String, String>> getPlayList() {

        // Find songs
        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        
        // A projection of "*" asks for every column, though only DISPLAY_NAME, DATA and DURATION
        // are read.
        String[] STAR = { "*" };
        Cursor cursor;
        Uri allsongsuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // Query database
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        // No sort order is given, so rows come in the provider's default order.
        cursor = getContentResolver().query(allsongsuri, STAR, selection, null, null);
        // moveToFirst is false on an empty result, so the loop is skipped and an empty list is
        // returned.
        if ((cursor != null) && (cursor.moveToFirst())) {
			do {
				String songName = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				// getLong gives 0 for an empty DURATION.
				String songDurtion = String.valueOf(cursor.getLong(cursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION)));

				
				// A name with several dots loses only the last part, so "my.song.mp3" becomes
				// "my.song".
				HashMap<String, String> song = new HashMap<String, String>();
            
              
                // The extension, from the last dot, is dropped, so "song.mp3" becomes "song".
                song.put("songTitle",songName.replaceFirst("\\.[^.]*$", ""));
                Log.d("path",path);
                song.put("songPath", path);
                song.put("songDurtion", songDurtion);

            
                songsList.add(song);
				
			} while (cursor.moveToNext());
		}
        // Closed whether or not any rows were read.
        if (cursor != null) {
            cursor.close();
        }
        
        //return songs list array
        return songsList;
    }
 
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
