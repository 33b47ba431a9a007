/*
 * RecyclerView adapter that shows each Tag as a toggle button. One special tag id gets its own
 * large font, padding and background selector. Other tags get the layout's default look back from
 * values the view holder saved when the button was created. Under FoodTrackableShowActivity the
 * buttons are read-only and only that special tag is checked. Under any other activity each
 * button's checked state follows the food trackable's tags, the button stores its Tag and it uses
 * the fragment's tag click listener.
 */
package com.raldeto.mobile.ichange.activities.fragments.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.fragments.TrackableTagFragment;
import com.raldeto.mobile.ichange.activities.trackables.foodtrackable.FoodTrackableShowActivity;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.ui.util.DisplayUtils;
import com.raldeto.mobile.ichange.ui.util.FontUtils;

import java.util.List;

/**
 * Adapter for tags
 *
 */
public class TrackableTagAdapter extends RecyclerView.Adapter<TrackableTagAdapter.TagViewHolder> {
    private List<Tag> tags;
    private TrackableTagFragment fragment;
    private Context context;

    public TrackableTagAdapter(List<Tag> tags, TrackableTagFragment fragment) {
        this.tags = tags;
        this.fragment = fragment;
        // The context is the fragment's activity, and the instanceof check in onBindViewHolder
        // depends on it.
        this.context = fragment.getAppActivity();
    }

    @Override
    public TrackableTagAdapter.TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.food_trackable_tag_grid_item, parent, false);
        ToggleButton button = (ToggleButton) view
            .findViewById(R.id.food_trackable_tag_grid_item_button);

        TagViewHolder viewHolder = new TagViewHolder(button);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TrackableTagAdapter.TagViewHolder holder, int position) {
        Tag tag = tags.get(position);
        ToggleButton button = holder.getButton();

        //set special font for HL
        if (TextUtils.equals(tag.getId(), "herbalife")) {
            //set the size, font
            button.setTextSize(85.0f);
            // The one-argument setTextSize above uses sp units; padding is 12 dp at each side and
            // -28 dp on top, converted to pixels for the display density.
            int rightPadding = DisplayUtils.dpToPx(context, 12);
            int topPadding = DisplayUtils.dpToPx(context, -28);
            button.setPadding(rightPadding, topPadding, rightPadding, 0);
            button.setTextOff(FontUtils.applyFont(context.getString(R.string.herbalife_tag),
                R.string.herbalife_ttf, context));
            button.setTextOn(FontUtils.applyFont(context.getString(R.string.herbalife_tag),
                R.string.herbalife_ttf, context));
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tag_hl_selector));
        } else {
            //restore the layout's size, padding and background
            button.setBackgroundDrawable(holder.defaultBackground);
            // PX units are used because the saved size came from getTextSize, which returns
            // pixels.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
            button.setPadding(holder.defaultPaddingLeft, holder.defaultPaddingTop,
                holder.defaultPaddingRight, holder.defaultPaddingBottom);
            //set the font
            button.setTextOff(FontUtils.applyFont(tag.getName(),
                R.string.open_sans_regular, context));
            button.setTextOn(FontUtils.applyFont(tag.getName(),
                R.string.open_sans_regular, context));
        }

        //config state
        if (!(context instanceof FoodTrackableShowActivity)) {
            // The checked state is set both ways because a recycled button may carry the previous
            // row's state; contains relies on Tag equality.
            if (fragment.getFoodTrackable().getTags().contains(tag)) {
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
            // The Tag is kept on the button so a click listener can read it back, as
            // TrackableTagToggleListener does with getTag.
            button.setTag(tag);
            button.setOnClickListener(fragment.onTagClickListener);
        } else {
            // In read-only mode only the special tag shows as checked, and disabled buttons ignore
            // clicks.
            button.setChecked(TextUtils.equals(tag.getId(), "herbalife"));
            button.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * The constructor records the button's text size, padding and background from the layout
     * before any binding changes them.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {
        private final float defaultTextSize;
        private final int defaultPaddingLeft;
        private final int defaultPaddingTop;
        private final int defaultPaddingRight;
        private final int defaultPaddingBottom;
        private final Drawable defaultBackground;

        public TagViewHolder(ToggleButton button) {
            super(button);
            defaultTextSize = button.getTextSize();
            defaultPaddingLeft = button.getPaddingLeft();
            defaultPaddingTop = button.getPaddingTop();
            defaultPaddingRight = button.getPaddingRight();
            defaultPaddingBottom = button.getPaddingBottom();
            defaultBackground = button.getBackground();
        }

        public ToggleButton getButton () {
            return (ToggleButton) itemView;
        }
    }
}
