/*
 * Array adapter that shows each emoji as text in a recycled item view. Taps on an item go to the
 * listener set through setEmojiClickListener, together with the emoji at that position.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

class EmojiconAdapter extends ArrayAdapter<Emojicon> {
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only newly inflated rows get a holder; recycled rows reuse the tagged holder and skip
		// repeated view lookups.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.emojicon_item, null);
			ViewHolder holder = new ViewHolder();
			holder.emojiIcon = (TextView) convertView.findViewById(R.id.emojicon_icon);
			convertView.setTag(holder);
		}

		Emojicon emojicon = getItem(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.emojiIcon.setText(emojicon.getEmoji());
		
		// A new click listener is set on every bind, so a recycled view always reports its current
		// position.
		holder.emojiIcon.setOnClickListener(new ItemClickListener(this, position));
		
		return convertView;
	}

	/**
	 * Must be set before any tap, since ItemClickListener calls it directly.
	 */
	EmojiconGridFragment.OnEmojiconClickedListener emojiClickListener;
	
	public EmojiconAdapter(Context context, List<Emojicon> data) {
		super(context, R.layout.emojicon_item, data);
	}

	public EmojiconAdapter(Context context, Emojicon[] data) {
		super(context, R.layout.emojicon_item, data);
	}

	public void setEmojiClickListener(EmojiconGridFragment.OnEmojiconClickedListener listener){
		emojiClickListener = listener;
	}
	
	class ViewHolder {
		TextView emojiIcon;
	}
}
