/*
 * Screen reached with a "msg" string extra. It sets up a video view with a media controller and an
 * export button that forwards the same string to export_media. flag stays true until export is
 * pressed, and while it is true onStop and onDestroy each show a short toast naming the callback.
 * Back returns to the import menu.
 */
package net.oblenex.trimmer.preview_project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import net.oblenex.trimmer.R;
import net.oblenex.trimmer.export_media.export_media;
import net.oblenex.trimmer.import_media.import_media_activity;
import net.oblenex.trimmer.model.VideoPlayerState;
import net.oblenex.trimmer.output_file.Output_File;

public class Preview_video_Activity extends Activity {
	VideoView videoview;
	MediaController mcontroller;
	private Output_File outFile = new Output_File();
	private ImageButton export;
	private String msg;
	Intent exportMedia;
	/**
	 * Cleared by the export click, so leaving for export_media shows no lifecycle toast.
	 */
	boolean flag=true;
	
	
	private VideoPlayerState videoPlayerState = new VideoPlayerState();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_project);
		
		 exportMedia = new Intent(this, export_media.class);
		export = (ImageButton) findViewById(R.id.export);
		videoview = (VideoView) findViewById(R.id.preview_viewvideo);
		mcontroller = new MediaController(this);

		Intent intent = getIntent();
		// Null when the starting intent has no "msg" extra. It is passed on to export_media
		// unchanged.
		msg = intent.getStringExtra("msg");
		videoview.setMediaController(mcontroller);	
		videoview.requestFocus();
		export.setOnClickListener(export_clickListener());
	}

	private View.OnClickListener export_clickListener()
	{
		return new View.OnClickListener()
		{
		@Override
		public void onClick(View v)
		{
			Intent i = new Intent(Preview_video_Activity.this, export_media.class);
			i.putExtra("msg", msg);
			startActivity(i);
			flag=false;
		}
	};
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		
		
		if(flag){
			Toast.makeText(getApplicationContext(), "onstop", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(flag){
			Toast.makeText(getApplicationContext(), "onDestroy", Toast.LENGTH_SHORT).show();
		}
	}
	
	// Go Back to Main Menu click
		@Override
		public void onBackPressed() {
			// super finishes this screen, and the import menu is then started in its place.
			super.onBackPressed();
			
			startActivity(new Intent(Preview_video_Activity.this,
	                import_media_activity.class));
			
			 finish();
		}
	
}
