/*
 * Lazily created singleton around an integer-keyed Hashtable; shiftEntries moves the entries in a
 * key range down by one key and removes the highest key it copied from.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

/**
 * 引用缓存
 * 
 */
public final class ReferenceCache {
	private static ReferenceCache instance;
	private Hashtable cache; // 硬引用缓存
	private ReferenceQueue refQueue; // 垃圾Reference的队列

	private ReferenceCache() {
		cache = new Hashtable();
		refQueue = new ReferenceQueue();
	}

	public static ReferenceCache getInstance() {
		if (instance == null) {
			instance = new ReferenceCache();
		}
		return instance;
	}

	/**
	 * Example: start 2, step 2, with keys 3 and 4 present: key 2 takes 3's value, key 3 takes 4's
	 * value, and key 4 is removed.
	 */
	public final void shiftEntries(int start, int step) {
		int shift = -1;
		for (int i = start; i < start + step; i++) {
			if (cache.containsKey(i + 1)) {
				cache.put(i, cache.get(i + 1));
				shift = i + 1;
			}
		}
		if (shift != -1) {
			if (cache.containsKey(shift))
				cache.remove(shift);
		}
	}

}
