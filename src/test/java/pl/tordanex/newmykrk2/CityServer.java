package pl.tordanex.newmykrk2;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pl.tordanex.newmykrk2.util.AppPaths;

/**
 * Test helper: starts the city web service stand-in (stubs/city_server.py) once per JVM unless
 * port 80 already answers, gives the device what every real device has (an ANDROID_ID, and the
 * app's data directory where the feeds' images are saved), and lets screens that only read data
 * get the pack from the stand-in as the update does.
 */
public final class CityServer {
	private static Process server;

	private CityServer() {
	}

	public static synchronized void start() throws Exception {
		// Starts the script only when none was started and nothing answers on port 80, so an
		// already running server is reused.
		if (server == null && !answers()) {
			server = new ProcessBuilder("python3", "stubs/city_server.py").inheritIO().start();
			// The hook kills the script when the JVM exits, so no python process outlives the run.
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		}
		// Waits up to 100 × 100 ms = 10 s for port 80. It returns without error even if the port
		// never answers.
		for (int i = 0; i < 100 && !answers(); i++) {
			Thread.sleep(100);
		}
		new File("/data/data/pl.tordanex.newmykrk2").mkdirs();
		Context app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c0e1a7d4e33");
	}

	/** Stops the stand-in this helper started; the next start() brings it back. */
	public static synchronized void stop() throws Exception {
		if (server != null) {
			server.destroy();
			// Waiting for the exit frees port 80 before a later start() checks it.
			server.waitFor();
			server = null;
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Downloads the pack and unpacks it into the data directory, as the update screen does. */
	public static void installPack() throws Exception {
		start();
		String dir = AppPaths.getDataDirPath(RuntimeEnvironment.getApplication());
		new File(dir).mkdirs();
		try (ZipInputStream zip = new ZipInputStream(new URL("http://www.city.example/webservices/pack/krakow.zip").openStream())) {
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				// dir is a plain prefix with no separator added, so the path from getDataDirPath
				// must end with one. An entry in a subfolder fails unless that folder exists.
				try (FileOutputStream out = new FileOutputStream(dir + e.getName())) {
					zip.transferTo(out);
				}
			}
		}
	}

	/** Runs the main looper until the condition holds, giving background tasks time to finish. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 300 × 50 ms = 15 s plus looper time. It never fails on timeout, so callers
		// must assert afterwards.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// One more idle after the condition holds lets UI updates posted at the last moment land.
		ShadowLooper.idleMainLooper();
	}
}
