/*
 * Builds and fills views for activities: a styled text button made in code, text binding by view
 * id that tolerates a missing view, and the visibility of the game overlay.
 */
package lib.core.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.velratra.quiz.kids.math.R;

public final class ViewHelper {

	/**
	 * A full-width button: white text on the given background, with the dimension as its margin.
	 */
	public static TextView createButton(Context context, String text, int backgroundRes, int dimenRes) {
		TextView button = new TextView(context);
		// getDimension answers in pixels and the cast truncates, so 12.7 px becomes a 12 px
		// margin.
		int margin = (int) context.getResources().getDimension(dimenRes);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// There is no bottom margin, so stacked buttons are separated only by each button's top
		// margin.
		params.setMargins(margin, margin, margin, 0);
		button.setLayoutParams(params);
		button.setPadding(margin, margin, margin, margin);
		button.setGravity(Gravity.CENTER);
		// The size is in scale-independent pixels, the default unit of TextView.setTextSize.
		button.setTextSize(22);
		button.setTextColor(Color.WHITE);
		button.setBackgroundResource(backgroundRes);
		button.setClickable(true);
		button.setText(text);
		return button;
	}

	public static TextView findTextView(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	/**
	 * Returns the view, or null when the screen has no view with that id.
	 */
	public static TextView bindText(Activity activity, int id, String text) {
		TextView view = findTextView(activity, id);
		if (view != null) {
			view.setText(text);
		}
		return view;
	}

	public static Button bindButton(Activity activity, int id, String text) {
		// The cast throws when the view is a TextView but not a Button, while a null result passes
		// through unchanged.
		return (Button) bindText(activity, id, text);
	}

	/**
	 * Shows or hides the dark overlay that lies behind the game's status boxes.
	 */
	public static void setOverlayVisible(Activity activity, boolean visible) {
		View overlay = activity.findViewById(R.id.gameOverlay);
		if (overlay != null) {
			// GONE also frees the space the overlay takes in the layout.
			overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
