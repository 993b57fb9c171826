package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import android.content.Context;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.view.FileNameItem;
import com.evrotia.goscreenlock.theme.sw.snowman.getjar.view.SnowmanPaths;

import java.io.File;
import java.util.Arrays;

/**
 * The backgrounds the lock screen picks from, as two comma lists read in step: bgIndexes holds
 * 0 to 4 for the built-in backgrounds and 5 for a custom image, whose path stands at the same
 * place in customBgPaths (empty for the built-in ones).
 */
public final class ThemeSetProvider {
	public static String bgIndexes = "";
	public static String customBgPaths = "";

	/**
	 * The built-in backgrounds, then each image in SnowmanPaths.customRandomDir by file name.
	 */
	public static void loadSettings(Context context) {
		StringBuilder indexes = new StringBuilder("0,1,2,3,4");
		// Four commas give five empty paths, one per built-in index, so both lists keep the same
		// count: with one image they read "0,1,2,3,4,5" and ",,,,,/dir/a.png".
		StringBuilder paths = new StringBuilder(",,,,");
		File[] files = new File(SnowmanPaths.customRandomDir).listFiles();
		// listFiles gives null when the folder is missing or unreadable; then only the five
		// built-in backgrounds are listed.
		if (files != null) {
			FileNameItem[] items = new FileNameItem[files.length];
			for (int i = 0; i < files.length; i++) {
				items[i] = new FileNameItem(files[i]);
			}
			// Sorted in FileNameItem order, so custom images keep the same places from one load to
			// the next.
			Arrays.sort(items);
			for (int i = 0; i < items.length; i++) {
				File file = items[i].getFile();
				// Folders and files without an image extension are skipped; the name is
				// lower-cased first, so "IMG.JPG" counts.
				if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(png|jpe?g|bmp|gif)")) {
					indexes.append(",5");
					paths.append(',').append(file.getAbsolutePath());
				}
			}
		}
		bgIndexes = indexes.toString();
		customBgPaths = paths.toString();
	}

	/**
	 * Both lists stay empty until loadSettings runs again.
	 */
	public static void release() {
		bgIndexes = "";
		customBgPaths = "";
	}
}
