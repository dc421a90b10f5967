package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pl.tordanex.newmykrk2.view.GridView;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Test
	public void freshInstallUpdatesFromTheStandIn() throws Exception {
		CityServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AktualizacjaActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<AktualizacjaActivity> c = Robolectric.buildActivity(AktualizacjaActivity.class, next).setup();
		AktualizacjaActivity update = c.get();
		update.findViewById(R.id.update_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiv).performClick();
		CityServer.waitFor(update::isFinishing);
		assertTrue(update.isFinishing());
	}
}
