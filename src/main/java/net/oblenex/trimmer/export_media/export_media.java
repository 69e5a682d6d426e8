/*
 * Shows a spinning circle while a video trim runs or a fixed wait passes, then opens the project
 * editor with a result message. For a trim, the extras are copied into a VideoPlayerState, and
 * trim() starts VideoTrimmingService with them plus a Messenger around completionHander. The
 * service's reply carries the text that is passed on. Otherwise the incoming "msg" is forwarded
 * after four seconds. Back presses only show a toast, so the screen leaves only through one of
 * these two paths.
 */
package net.oblenex.trimmer.export_media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import net.oblenex.trimmer.R;
import net.oblenex.trimmer.model.VideoPlayerState;
import net.oblenex.trimmer.myProjects.Edit_myProjects;
import net.oblenex.trimmer.service.VideoTrimmingService;

@SuppressLint("HandlerLeak")
public class export_media extends Activity implements Animation.AnimationListener {
	ImageView colored_circel;
	Animation anim;
	Intent export;
	/**
	 * Used only for the delayed forward on the non-trim path.
	 */
	Handler handler =new Handler();
	
	String Msg;
	private VideoPlayerState videoPlayerState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_media);
		// Built once here; each path adds "message" to it before starting the editor.
		export=new Intent(this,Edit_myProjects.class);
		videoPlayerState=new VideoPlayerState();
		colored_circel=(ImageView) findViewById(R.id.circle_progress);
		anim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
		colored_circel.startAnimation(anim);
		//if opretaion is trim operation
		final Bundle extras = getIntent().getExtras();
		// Only a requestCode of "1" starts a trim. Any other value, or none (as from the preview),
		// skips the service and forwards the "msg" extra after the delay below.
		if("1".equals(extras.getString("requestCode"))){
			
			videoPlayerState.setInPutFileName(extras.getString("inputFileName"));
			videoPlayerState.setOutPutFileName(extras.getString("outputFileName"));
			videoPlayerState.setStart(extras.getInt("start"));
			videoPlayerState.setStop(extras.getInt("stop"));
			
			trim();
		}else{
			
			export.putExtra("message", extras.getString("msg"));
			// 4000 ms keeps the spinner visible before forwarding, since no work runs on this
			// path.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					colored_circel.clearAnimation();
					startActivity(export);
					export_media.this.overridePendingTransition(R.anim.activity_push_up_in,R.anim.activity_push_up_out);
					finish();	
				}
			}, 4000);
		}
	}
	private Intent videoTrimmingServiceIntent() {
		return new Intent(export_media.this, VideoTrimmingService.class);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onAnimationEnd(Animation arg0) {
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}
	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
	public void trim(){
		
		Intent intent = videoTrimmingServiceIntent();
		intent.putExtra("inputFileName",videoPlayerState.getInPutFileName());
		intent.putExtra("outputFileName", videoPlayerState.getOutPutFileName());
		intent.putExtra("start", videoPlayerState.getStart());
		intent.putExtra("stop",videoPlayerState.getStop());
		// The service gets this Messenger to post its result back to completionHander; the reply's
		// data Bundle must hold "text".
		intent.putExtra("messenger", new Messenger(completionHander));
		startService(intent);
		
	}
	
	protected Handler completionHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The first message received stops the service, forwards its text and finishes this
			// screen.
			stopService(videoTrimmingServiceIntent());
			colored_circel.clearAnimation();
			export.putExtra("message", msg.getData().getString("text"));
			startActivity(export);
			finish();
			
		}
	};
	@Override
	public void onBackPressed() { 
		  // The back press is swallowed, so a running trim or pending forward is not abandoned.
		  Toast.makeText(getApplicationContext(), "Please .. Wait until processing finish ",Toast.LENGTH_LONG).show();
	}

}
