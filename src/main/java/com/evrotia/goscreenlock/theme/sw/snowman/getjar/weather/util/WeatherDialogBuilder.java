/*
 * Collects dialog settings through chained setters and builds a TouchDismissDialog from them in
 * show(). show() inflates one of two layouts depending on scrollable and sizes the window to the
 * screen width minus padding on each side. It then picks the body by listType: a message, a
 * single-choice list, a multi-choice list, a custom view, or no body. The package-private fields
 * are shared with the adapters and click listeners that show() creates; these read items,
 * checkedItems and selectedIndex and call the stored listeners.
 */
package com.evrotia.goscreenlock.theme.sw.snowman.getjar.weather.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.sw.snowman.getjar.R;

public final class WeatherDialogBuilder {
	/**
	 * The position checked in the single-choice list; SingleChoiceClickListener overwrites it on
	 * each tap.
	 */
	int selectedIndex;
	CharSequence items[];
	DialogInterface.OnClickListener itemClickListener;
	DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener neutralListener;
	DialogInterface.OnClickListener negativeListener;
	DialogInterface.OnClickListener singleButtonListener;
	/**
	 * Parallel to items: checkedItems[i] holds the state of row i in the multi-choice list.
	 */
	boolean[] checkedItems;
	private Context context;
	private Resources resources;
	private String title;
	private String tips;
	private String message;
	/**
	 * Picks the body in show(): 1 is a message, 2 a single-choice list, 3 a multi-choice list, 4 a
	 * custom view, and any other value means no body. It starts at 0, and only setMessage changes
	 * it here.
	 */
	private int listType;
	private String positiveText;
	private String neutralText;
	private String negativeText;
	private String singleButtonText;
	private View contentView;
	/**
	 * Once items outnumber this value, the list height is fixed to this many row heights.
	 */
	private int maxVisibleItems;
	private int contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private boolean scrollable = false;

	public WeatherDialogBuilder(Context context) {
		this.context = context;
		resources = context.getResources();
	}

	public final WeatherDialogBuilder setCurrentCityTitle() {
		// getText returns a CharSequence, so the cast to String holds only when the resource text
		// has no styling.
		title = (String) context.getText(R.string.addcity_title_curcity_label);
		return this;
	}

	public final WeatherDialogBuilder setDefaultTitle() {
		title = (String) context.getText(R.string.weather_dialog_default_title);
		return this;
	}

	public final WeatherDialogBuilder setMessage(String s) {
		message = s;
		// Setting a message also switches the body to the message layout.
		listType = 1;
		return this;
	}

	public final WeatherDialogBuilder clearTitle() {
		title = null;
		return this;
	}

	public final WeatherDialogBuilder setTips(String s) {
		tips = s;
		return this;
	}

	public final WeatherDialogBuilder setPositiveButton(int i, DialogInterface.OnClickListener onClicklistener) {
		positiveText = (String) context.getText(i);
		positiveListener = onClicklistener;
		return this;
	}

	public final WeatherDialogBuilder setNegativeButton(DialogInterface.OnClickListener onClicklistener) {
		// The label comes from the platform's cancel string, so callers choose only the listener.
		negativeText = (String) context.getText(android.R.string.cancel);
		negativeListener = onClicklistener;
		return this;
	}

	public final void show() {
		TouchDismissDialog dialog = new TouchDismissDialog(context);
		LayoutInflater layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view;
		if (scrollable) {
			view = layoutinflater.inflate(R.layout.weather_go_weather_ex_dialog_scrollable, null);
		} else {
			view = layoutinflater.inflate(R.layout.weather_go_weather_ex_dialog, null);
		}
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to the
		// content.
		dialog.addContentView(view, new android.view.ViewGroup.LayoutParams(-1, -2));
		int width = resources.getDisplayMetrics().widthPixels;
		int padding = (int) resources.getDimension(R.dimen.dialog_padding);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// For example, a 1080-pixel-wide screen with 24-pixel padding gives a 1032-pixel-wide
		// window.
		layoutParams.width = width - padding * 2;
		dialog.getWindow().setAttributes(layoutParams);
		TextView titleText = (TextView) view.findViewById(R.id.dialog_title_text);
		LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.dialog_title_layout);
		if (title != null) {
			titleLayout.setVisibility(View.VISIBLE);
			titleText.setText(title);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
		LinearLayout container = (LinearLayout) view.findViewById(R.id.dialog_container);
		TextView messageText = (TextView) view.findViewById(R.id.dialog_message);
		ListView listview = (ListView) view.findViewById(R.id.dialog_list);
		View divider = view.findViewById(R.id.list_divider);
		switch (listType) {
		case 1:
			divider.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			messageText.setText(message);
			break;

		case 2:
			divider.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			// For example, with 8 items and maxVisibleItems of 5, the list is set to 5 row heights
			// and scrolls; with 5 or fewer items the layout's own height is kept.
			if (items.length > maxVisibleItems) {
				android.view.ViewGroup.LayoutParams listParams = listview.getLayoutParams();
				listParams.height = (int) context.getResources().getDimension(R.dimen.dialog_list_item_height) * maxVisibleItems;
				listview.setLayoutParams(listParams);
			}
			// The same adapter goes to the click listener so that the listener can call
			// notifyDataSetChanged after a tap.
			SingleChoiceAdapter adapter = new SingleChoiceAdapter(this, dialog);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new SingleChoiceClickListener(this, adapter, dialog));
			break;

		case 3:
			divider.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
			messageText.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			if (items.length > maxVisibleItems) {
				android.view.ViewGroup.LayoutParams listParams = listview.getLayoutParams();
				listParams.height = (int) context.getResources().getDimension(R.dimen.dialog_list_item_height) * maxVisibleItems;
				listview.setLayoutParams(listParams);
			}
			listview.setAdapter(new MultiChoiceAdapter(this, dialog));
			listview.setOnItemClickListener(new MultiChoiceClickListener(this, dialog));
			break;

		case 4:
			divider.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			// The container's existing children are cleared before the custom view is added at
			// contentWidth by contentHeight, both of which default to wrap_content.
			container.removeAllViews();
			container.addView(contentView, new android.view.ViewGroup.LayoutParams(contentWidth, contentHeight));
			dialog.setContentView(view);
			break;

		default:
			divider.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			break;
		}
		TextView tipsText = (TextView) view.findViewById(R.id.dialog_tips);
		if (tips != null) {
			tipsText.setVisibility(View.VISIBLE);
			tipsText.setText(tips);
		} else {
			tipsText.setVisibility(View.GONE);
		}
		Button singleButton = (Button) view.findViewById(R.id.dialog_single_button);
		Button positiveButton = (Button) view.findViewById(R.id.dialog_positive_button);
		Button neutralButton = (Button) view.findViewById(R.id.dialog_neutral_button);
		Button negativeButton = (Button) view.findViewById(R.id.dialog_negative_button);
		// When a single-button label is set, the positive, neutral and negative buttons are not
		// set up here, whatever labels were given.
		if (singleButtonText != null) {
			singleButton.setVisibility(View.VISIBLE);
			singleButton.setText(singleButtonText);
			singleButton.setOnClickListener(new SingleButtonClickListener(this, dialog));
		} else {
			// Each of the three buttons is made visible only when its label is set; otherwise it
			// keeps the visibility from the layout.
			if (positiveText != null) {
				positiveButton.setVisibility(View.VISIBLE);
				positiveButton.setText(positiveText);
				positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
			}
			if (neutralText != null) {
				neutralButton.setVisibility(View.VISIBLE);
				neutralButton.setText(neutralText);
				neutralButton.setOnClickListener(new NeutralClickListener(this, dialog));
			}
			if (negativeText != null) {
				negativeButton.setVisibility(View.VISIBLE);
				negativeButton.setText(negativeText);
				negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
			}
		}
		// Listeners are attached before show, so the first tap already reaches them.
		dialog.show();
	}
}
