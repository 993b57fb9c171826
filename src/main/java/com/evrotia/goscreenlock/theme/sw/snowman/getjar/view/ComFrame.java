package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base frame that builds its children once and passes resume, pause and stop on to the
 * ActionListener callbacks.
 */
public abstract class ComFrame extends FrameLayout implements ActionListener, Pausable {

	/**
	 * createChildViews runs inside the super constructor chain here, before any subclass field
	 * initializers, so it must not depend on subclass fields.
	 */
	public ComFrame(Context context) {
		super(context);
		createChildViews();
	}

	protected abstract void createChildViews();

	/**
	 * Final, so subclasses hook onResume, onPause and onStop instead of overriding these.
	 */
	public final void resume() {
		onResume();
	}

	@Override
	public final void pause() {
		onPause();
	}

	public final void stop() {
		onStop();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}
}
