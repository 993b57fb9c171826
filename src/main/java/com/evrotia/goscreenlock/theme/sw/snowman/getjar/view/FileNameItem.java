/*
 * Wraps a File so that items sort by file name, comparing names with String.compareTo and reducing
 * the result to -1, 0 or 1.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import java.io.File;

public final class FileNameItem implements Comparable {
	private File file;

	public FileNameItem(File file) {
		this.file = file;
	}

	@Override
	public final int compareTo(Object obj) {
		// Any argument that is not a FileNameItem throws ClassCastException here.
		FileNameItem other = (FileNameItem) obj;
		return (this.file.getName().compareTo(other.getFile().getName()) > 0) ? 1
				: ((this.file.getName().compareTo(other.getFile().getName()) < 0) ? -1
						: 0);
	}

	public final File getFile() {
		return file;
	}

}
