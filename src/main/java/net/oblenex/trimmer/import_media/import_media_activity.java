/*
 * Shows a menu of three image buttons that open separate pickers for images, audio or video.
 * onCreate inflates the layout, looks up the buttons and attaches a listener built by one of three
 * factory methods. Every listener starts its target activity and then swaps the default transition
 * for the same push-up animation pair.
 */
package net.oblenex.trimmer.import_media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import net.oblenex.trimmer.R;
import net.oblenex.trimmer.images.SDCardImagesActivity;
import net.oblenex.trimmer.view.AudioListActivity;
import net.oblenex.trimmer.view.VideoActivity;

public class import_media_activity extends Activity {
	ImageButton image;
	ImageButton audio;
	ImageButton video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.import_media);

		image = (ImageButton) findViewById(R.id.image_btn);
		audio = (ImageButton) findViewById(R.id.audio_btn);
		video = (ImageButton) findViewById(R.id.video_btn);

		// Each factory returns a fresh listener. The buttons are looked up after setContentView
		// because findViewById returns null before a layout is set, and these calls would then
		// fail.
		image.setOnClickListener(imageClickListener());
		audio.setOnClickListener(audioClickListener());
		video.setOnClickListener(videoClickListener());

	}

	private View.OnClickListener imageClickListener() { // click
														// image_Button
														// to
														// call
														// Images
														// Activity
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(import_media_activity.this,
						SDCardImagesActivity.class));
				// overridePendingTransition applies to the startActivity call just made, so it
				// must come directly after it. The audio and video listeners keep the same order.
				overridePendingTransition(R.anim.activity_push_up_in,
						R.anim.activity_push_up_out);
			}
		};
	}

	private View.OnClickListener audioClickListener() { // click
														// audio_Button
														// to
														// call
														// Audios
														// Activity
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(import_media_activity.this,
						AudioListActivity.class));
				overridePendingTransition(R.anim.activity_push_up_in,
						R.anim.activity_push_up_out);
			}
		};
	}

	private View.OnClickListener videoClickListener() { // click
														// video_Button
														// to
														// call
														// Videos
														// Activity
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(import_media_activity.this,
						VideoActivity.class));
				overridePendingTransition(R.anim.activity_push_up_in,
						R.anim.activity_push_up_out);
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Delegates to the default behaviour, which finishes this menu.
		super.onBackPressed();
	}
}
