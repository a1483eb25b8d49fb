/*
 * Trims the "head" subdirectory of the app cache to its sixteen newest files, doing the work on a
 * fresh thread for each startTrimCache call.
 */
package unnamed;

import android.content.Context;

import com.brivovia.bsh.MyApplication;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class HeadCacheCleaner {
    public static synchronized void startTrimCache(){
        new Thread(new CacheCleanTask()).start();
    }

    static void trimHeadCache() {
        final Comparator<File> comparator = new FileAgeComparator();
        final Context context = MyApplication.getContext();
		final String DIR = context.getCacheDir().getAbsolutePath() + "/head/";
		Vector<File> files = new Vector<File>();
		String[] allFiles = new File(DIR).list();
		// A missing directory lists as null, which leaves nothing to do.
		if (allFiles != null && allFiles.length > 0) {
			for (String cache : allFiles) {
				File file = new File(DIR, cache);
				if (file.exists()) {
					files.add(file);
				}
			}
			final int MAX_HEAD_CACHE_NUM = 16;
			if (files.size() > MAX_HEAD_CACHE_NUM) {
				Collections.sort(files, comparator);
				// FileAgeComparator sorts newest first, so with 20 files the indices 16 to 19, the
				// four oldest, are deleted.
				for (int i = 0; i < files.size() - MAX_HEAD_CACHE_NUM; i++) {
					files.get(MAX_HEAD_CACHE_NUM + i).delete();
				}
			}
		}
    }
}
