/*
 * Fills the title bar with one fixed, fully opaque color (alpha FF).
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar;

import android.graphics.drawable.ColorDrawable;

/**
 * 标题栏背景
 */
public class TitleBarBackground extends ColorDrawable {
	public TitleBarBackground() {
		super(0xFF2B5F8A);
	}
}
