/*
 * Lets the user download and install a fresh data pack on request. A click on the update button
 * asks for confirmation, then starts an AktualizacjaTask that sends device and locale details as
 * query parameters to a web service, whose reply supplies the pack URL and length. The task clears
 * the files directory, streams the archive to disk, extracts it into the data directory and reads
 * back the RSS menu items, publishing progress in bands of 33 points. The shared task field and
 * the task's run flag decide whether the button may start an update and whether each next phase
 * runs. Failures are reported through runToast as toasts or retry dialogs.
 */
package pl.tordanex.newmykrk2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.tordanex.newmykrk2.util.AppPaths;
import pl.tordanex.newmykrk2.util.DatabaseHelper;
import pl.tordanex.newmykrk2.util.RestClient;
import pl.tordanex.newmykrk2.util.WebserviceResponse;
import pl.tordanex.newmykrk2.model.AppModulTypeEnum;
import pl.tordanex.newmykrk2.model.MenuItem;
import pl.tordanex.newmykrk2.view.ActionDialog;
import pl.tordanex.newmykrk2.view.TopBar;

/**
 * Activity aktualizacji aplikacji.
 * Pobieranie aktualizacji jest uruchamiane ręcznie przez użytkownika klikając odpowiedni przycisk.
 */
public class AktualizacjaActivity extends AbstractMenuActivity {
	
	/**
	 * Non-null while an update runs. The button listener offers the confirm dialog only when it is
	 * null, and the task resets it when it ends or is cancelled, so the button cannot start a
	 * second update alongside a running one.
	 */
	private volatile AktualizacjaTask task = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setMainView(LayoutInflater.from(this).inflate(R.layout.activity_aktualizacja, null));
		TopBar bar = (TopBar)findViewById(R.id.top_bar);
		bar.setTitle(getString(R.string.aktualizacja_mod_name));
		
		findViewById(R.id.update_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(task == null) {
					ActionDialog.createConfirmDialog(AktualizacjaActivity.this, new UpdateButton()).show();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed when the database holds no menu items under the root id, so the
		// user stays on this screen. Otherwise, or when the query fails, default handling applies.
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				DatabaseHelper manager = new DatabaseHelper(this);
				List<MenuItem> item = manager.getDao(MenuItem.class)
						.queryForFieldValues(MenuItem.findByParent(Integer.parseInt(getString(R.string.root_id))));
				manager.close();
				if (item.isEmpty()) {
					Log.d("Aktualizacja", "Brak menu");
					return true;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return super.onKeyDown(keyCode, event);
	}

	private class UpdateButton implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Positive action of the confirmation dialog. An AsyncTask instance can execute only
			// once, so every update gets a new task built with freshly collected parameters.
			task = new AktualizacjaTask();
			task.execute(getStatisticParam());
		}
	}
	
	
	/**
	 * Collects everything sent to the web service: the photo checkbox as "1"/"0", the app version,
	 * Build fields, the default locale, ANDROID_ID and screen data.
	 */
	private Map<String, String> getStatisticParam() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("DEV", "0");
		params.put("NO_FOTO", ((CheckBox)findViewById(R.id.update_foto)).isChecked() ? "1" : "0");
		params.put("VERSION", AppPaths.getAppVersion());

		params.put("BORARD", android.os.Build.BOARD);
		params.put("BRAND", android.os.Build.BRAND);
		params.put("CPU_ABI", android.os.Build.CPU_ABI);
		params.put("CPU_ABI2", android.os.Build.CPU_ABI2);
		params.put("DEVICE", android.os.Build.DEVICE);
		params.put("DISPLAY", android.os.Build.DISPLAY);
		params.put("FINGERPRINT", android.os.Build.FINGERPRINT);
		params.put("HARDWARE", android.os.Build.HARDWARE);
		params.put("HOST", android.os.Build.HOST);
		params.put("PHONE_ID", android.os.Build.ID);
		params.put("MANUFACTURER", android.os.Build.MANUFACTURER);
		params.put("MODEL", android.os.Build.MODEL);
		params.put("PRODUCT", android.os.Build.PRODUCT);

		params.put("LANG", Locale.getDefault().getLanguage());
		params.put("LANG_DISP", Locale.getDefault().getDisplayLanguage());
		params.put("COUNTRY", Locale.getDefault().getCountry());
		params.put("COUNTRY_DISP", Locale.getDefault().getDisplayCountry());

		params.put("TYPE", android.os.Build.TYPE);

		params.put("VERSION_SDK", android.os.Build.VERSION.SDK);
		params.put("VERSION_RELEASE", android.os.Build.VERSION.RELEASE);
		
		
		final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
        params.put("ANDROID_ID", deviceId);

        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        DecimalFormat format = new DecimalFormat("0.0");
        params.put("RESOLUTION",  new StringBuilder().append(display.getWidth()).append("x").append(display.getHeight()).toString());
        params.put("DENSITY", String.valueOf(metrics.density));
        params.put("DPI", "MyKrk2");
        // Screen diagonal in inches: pixel width and height are divided by their dpi and combined
        // by Pythagoras. For example, 720x1280 at 320 dpi gives 2.25 and 4.0, and sqrt(21.06) =
        // 4.589 is formatted as 4.6, using the default locale's decimal separator.
        params.put("SCREEN_SIZE", format.format(
        	Math.sqrt(Math.pow(metrics.widthPixels/metrics.xdpi, 2.0) + Math.pow(metrics.heightPixels/metrics.ydpi, 2.0))));
		return params;
	}
	
	/**
	 * Posts to the UI thread, so doInBackground may call it. The two connection-error messages
	 * also open a dialog: after a broken download its positive button starts a new task, and after
	 * a missing connection it opens the Wi-Fi settings instead.
	 */
	private void runToast(final int msgId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AktualizacjaActivity.this, msgId, Toast.LENGTH_LONG).show();
				Log.d("Aktualizacja", "1. " + (msgId == R.string.aktualizacja_zerwane_poloczenie));
				Log.d("Aktualizacja", "2. " + (msgId == R.string.aktualizacja_brak_poloczenia));
				Log.d("Aktualizacja", "3. " + (msgId == R.string.aktualizacja_zerwane_poloczenie || msgId == R.string.aktualizacja_brak_poloczenia));
				if(msgId == R.string.aktualizacja_zerwane_poloczenie || msgId == R.string.aktualizacja_brak_poloczenia) {
					final ActionDialog dialog = ActionDialog.createUpdateDialog(AktualizacjaActivity.this, msgId);
					dialog.setPositiveListener(msgId == R.string.aktualizacja_zerwane_poloczenie ? new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							task = new AktualizacjaTask();
							task.execute(getStatisticParam());
							dialog.dismiss();
						}
					} : new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						}
					});
					dialog.show();
				}
			}
		});
		
	}

	
	/**
	 * Performs the whole update off the UI thread. Each progress report is a pair: the overall
	 * value, drawn as primary progress, and the current phase's percentage, drawn as secondary
	 * progress.
	 */
	private class AktualizacjaTask extends AsyncTask<Map<String, String>, Integer, Void> {
		
		/**
		 * Cleared by any failing phase; each later phase checks it before starting, and
		 * onPostExecute uses it to decide whether the activity closes.
		 */
		private boolean run = true;
		/**
		 * Base value of the current phase's band, set when a phase starts and reused by reports
		 * within the phase.
		 */
		private int actProgres = 0;
		private ProgressBar bar = null;

		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            bar = (ProgressBar) findViewById(R.id.ProgressBar);
        }
		
		@Override
        protected void onProgressUpdate(Integer... progress) {
            bar.setProgress(progress[0]);
            bar.setSecondaryProgress(progress[1]);
        }
		
		@Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            // Clearing the field re-enables the update button; the activity is closed only when no
            // phase cleared run.
            task = null;

            if(run)
            	finish();
        }
		
		@Override
		protected void onCancelled() {
			// With run cleared, the activity stays open, and the null field lets the button start
			// another update.
			run = false;
			task = null;
		}

		@Override
		protected Void doInBackground(Map<String, String>... param) {
			// With anything other than exactly one map, no work is done and run stays true, so
			// onPostExecute closes the activity.
			if(param.length == 1) {
				runToast(R.string.aktualizacja_laczenie);
				
				WebserviceResponse response = checkInternetConnection(param[0]);
				// A null reply means the service did not answer with HTTP 200.
				if(response == null) {
					run = false;
					runToast(R.string.aktualizacja_brak_poloczenia);
				} else {
					Log.d("AktualizacjaActivity", response.toString());
					
					updateProgres(1, 0, true);
										
					new DatabaseHelper(AktualizacjaActivity.this).close();
					// Clearing reports into the band starting at 1, downloading into the band at
					// 34, and unpacking into the band at 67; a phase that fails clears run and the
					// rest are skipped.
					clearActualData();
					if(run) {
						updateProgres(34, 0, true);
						downloadPack(response);
						if(run) {
							updateProgres(67, 0, true);
							unzipPack();
							if(run) {
								updateProgres(0, 100, true);
								DatabaseHelper manager = new DatabaseHelper(AktualizacjaActivity.this);
								try {
									// Lists the RSS menu items and logs their categories; a query
									// error is only logged and does not clear run.
									List<MenuItem> events = manager.getDao(MenuItem.class)
											.queryForEq("appType", AppModulTypeEnum.RSS.valueOfInt());
									for (MenuItem rss : events) {
										Log.d("AktualizacjaActivity", rss.getCategory());
									}
									manager.close();
								} catch (SQLException e) {
									Log.e("AktualizacjaActivity", "Blad MenuItem");
								}
							}
						}
					}
					
				}
			}
			
			return null;
		}
		
		/**
		 * Publishes base + phase% * 0.33, rounded, as the overall value and the phase percentage
		 * as the second value. For example, with a base of 34 and the phase at 50, 34 + 16.5
		 * rounds to 51.
		 */
		private void updateProgres(int init, int i, boolean newProgres) {
			int start = newProgres ? init : actProgres;
			if(newProgres)
				actProgres = start;
			
			publishProgress(Math.round(start + i*33/100f), i);
		}
		
		
		private void unzipPack() {
			try {
				runToast(R.string.aktualizacja_rozpakowywanie);
				ZipFile unziper = new ZipFile(AppPaths.getDataDirPath(AktualizacjaActivity.this) + "krakow.zip");
				
				int size = unziper.size();
				int i = 0;
				
				Enumeration<? extends ZipEntry> entrys = unziper.entries();
				while (entrys.hasMoreElements() && run) {
					ZipEntry e = entrys.nextElement();
					// Each entry's target is checked before anything is written; a rejected entry
					// raises IOException, which ends extraction and clears run.
					checkEntryPath(AppPaths.getDataDirPath(AktualizacjaActivity.this), e.getName());
					InputStream input = unziper.getInputStream(e);
					BufferedInputStream input2 = new BufferedInputStream(input);
					int len;
					byte data[] = new byte[BUFFER];
					BufferedOutputStream buffOut = null;
					if (!e.isDirectory()) {
						// Parent directories are created here because a file entry may come
						// without a separate directory entry.
						if (e.getName().lastIndexOf("/") != -1) {
							String dirStr = AppPaths.getDataDirPath(AktualizacjaActivity.this) + e.getName().substring(0, e.getName().lastIndexOf("/"));
							File dir = new File(dirStr);
							if (!dir.exists()) {
								dir.mkdirs();
							}
						}
						OutputStream output = new FileOutputStream(AppPaths.getDataDirPath(AktualizacjaActivity.this) + e.getName());
						buffOut = new BufferedOutputStream(output, BUFFER);
						while ((len = input2.read(data, 0, BUFFER)) != -1) {
							buffOut.write(data, 0, len);
						}
						buffOut.flush();
						buffOut.close();
					} else {
						File f = new File(AppPaths.getDataDirPath(AktualizacjaActivity.this) + e.getName());
						if(!f.exists())
							f.mkdir();
					}
					// Progress counts entries, not bytes. For example, 3 of 10 done gives 30, and
					// 67 + 9.9 is reported as 77.
					updateProgres(0, i*100/size, false);
					input2.close();
					i++;
				}
				unziper.close();
				// The downloaded archive is deleted even if extraction stopped early.
				File file = new File(AppPaths.getFilesDirPath(AktualizacjaActivity.this) + AppPaths.AppVersion.APP_VERSION.version + "/krakow.zip");
				file.delete();
				
				if(!run)
					return;
				
				updateProgres(0, 100, false);
			} catch (IOException e) {
				// a pack that did not unpack whole is no finished update
				run = false;
				Log.e("UnZiper", e.toString());
				e.printStackTrace();
			}
		}

		/**
		 * Resolves both paths canonically, so names with ".." or symlinks are judged by where they
		 * really land.
		 */
		private void checkEntryPath(String baseDir, String entryName) throws IOException {
			File base = new File(baseDir).getCanonicalFile();
			File target = new File(baseDir + entryName).getCanonicalFile();
			// Appending the separator keeps a sibling such as "data2" from passing as inside
			// "data".
			if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
				throw new IOException("Zip entry outside of data directory: " + entryName);
			}
		}

		private void downloadPack(WebserviceResponse response) {
			// The expected size comes from the service reply and is compared with the bytes
			// actually received.
			int size = Integer.valueOf(response.getLength());
			try {
				runToast(R.string.aktualizacja_pobieranie);
				
				URL url = new URL(response.getUrl());
				URLConnection conexion = url.openConnection();
				conexion.connect();
				InputStream input = new BufferedInputStream(url.openStream());
				File filePath = new File(AppPaths.getFilesDirPath(AktualizacjaActivity.this));
				if(!filePath.exists())
					filePath.mkdir();
				filePath = new File(AppPaths.getFilesDirPath(AktualizacjaActivity.this) + AppPaths.AppVersion.APP_VERSION.version);
				if(!filePath.exists())
					filePath.mkdir();
				
				File file = new File(AppPaths.getFilesDirPath(AktualizacjaActivity.this) + AppPaths.AppVersion.APP_VERSION.version + "/krakow.zip");
				OutputStream output = new FileOutputStream(file);

			    byte data[] = new byte[BUFFER];
			    long total = 0;
			    int count;
			    // Stops on end of stream or on a cleared run flag. The percentage is
			    // total*100/size, so 512000 of 2048000 bytes reports 25.
			    while (this.run && (count = input.read(data)) != -1) {
			        total += count;
			        output.write(data, 0, count);
			        updateProgres(0, (int)(total*100/size), false);
			    }

			    // A short or long read counts as a broken connection; the retry dialog is shown
			    // and the partial file is deleted below.
			    if(size != total) {
			    	run = false;
			    	runToast(R.string.aktualizacja_zerwane_poloczenie);
			    }
			    
			    output.flush();
			    output.close();
			    input.close();
			    
			    if(!run)
			    	file.delete();
			    
			    updateProgres(0, 100, false);
			} catch (Exception e) {
				run = false;
				runToast(R.string.aktualizacja_zerwane_poloczenie);
				Log.e("DownloadFile::133", e.toString());
			    e.printStackTrace();
			}
				
		}
		
		/**
		 * Empties the files directory, counting the entries first so deletion can report a
		 * percentage.
		 */
		private void clearActualData() {
			File dir = new File(AppPaths.getFilesDirPath(AktualizacjaActivity.this));
			delRecursive(dir, countFile(dir));
		}
		
		private int delFile = 0;
		
		/**
		 * Counts every entry below dir recursively. For example, two files plus a subdirectory
		 * holding three files give 3 + 3 = 6.
		 */
		private int countFile(File dir) {
			int retVal = 0;
			if (dir.exists()) {
				if (dir.isDirectory()) {
					File files[] = dir.listFiles();
					if (files != null) {
						retVal = files.length;
						for (File tFile : files) {
							retVal += countFile(tFile);
						}
					}
				}
			}

			// Once run is cleared the count is 0, and delRecursive then deletes nothing.
			return ((!run) ? 0 : retVal);
		}
		
		/**
		 * Deletes children before their parent so each directory is empty when removed. Dividing
		 * by size+1 avoids division by zero on an empty tree; with 6 counted, the 5th deletion
		 * reports 5*100/7 = 71.
		 */
		private boolean delRecursive(File dir, int size) {
			if(run && dir.exists()) {
				if(dir.isDirectory()) {
		    		File children[] = dir.listFiles();
		    		if (children != null) {
		    			for(File f : children)
		    				delRecursive(f, size);
		    		}
		    	}
				if(run) {
					// the root data directory itself is kept
					if(!(dir.isDirectory() && dir.getPath().equals(AppPaths.getFilesDirPath(AktualizacjaActivity.this)))) {
						delFile++;
						dir.delete();
						updateProgres(0, delFile*100/(size+1), false);
					}
				}
			}
			return false;
		}

		/**
		 * Sends every parameter as a GET parameter with fixed browser-like headers and parses the
		 * body only on HTTP 200; any other code yields null.
		 */
		private WebserviceResponse checkInternetConnection(Map<String, String> params) {
			RestClient client = new RestClient("http://www.city.example/webservices/BundleInfoService.php/getBundleInfo2013");

			for (Map.Entry<String, String> entry : params.entrySet()) {
				client.addParam(entry.getKey(), entry.getValue());
			}

			client.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:11.0) Gecko/20100101 Firefox/11.0");
			client.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			client.addHeader("Accept-Encoding", "identity");
			client.addHeader("Accept-Language", "pl,en-us;q=0.7,en;q=0.3");
			client.addHeader("Host", "city.example");

			client.send(RestClient.METHOD_GET);

			if (client.getResponseCode() != 200) {
				return null;
			}

			return WebserviceResponse.parse(client.getResponseBody());
		}
		
		/**
		 * Read and write chunk size for both the download and the extraction.
		 */
		private static final int BUFFER = 1024;
	}

}
