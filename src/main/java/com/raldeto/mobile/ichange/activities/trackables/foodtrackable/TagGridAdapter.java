/*
 * Shows tags as disabled toggle buttons, so the grid displays tags without letting the user change
 * them. One fixed tag id is special: its button gets its own size, padding, font and background
 * and is shown checked. Every other tag uses the button's default look and the regular font and is
 * unchecked. Because holders are recycled, each holder records the button's default styling when
 * it is created, and binding restores that styling for ordinary tags.
 */
package com.raldeto.mobile.ichange.activities.trackables.foodtrackable;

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
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.ui.util.FontUtils;

import java.util.List;

public class TagGridAdapter extends RecyclerView.Adapter<TagGridAdapter.TagViewHolder> {

    private List<Tag> tags;
    private Context context;

    public class TagViewHolder extends RecyclerView.ViewHolder {

        private final float defaultTextSize;
        private final int[] defaultPadding;
        private final Drawable defaultBackground;

        /**
         * The defaults are read here, before any bind changes the button, so they hold the
         * layout's own text size, padding and background.
         */
        public TagViewHolder(ToggleButton itemView) {
            super(itemView);
            defaultTextSize = itemView.getTextSize();
            defaultPadding = new int[] {itemView.getPaddingLeft(), itemView.getPaddingTop(),
                    itemView.getPaddingRight(), itemView.getPaddingBottom()};
            defaultBackground = itemView.getBackground();
        }

        public ToggleButton getToggleButton() {
            return (ToggleButton) itemView;
        }
    }

    public TagGridAdapter(List<Tag> tags, Context context) {
        super();
        this.tags = tags;
        this.context = context;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.food_trackable_tag_grid_share_item, parent, false);
        // The button found here, not the inflated root, becomes the holder's itemView.
        ToggleButton button = (ToggleButton) itemView.findViewById(R.id.food_trackable_tag_grid_item_button);

        return new TagViewHolder(button);
    }

    @Override
    public void onBindViewHolder(TagViewHolder viewHolder, int position) {
        Tag tag = tags.get(position);
        ToggleButton button = viewHolder.getToggleButton();
        // The brand tag is drawn with its own font and background and is always checked
        if (TextUtils.equals(tag.getId(), "herbalife")) {
            // The size and padding are raw pixel values applied with COMPLEX_UNIT_PX, so they are
            // not scaled for screen density.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 125);
            button.setPadding(12, -43, 12, 0);
            button.setTextOff(FontUtils.applyFont(context.getString(R.string.herbalife_tag), R.string.herbalife_ttf, context));
            button.setTextOn(FontUtils.applyFont(context.getString(R.string.herbalife_tag), R.string.herbalife_ttf, context));
            button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_tag_hl_selector));
        } else {
            // Restoring all three defaults undoes the styling that an earlier bind of the special
            // tag may have left on this recycled holder.
            button.setBackgroundDrawable(viewHolder.defaultBackground);
            button.setPadding(viewHolder.defaultPadding[0], viewHolder.defaultPadding[1],
                    viewHolder.defaultPadding[2], viewHolder.defaultPadding[3]);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
            button.setTextOff(FontUtils.applyFont(tag.getName(), R.string.open_sans_regular, context));
            button.setTextOn(FontUtils.applyFont(tag.getName(), R.string.open_sans_regular, context));
        }
        // The special tag is shown checked and every other tag unchecked, whatever state the
        // recycled button had before.
        button.setChecked(TextUtils.equals(tag.getId(), "herbalife"));
        // Disabling the button keeps taps from toggling it.
        button.setEnabled(false);
    }

    @Override
    public int getItemCount() {
        // The count follows the list held by reference, so changes to that list show up here.
        return tags.size();
    }
}
