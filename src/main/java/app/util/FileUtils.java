/*
 * Resolves app file locations: a cache path string, temp files in the app's files directory, and a
 * device id kept as the name of a UUID-named file under the external cache directory.
 */
package app.util;

import android.core.compat.app.App;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {
	private static File filesDir = App.getInstance().getFilesDir();

	public static String cachePath(String path) {
		return App.cacheDirPath + "/cache/" + path;
	}

	public static File createTempCacheFile(MediaType mediaType) {
		File result;
		try {
			// Every enum name has at least three characters, as createTempFile requires for its
			// prefix; the null suffix becomes ".tmp".
			result = File.createTempFile(mediaType.toString(), null, filesDir);
			result.deleteOnExit();
		} catch (IOException ex) {
			result = null;
		}
		return result;
	}

	public static String getDeviceUuid() {
		String uuidDir = App.getInstance().getExternalCacheDir().getAbsolutePath() + "/uuid";
		File file = new File(uuidDir);
		if (!file.exists()) {
			file.mkdir();
		}

		boolean emptyDir = false;

		if (file.list() == null || file.list().length == 0) {
			emptyDir = true;
		}

		if (emptyDir) {
			file = new File(uuidDir + "/" + UUID.randomUUID().toString());

			try {
				// If creation fails, file still points at the new file rather than the directory;
				// its list() is then null and an empty string is returned.
				if (file.createNewFile()) {
                    file = new File(uuidDir);
                }
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (file.list() != null && file.list().length > 0) {
			String[] paths = file.listFiles()[0].getAbsolutePath().split("/");
			return paths[paths.length - 1];
        }
		else
			return "";
	}
	
	public enum MediaType {
		IMG,
		AUDIO,
		VIDEO,
		FILE
	}

}
