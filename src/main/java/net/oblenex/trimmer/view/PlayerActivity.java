/*
 * Trimming screen. It plays the chosen file in a VideoView, places a range seek bar from 0 to the
 * file's duration beside the trim button, and sends the chosen start to export_media. onCreate
 * reads input path, duration, title and extension from the intent unless a retained state comes
 * back, and builds the output name from Output_File plus that extension. Each seek bar move writes
 * both ends into videoPlayerState and the two labels. The activity implements MediaPlayerControl
 * by forwarding calls to the VideoView, and onPrepared hands itself to the MediaController.
 */
package net.oblenex.trimmer.view;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import net.oblenex.trimmer.R;
import net.oblenex.trimmer.custom_seekbar.RangeSeekBar;
import net.oblenex.trimmer.export_media.export_media;
import net.oblenex.trimmer.model.VideoPlayerState;
import net.oblenex.trimmer.output_file.Output_File;

public class PlayerActivity extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaController.MediaPlayerControl {

	private VideoView videoview;
	private MediaController mcontroller;
	private ImageButton trim;
	private TextView SongTitle;
	private Output_File outFile = new Output_File();
	private Utilities utils = new Utilities();// utility Method Obj
	private TextView songTotalDurationLabel;// ui songTotalDuration Text View
	private TextView songCurrentDurationLabel;// ui songCurrentDuration Text
												// View

	private Handler handler;
	/**
	 * Values are milliseconds, the same unit as the Durtion extra the bar is sized from.
	 */
	private RangeSeekBar<Integer> seekBar;

	private String FileExtension;

	private VideoPlayerState videoPlayerState = new VideoPlayerState();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_trim_layout);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.seekbar_Display);
		SongTitle = (TextView) findViewById(R.id.songTitle2);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel2);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel2);

		videoview = (VideoView) findViewById(R.id.vid_view);// views
		handler = new Handler();

		trim = (ImageButton) findViewById(R.id.split2);

		// reuse a player state kept across a configuration change, if any,
		// instead of reading the intent again

		Object lastState = getLastNonConfigurationInstance();
		// When getLastNonConfigurationInstance returns an object, it is used as the state and the
		// intent is not read.
		if (lastState != null) {
			videoPlayerState = (VideoPlayerState) lastState;
		} else {
			// initial connection get all data come from intent like (videopath-audio path and file extention)
			Bundle extras = getIntent().getExtras();
			// Extras come from AudioListActivity or VideoActivity: file_Path, Durtion, file_Name and
			// File_Extension.
			videoPlayerState.setInPutFileName(extras.getString("file_Path"));
			Log.d("path", extras.getString("file_Path"));
			Toast.makeText(getApplicationContext(),
					"" + extras.getString("file_Path"), Toast.LENGTH_LONG)
					.show();
			// Stored as a decimal millisecond string, which is later parsed with Integer.valueOf
			// for the label and for the seek bar's upper bound.
			videoPlayerState.setTotalTime(extras.getString("Durtion"));
			FileExtension = extras.getString("File_Extension");
			SongTitle.setText(extras.getString("file_Name"));
			songTotalDurationLabel.setText(utils.milliSecondsToTimer(Integer
					.valueOf(videoPlayerState.getTotalTime())));
		}
		// A File's string form is its path, so the output becomes the timestamped vid_Editor path
		// with the input's extension appended, for example ending in ".mp3" for an mp3 input.
		videoPlayerState.setOutPutFileName(outFile.get_output_file()+ FileExtension);// set output file and set extension of file type
		
		mcontroller = new MediaController(this);

		// For a Durtion of "180000", the bar spans 0 to 180000.
		seekBar = new RangeSeekBar<Integer>(0,Integer.valueOf(videoPlayerState.getTotalTime()), getApplicationContext());

		// setOnRangeSeekBarChangeListener method return Range Seek Bar
		// so Textverws put values change
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				// For thumbs at 30000 and 90000, this stores start 30000 and stop 90000 and shows
				// both through milliSecondsToTimer.
				songCurrentDurationLabel.setText(utils.milliSecondsToTimer(minValue));
				songTotalDurationLabel.setText(utils.milliSecondsToTimer(maxValue));
				videoPlayerState.setStart(minValue);
				videoPlayerState.setStop(maxValue);

			}
		});

		videoview.setVideoPath(videoPlayerState.getInPutFileName());
		// matches treats ".mp3" as a regular expression over the whole string, so ".mp3" matches
		// but ".MP3" does not.
		if (FileExtension.matches(".mp3")) {
			videoview.setBackgroundResource(R.drawable.frequency);
		}
		videoview.setMediaController(mcontroller);
		videoview.setOnPreparedListener(this);
		videoview.requestFocus();
		videoview.start();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Puts the bar at the left edge, ending where the trim button begins, with a 30-pixel left
		// margin.
		params.addRule(RelativeLayout.LEFT_OF, R.id.split2);

		params.setMargins(30, 0, 0, 0);
		layout.addView(seekBar, params);

		trim.setOnClickListener(applyClickListener());

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Shows the controller on a touch only while playing. Returning false leaves the event
		// unconsumed.
		if (videoview.isPlaying()) {
			mcontroller.show();
		}

		return false;
	}

	// apply click to call export media activity and put intent path(InpuFile
	// OutPutFile) start time and stop time
	private View.OnClickListener applyClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pauses before leaving, and finish() removes this screen, so going back from
				// export does not return here.
				pause();
				Intent intent = new Intent(PlayerActivity.this,
						export_media.class);
				intent.putExtra("requestCode", "1");
				intent.putExtra("inputFileName",
						videoPlayerState.getInPutFileName());
				intent.putExtra("outputFileName",
						videoPlayerState.getOutPutFileName());
				// Divides by 1000 to turn milliseconds into seconds, so a start of 30000 is sent
				// as 30.
				intent.putExtra("start", videoPlayerState.getStart() / 1000);
				intent.putExtra("stop", videoPlayerState.getDuration() / 1000);

				startActivity(intent);
				finish();
			}
		};
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// From here the controller drives playback through this activity's MediaPlayerControl
		// methods, which forward to videoview.
		mcontroller.setMediaPlayer(this);
		mcontroller.setAnchorView(findViewById(R.id.vid_view));
		mcontroller.setEnabled(true);

		// Posted so that show() runs on a later pass of the message loop, after this callback
		// returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mcontroller.show();

			}
		});

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	@Override
	public boolean canPause() {
		return videoview.canPause();
	}

	@Override
	public boolean canSeekBackward() {
		return videoview.canSeekBackward();
	}

	@Override
	public boolean canSeekForward() {
		return videoview.canSeekForward();
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return videoview.getBufferPercentage();
	}

	@Override
	public int getCurrentPosition() {
		return videoview.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return videoview.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return videoview.isPlaying();
	}

	@Override
	public void pause() {
		videoview.pause();

	}

	@Override
	public void seekTo(int pos) {
		videoview.seekTo(pos);
	}

	@Override
	public void start() {
		videoview.start();
	}
}
