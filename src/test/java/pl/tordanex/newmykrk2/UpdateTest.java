/*
 * Robolectric tests of the data update screen reached from a fresh MainActivity.
 * updateFromFreshInstall checks that MainActivity starts AktualizacjaActivity and builds it from
 * that intent. confirmUpdate presses the update button and then the dialog's positiv button, and
 * dataFiles lists the app data directory. The tests cover a full download and unpack, an update
 * with update_foto clicked, and a server stopped before confirming. Each test starts CityServer
 * itself, and the no-connection test restarts it in finally so later tests still find it running.
 */
package pl.tordanex.newmykrk2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.tordanex.newmykrk2.model.MenuItem;
import pl.tordanex.newmykrk2.util.AppPaths;
import pl.tordanex.newmykrk2.util.DatabaseHelper;

/** J3 data update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static AktualizacjaActivity updateFromFreshInstall() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// installPack is never called in this class, and with that state MainActivity must start
		// the update screen as its next activity.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AktualizacjaActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(AktualizacjaActivity.class, next).setup().get();
	}

	private static void confirmUpdate(AktualizacjaActivity update) {
		update.findViewById(R.id.update_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiv).performClick();
	}

	private static String[] dataFiles() {
		return new File(AppPaths.getDataDirPath(RuntimeEnvironment.getApplication())).list();
	}

	@Test
	public void updateDownloadsAndUnpacksThePack() throws Exception {
		CityServer.start();
		AktualizacjaActivity update = updateFromFreshInstall();
		// Back must be consumed, with onKeyDown returning true, because the same activity is then
		// used to confirm the update.
		assertTrue(update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		confirmUpdate(update);
		// Success means the activity finishes. The data then holds 15 menu items plus the map,
		// banner and gallery files.
		CityServer.waitFor(update::isFinishing);
		assertTrue(update.isFinishing());
		assertEquals(15, new DatabaseHelper(update).getDao(MenuItem.class).countOf());
		assertTrue(Arrays.asList(dataFiles()).containsAll(Arrays.asList("krakow.map", "baner1.png", "mod_5_id_101_gallery1.png")));
	}

	@Test
	public void noPhotosLeavesTheGalleryOut() throws Exception {
		CityServer.start();
		AktualizacjaActivity update = updateFromFreshInstall();
		// With update_foto clicked, no data file name may contain _gallery, while baner1.png must
		// still be unpacked.
		update.findViewById(R.id.update_foto).performClick();
		confirmUpdate(update);
		CityServer.waitFor(update::isFinishing);
		assertTrue(Arrays.asList(dataFiles()).contains("baner1.png"));
		for (String file : dataFiles()) {
			assertFalse(file, file.contains("_gallery"));
		}
	}

	@Test
	public void noAnswerShowsNoConnection() throws Exception {
		CityServer.start();
		AktualizacjaActivity update = updateFromFreshInstall();
		// The server stops only after the screen is built, so the failure can only come from the
		// confirmed update.
		CityServer.stop();
		try {
			confirmUpdate(update);
			String message = update.getString(R.string.dialog_aktualizacja_brak_poloczenia);
			// The wait ends when the latest dialog has a text view. Its positiv button must then
			// open Wi-Fi settings while the update screen stays open.
			CityServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(message, ((TextView) dialog.findViewById(R.id.text)).getText().toString());
			dialog.findViewById(R.id.positiv).performClick();
			assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(update).getNextStartedActivity().getAction());
			assertFalse(update.isFinishing());
		} finally {
			CityServer.start();
		}
	}
}
