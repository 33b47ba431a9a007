/*
 * Row template for food items: the title is the localized meal time, the color orange, and the
 * extra view lists the item's tags. Tags are loaded from the session into mTagList and each
 * becomes an inflated tag view; the herbalife tag is drawn as a font icon on a green rounded
 * background instead of its name.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.trackables.foodtrackable.FoodTrackableShowActivity;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.ui.ICTextView;
import com.raldeto.mobile.ichange.ui.util.DisplayUtils;

public class FoodTrackableFeedTemplate extends FeedItemTemplate<FoodTrackable> {

	public FoodTrackableFeedTemplate(FoodTrackable t, AbstractAppActivity activity, View convertView, ViewGroup parent) {
		super(t, activity, convertView, parent);
	}

	@Override
	protected Class getTrackableDetailActivityClass() {
		return FoodTrackableShowActivity.class;
	}

	@Override
	protected int getDefaultImageResource() {
		return R.drawable.food_feed_placeholder;
	}

	@Override
	public int getDefaultTrackerIcon() {
		return R.string.fig_1_food_icon;
	}

	@Override
	protected String getTitle() {
		return mTrackable.getMealTimeI18n();
	}

	@Override
	protected int getPrimaryColor() {
		return R.color.orange;
	}

	@Override
	protected void setupTrackableExtraView(ViewGroup v) {
		// Tags are reloaded on every bind into the inherited mTagList.
		mTagList = mActivity.getSession().loadTags(mTrackable);

		View foodTagList = v.findViewById(R.id.fig_1_extra_food_taglist_frameLayout);
		LinearLayout tagsLinearLayout1 = (LinearLayout) foodTagList.findViewById(R.id.fig_1_1_foodTagsList_linearLayout);
		// Both tag rows are emptied first so a reused row view does not keep tags from an earlier
		// item; only the first row is refilled.
		tagsLinearLayout1.removeAllViews();

		LinearLayout tagsLinearLayout2 = (LinearLayout) foodTagList.findViewById(R.id.fig_1_1_foodTagsList_linearLayout2);
		tagsLinearLayout2.removeAllViews();

		// At most two tags are shown, followed by an ellipsis
		for (int i = 0; i < mTagList.size(); i++) {
			// With three tags, tags 0 and 1 are added and "..." replaces the third; with two or
			// fewer no ellipsis appears.
			if (i >= 2) {
				addTextItem(tagsLinearLayout1, "...");
				break;
			}

			addTagItem(tagsLinearLayout1, mTagList.get(i));
		}

		if (foodTagList != null) {
			foodTagList.setVisibility(View.VISIBLE);
		}
	}

	private void addTextItem(ViewGroup container, String text) {
		View view = mInflater.inflate(R.layout.feed_item_extra_food_taglist_item_view, container, false);
		TextView textView = (TextView) view.findViewById(R.id.fig_1_1_foodTagsList_textView);
		textView.setText(text);
		container.addView(view);
	}

	private void addTagItem(ViewGroup container, Tag tag) {
		View view = mInflater.inflate(R.layout.feed_item_extra_food_taglist_item_view, container, false);
		final ICTextView textView = (ICTextView) view.findViewById(R.id.fig_1_1_foodTagsList_textView);
		// The herbalife tag shows an icon glyph at text size 85 sp with 12 dp side padding and -28
		// dp top padding; other tags show their name on a transparent rounded background.
		if (tag.getResourceId() == R.string.herbalife) {
			textView.applyFont(mActivity, mActivity.getString(R.string.herbalife_ttf));
			textView.setTextColor(mActivity.getResources().getColor(R.color.white));
			textView.setBackground(mActivity.getResources().getDrawable(R.drawable.rounded_green));
			textView.setText(mActivity.getResources().getString(R.string.ftr_1_herbalife_tag_icon));
			textView.setTextSize(85);
			final int horizontalPadding = DisplayUtils.dpToPx(mActivity, 12);
			textView.setPadding(horizontalPadding, DisplayUtils.dpToPx(mActivity, -28), horizontalPadding, 0);
		} else {
			textView.setText(tag.getName());
			textView.setBackgroundResource(R.drawable.rounded_transparent);
		}
		container.addView(view);
	}

	@Override
	protected int getTitleBackgroundResource() {
		return R.drawable.badge_food_trackable;
	}

}
