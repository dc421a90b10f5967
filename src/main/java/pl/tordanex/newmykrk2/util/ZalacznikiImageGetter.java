/*
 * Supplies images for Html.fromHtml from attachment files in a fixed app data directory,
 * downloading each one first if enabled. getDrawable takes the attachment id out of the image
 * source and refuses ids that resolve outside that directory. When downloads are on it fetches any
 * missing file, then decodes whatever file is present. Downloads run on the calling thread, inside
 * the HTML parse.
 */
package pl.tordanex.newmykrk2.util;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ZalacznikiImageGetter implements Html.ImageGetter {
	private static final String attachmentDir = "/data/data/pl.tordanex.newmykrk2/zal";

	public static String getAttachmentDir() {
		return attachmentDir;
	}

	/**
	 * Off by default, so the no-argument constructor only reads files already on disk.
	 */
	private boolean downloadEnabled = false;

	public ZalacznikiImageGetter() {
	}

	public ZalacznikiImageGetter(boolean downloadEnabled) {
		this.downloadEnabled = downloadEnabled;
	}

	@Override
	public Drawable getDrawable(String source) {
		Log.d("ZalacznikiImageGetter", source);
		// Drops the first 11 and the last 2 characters of the source, so the source must be at
		// least 13 characters long or substring throws.
		String id = source.substring(11, source.length() - 2);
		// An id whose ".." segments lead out of the directory returns null before any file or
		// network access.
		if (!isInsideAttachmentDir(new File(attachmentDir, id))) {
			Log.d("ZalacznikiImageGetter", "Skipped attachment: " + id);
			return null;
		}
		if (downloadEnabled) {
			try {
				File dir = new File(attachmentDir);
				if (!dir.exists()) {
					// mkdir creates only the last directory level, so its parent must already
					// exist.
					dir.mkdir();
				}

				URL url = new URL("http://krakow.pl/zalacznik/" + id + "/3");
				Log.d("ZalacznikiImageGetter", "Url: " + url.getHost() + url.getPath());
				// The stream opens before the existence check, so a cached file still costs a
				// connection; it is closed either way.
				InputStream input = url.openStream();

				String attachmentFilePath = attachmentDir + "/" + id;
				File attachmentFile = new File(attachmentFilePath);
				if (!attachmentFile.exists()) {
					// The file is written only when absent, so an existing file is not refreshed
					// from the server.
					FileOutputStream attachmentOutputStream = new FileOutputStream(attachmentFilePath);
					// Copies in 2048-byte chunks until read returns -1 at the end of the stream.
					byte[] buffer = new byte[2048];
					int size = 0;

					try {
						while ((size = input.read(buffer)) != -1) {
							attachmentOutputStream.write(buffer, 0, size);
						}
					} catch (IOException e) {
						// a part-written file would pass for the attachment from now on
						attachmentFile.delete();
						throw e;
					} finally {
						input.close();
						attachmentOutputStream.close();
					}
				} else {
					input.close();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.d("ZalacznikiImageGetter", "File: " + new File(attachmentDir, id).getAbsolutePath());
		// When the file is missing or not a decodable image, createFromPath yields null, which
		// Html shows as an unknown image.
		Drawable d = Drawable.createFromPath((new File(attachmentDir, id)).getAbsolutePath());
		if (d != null) {
			// A Drawable's bounds start empty, so without this the image would draw at zero size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
		return d;
	}

	private static boolean isInsideAttachmentDir(File file) {
		try {
			String base = new File(attachmentDir).getCanonicalPath();
			// Appending the separator makes both the directory itself and sibling names such as
			// "zal2" fail the prefix test; canonical paths resolve ".." and symbolic links before
			// the comparison.
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
