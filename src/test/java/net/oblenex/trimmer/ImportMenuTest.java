/*
 * Checks that each import-menu button opens its own screen with the push-up transition, and that
 * the screen can start from the intent it was sent.
 */
package net.oblenex.trimmer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.oblenex.trimmer.images.SDCardImagesActivity;
import net.oblenex.trimmer.import_media.import_media_activity;
import net.oblenex.trimmer.view.AudioListActivity;
import net.oblenex.trimmer.view.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImportMenuTest {

	@Test
	public void eachButtonOpensItsScreenWithThePushUpTransition() {
		Activity menu = Robolectric.buildActivity(import_media_activity.class).setup().get();
		ShadowActivity shadow = shadowOf(menu);
		int[] buttons = { R.id.image_btn, R.id.audio_btn, R.id.video_btn };
		Class<?>[] screens = { SDCardImagesActivity.class, AudioListActivity.class,
				VideoActivity.class };
		// Buttons and screens are parallel arrays; each click consumes one started intent.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent opened = shadow.getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			// The shadow reports the transition from the latest overridePendingTransition call.
			assertEquals(R.anim.activity_push_up_in, shadow.getPendingTransitionEnterAnimationResourceId());
			assertEquals(R.anim.activity_push_up_out, shadow.getPendingTransitionExitAnimationResourceId());
			// The screen it names starts from that intent.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup();
		}
	}
}
