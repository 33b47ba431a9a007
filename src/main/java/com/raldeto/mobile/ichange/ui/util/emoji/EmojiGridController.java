/*
 * Builds the view for one emoji page: inflates a grid layout, fills it from the given emoji array
 * or a default people set, and routes item clicks through a GridClickListener. That listener
 * passes them to the popup window's click listener and to an optional selection listener.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.ui.util.EmojiPopupWindow;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;

import java.util.Arrays;

public class EmojiGridController {
	

    /**
     * Inflated grid layout; it also supplies the context handed to selection listeners.
     */
    public View rootView;

    Emojicon[] emojis;

    OnEmojiSelectedListener listener;

    EmojiPopupWindow popupWindow;

    public EmojiGridController(Context context, Emojicon[] data, OnEmojiSelectedListener listener, EmojiPopupWindow popupWindow) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.popupWindow = popupWindow;
        rootView = inflater.inflate(R.layout.emojicon_grid, null);
        setListener(listener);
        GridView gridView = (GridView) rootView.findViewById(R.id.Emoji_GridView);
        // Null data falls back to the library's People set.
        if (data==null)
            emojis = People.DATA;
        else {
            // The array is copied into a new Emojicon array of the same length.
            Object[] o = (Object[]) data;
            emojis = Arrays.asList(o).toArray(new Emojicon[o.length]);
        }
        EmojiconAdapter adapter = new EmojiconAdapter(rootView.getContext(), emojis);
        adapter.setEmojiClickListener(new GridClickListener(this));
        gridView.setAdapter(adapter);
    }



    private void setListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }
}
