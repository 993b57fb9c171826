/*
 * List adapter that turns the owning NotificationPanel's items into rows, each showing an app
 * icon, a title and a one-line content text. Rows are FrameLayouts built in code on first use and
 * reused after that. The children are found again by string tag, so the tags set while building
 * must match the tags looked up while binding. All sizes go through ImageUtils scaling, and each
 * newly built row slides in from the right while fading in.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util.PendingTask;

final class NotificationAdapter extends BaseAdapter {
	final NotificationPanel owner;

	NotificationAdapter(NotificationPanel panel) {
		this.owner = panel;
	}

	public final int getCount() {
		return this.owner.items.size();
	}

	public final Object getItem(int position) {
		return owner.items.get(position);
	}

	/**
	 * Every item reports id 0, so ids cannot tell items apart.
	 */
	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View view,
			ViewGroup parent) {
		Context context = this.owner.getContext();
		FrameLayout layout = (FrameLayout) view;
		TextView contentText;
		TextView text ;
		// Only a newly built row gets children and the entrance animation; a recycled view keeps
		// its children and is just rebound below.
		if (layout== null) {
			layout= new FrameLayout(context);
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ImageUtils.scaleWidth(150)));
			AnimationSet animSet = new AnimationSet(false);
			Animation translateAnim = new TranslateAnimation(ImageUtils.scaleWidth(250), 0.0f, 0.0f, 0.0f);
			Animation alphaAnim = new AlphaAnimation(0.0f,1.0f);
			translateAnim.setInterpolator(new OvershootInterpolator());
			animSet.addAnimation(translateAnim);
			animSet.addAnimation(alphaAnim);
			animSet.setDuration(500);
			// Each row waits 250 ms per position before starting, so the row at position 3 starts
			// after 750 ms, staggering the rows down the list.
			animSet.setStartOffset(position*250);
			layout.startAnimation(animSet);
			
			ImageView iconImage = new ImageView(context);
			iconImage.setTag("icon");
			// The icon is a scaled 68 by 68 square, vertically centered, with a left margin of 75
			// scaled units.
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ImageUtils.scaleWidth(68), ImageUtils.scaleWidth(68), Gravity.LEFT | Gravity.CENTER_VERTICAL);
			iconParams.leftMargin = ImageUtils.scaleWidth(75);
			layout.addView(iconImage,iconParams);
			
			text = new TextView(context);
			text.setTag("title");
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageUtils.scaleWidth(30));
			FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Title and content share the 175 margin and vertical centering; the title's bottom
			// margin lifts it and the content's top margin lowers it by 28 scaled units each,
			// stacking them.
			titleParams.leftMargin = ImageUtils.scaleWidth(175);
			titleParams.bottomMargin = ImageUtils.scaleHeight(28);
			layout.addView(text, titleParams);
			
			contentText = new TextView(context);
			contentText.setTag("content");
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ImageUtils.scaleWidth(28));
			contentText.setLines(1);
			contentText.setEllipsize(TextUtils.TruncateAt.END);
			FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
			contentParams.leftMargin = ImageUtils.scaleWidth(175);
			contentParams.topMargin = ImageUtils.scaleHeight(28);
			layout.addView(contentText, contentParams);
		}
		// Items must be PendingTask objects, or this cast throws.
		PendingTask task = (PendingTask) this.owner.items.get(position);
		((ImageView) layout.findViewWithTag("icon")).setImageDrawable( owner.getAppIcon(task.packageName));
		text = (TextView) layout.findViewWithTag("title");
		// Colors are set on every bind, so recycled rows get them too.
		text.setTextColor(Color.WHITE);
		text.setText(task.title);
		contentText = (TextView) layout.findViewWithTag("content");
		contentText.setTextColor(Color.WHITE);
		contentText.setText(task.content);
		return layout;
	}
}
