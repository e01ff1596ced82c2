package pt.vodafone.tvnetvoz.ui.components;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pt.vodafone.tvnetvoz.R;

/**
 * Custom View implementation that shows a vertical list of category filter options.
 */
public class CategoryFilter extends LinearLayout implements View.OnClickListener {
	private LinearLayout optionsContainer;
	private OnCategorySelectedListener listener;

	/**
	 * Constructor for this View.
	 *
	 * @param context 		Current Activity Context.
	 * @param attributeSet	Attributes defined in XML to be used as layout attributes.
	 */
	public CategoryFilter(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		// In the layout editor nothing is built and optionsContainer stays null.
		if (isInEditMode()) {
			return;
		}

		optionsContainer = new LinearLayout(context);
		this.addDefaultOptions(context);
		this.addView(optionsContainer);
	}

	@Override
	public void onClick(View optionView) {
		if (this.listener != null) {
			// Every child is a TextView, and its displayed label is what identifies the category
			// to the listener.
			TextView selectedOption = (TextView) optionView;
			String selectedText = selectedOption.getText().toString();
			listener.onCategorySelected(selectedText);
		}
	}
	
	/**
	 * Animates the Filter View.
	 * 
	 * @param view		View handed to the animation listener.
	 * @param animate	Whether the animation is used to display or hide the Filter.
	 */
	public final void animateVisibility(View view, boolean animate) {
		TranslateAnimation animation;
		if (animate) {
			// Slides by the view's own height: from fully above to its place when showing, and the
			// reverse when hiding.
			animation = new TranslateAnimation(0, 0, -getHeight(), 0);
		} else {
			animation = new TranslateAnimation(0, 0, 0, -getHeight());
		}

		animation.setDuration(200L);
		animation.setRepeatCount(0);
		animation.setAnimationListener(new FilterAnimationListener(this, animate, view));
		this.startAnimation(animation);
	}
	
	/**
	 * Adds Filter Options received from a List to the View.
	 * 
	 * @param context Current Activity Context.
	 * @param options List with the Categories the Filter will have as Filter options.
	 */
	public final void addOptions(Context context, List<String> options) {
		// A null context or list is ignored. Options are appended, never replaced, so calling this
		// twice duplicates them.
		if (context == null || options == null) {
			return;
		}

		for (String option : options) {
			TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.past_recording_filter, optionsContainer, false);
			textView.setText(option);
			textView.setOnClickListener(this);
			optionsContainer.addView(textView);
		}
	}
	
	/**
	 * Selects a certain Filter Option, given a String.
	 * 
	 * @param option The category of the Filter Option to be selected.
	 */
	public final void selectOption(String option) {
		// All selections are cleared first, so at most one option stays selected. If nothing
		// matches, none is selected. If labels are duplicated, the first one wins.
		for (int i = 0; i < optionsContainer.getChildCount(); i++) {
			optionsContainer.getChildAt(i).setSelected(false);
		}

		for (int i = 0; i < optionsContainer.getChildCount(); i++) {
			TextView textView = (TextView) optionsContainer.getChildAt(i);
			if (textView.getText().equals(option)) {
				textView.setSelected(true);
				return;
			}
		}
	}
	
	/**
	 * Replaces the Filter Options of the View with the default ones and those received in a List.
	 * 
	 * @param context Current Activity Context.
	 * @param options List with the Categories the Filter will have as Filter options.
	 */
	public final void setOptions(Context context, List<String> options) {
		// Clearing and re-adding re-reads the favorites preference, so "Favorites" appears or
		// disappears as the saved set changes.
		optionsContainer.removeAllViews();
		this.addDefaultOptions(context);
		this.addOptions(context, options);
	}
	
	/**
	 * Method used to set a Filter Listener.
	 * 
	 * @param listener OnCategorySelectedListener object that is triggered when selected a new Filter option.
	 */
	public final void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
		this.listener = listener;
	}


	private void addDefaultOptions(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		optionsContainer.setOrientation(LinearLayout.VERTICAL);
		optionsContainer.setLayoutParams(params);

		TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.past_recording_filter, optionsContainer, false);
		textView.setText(context.getString(R.string.global_all_label));
		textView.setOnClickListener(this);
		optionsContainer.addView(textView);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// An absent preference falls back to an empty set, which omits the Favorites option.
		Set<String> favoriteChannels = sp.getStringSet("channels_favorites", new HashSet<String>());

		if(!favoriteChannels.isEmpty()){
			textView = (TextView) LayoutInflater.from(context).inflate(R.layout.past_recording_filter, optionsContainer, false);
			textView.setText(context.getString(R.string.global_favorite_label));
			textView.setOnClickListener(this);
			optionsContainer.addView(textView);
		}
	}


	public interface OnCategorySelectedListener {
		/**
		 * Listener that is used to indicate the Category Filter whenever a Category is selected.
		 *
		 * @param category Category Filter selected.
		 */
		void onCategorySelected(String category);
	}
}
