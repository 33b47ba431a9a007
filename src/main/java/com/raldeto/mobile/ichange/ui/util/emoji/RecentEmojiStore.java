/*
 * Process-wide list of recently used emojis, persisted in the "emojicon" shared preferences. The
 * single instance loads the stored list when it is first created. addRecent moves an emoji to the
 * front, and saveRecent writes the list back, so changes are not persisted until saveRecent is
 * called. Both add overrides route to helpers that call ArrayList directly, so they never recurse
 * into each other.
 */
package com.raldeto.mobile.ichange.ui.util.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class RecentEmojiStore extends ArrayList<Emojicon>{

    @Override
    public void add(int location, Emojicon object) {
        insertEmoji(location, object);
    }

    @Override
    public boolean add(Emojicon object) {
        return appendEmoji(object);
    }

    private Context appContext;
    /**
     * Stores the application context rather than the given one, then loads the saved emojis.
     */
    private RecentEmojiStore(Context context) {
        super();
        appContext = context.getApplicationContext();
        loadRecent();
    }

    private static RecentEmojiStore instance = null;
    private static final Object lock = new Object();
    /**
     * Only the first caller's context is used; later calls return the same list whatever context
     * they pass.
     */
    public static RecentEmojiStore getInstance(Context context) {
    	if (instance == null) {
    		synchronized (lock) {
		    	if (instance == null) { 
					instance = new RecentEmojiStore(context);
				} 
			}
    	}
        return instance;
    }

    public int getRecentPage() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Defaults to page 0 when nothing was saved.
            return preferences.getInt("recent_page", 0);
        }
        return 0;
    }

    public void setRecentPage(int currentPage) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putInt("recent_page", currentPage).commit();
        }
    }

    // Moves the emoji to the front, dropping an earlier occurrence.
    public void addRecent(Emojicon emoji) {
		// Example: with [A, B, C], addRecent(B) gives [B, A, C], and a new D gives [D, A, B, C];
		// the match depends on Emojicon equality.
		if (this.contains(emoji)) {
			super.remove(emoji);
		}
		insertEmoji(0, emoji);
    }
    

    public boolean appendEmoji(Emojicon object) {
        return super.add(object);
    }

    public void insertEmoji(int location, Emojicon object) {
        super.add(location, object);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    private SharedPreferences getPreferences() {
        return appContext.getSharedPreferences("emojicon", Context.MODE_PRIVATE);
    }

    private void loadRecent() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Tokens are split on "~". An empty string yields an empty list, and tokens whose
            // Emojicon construction throws NumberFormatException are skipped.
            String recents = preferences.getString("recent_emojis", "");
            StringTokenizer tokenizer = new StringTokenizer(recents, "~");
            while(tokenizer.hasMoreTokens()) {
                try {
                    appendEmoji(new Emojicon(tokenizer.nextToken()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    public void saveRecent() {
        StringBuilder sb = new StringBuilder();
        int size = this.size();
        for (int i = 0; i < size; i++) {
            sb.append(get(i).getEmoji());
            // The separator goes only between entries, so [A, B] is stored as A~B.
            if (i < size - 1) sb.append('~');
        }
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString("recent_emojis", sb.toString()).commit();
        }
    }

}
