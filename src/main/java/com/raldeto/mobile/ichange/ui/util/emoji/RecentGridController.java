/*
 * Grid page for recent emojis. The parent constructor builds a grid from the given data, then this
 * one swaps in an adapter backed by the shared RecentEmojiStore list. Selecting an emoji moves it
 * to the front of that store and refreshes the grid.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.content.Context;
import android.widget.GridView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.ui.util.EmojiPopupWindow;
import com.rockerhieu.emojicon.emoji.Emojicon;

public class RecentGridController extends EmojiGridController implements OnEmojiSelectedListener{


    EmojiconAdapter adapter;



    public RecentGridController(Context context, Emojicon[] data, OnEmojiSelectedListener listener, EmojiPopupWindow popupWindow) {
        super(context, data, listener, popupWindow);

        RecentEmojiStore emojis = RecentEmojiStore.getInstance(rootView.getContext());
        adapter = new EmojiconAdapter(rootView.getContext(), emojis);
        adapter.setEmojiClickListener(new RecentClickListener(this));
        GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
        gridView.setAdapter(adapter);

    }

    @Override
    public void onEmojiSelected(Context context, Emojicon emojicon) {
        RecentEmojiStore.getInstance(context).addRecent(emojicon);
        // The adapter holds the store list itself, so notifying it is enough to redraw the new
        // order.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }
}
