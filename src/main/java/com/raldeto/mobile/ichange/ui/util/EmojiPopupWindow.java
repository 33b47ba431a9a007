package com.raldeto.mobile.ichange.ui.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.ui.util.emoji.EmojiGridController;
import com.raldeto.mobile.ichange.ui.util.emoji.RecentEmojiStore;
import com.raldeto.mobile.ichange.ui.util.emoji.RecentGridController;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.Nature;
import com.rockerhieu.emojicon.emoji.Objects;
import com.rockerhieu.emojicon.emoji.People;
import com.rockerhieu.emojicon.emoji.Places;
import com.rockerhieu.emojicon.emoji.Symbols;

/**
 * Popup window holding the emoji grids: a page of recent emoji and one page per category, picked
 * with the tabs under the grid, and a backspace button. It is shown at the bottom of the root
 * view's window, where the soft keyboard is, and takes the keyboard's height once initialize has
 * seen the keyboard. Emoji clicks go to the OnEmojiconClickedListener, backspace to the
 * ButtonListener, and the keyboard coming and going to the PopupStateListener.
 */
public class EmojiPopupWindow extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener,
		View.OnClickListener {

	/**
	 * Receives backspace taps; with no listener set, a tap on backspace does nothing.
	 */
	public interface ButtonListener {
		void onBackspace(View v);
	}

	/**
	 * Called only when the keyboard's visibility changes, as onGlobalLayout measures it.
	 */
	public interface PopupStateListener {
		void onKeyboardShown(int keyboardHeight);

		void onKeyboardHidden();
	}

	/**
	 * Tabs in page order; page 0 is the recent page.
	 */
	private static final int[] TAB_IDS = { R.id.emoji_popup_window_tab_recent,
			R.id.emoji_popup_window_tab_people, R.id.emoji_popup_window_tab_nature,
			R.id.emoji_popup_window_tab_objects, R.id.emoji_popup_window_tab_places,
			R.id.emoji_popup_window_tab_symbols };

	private final View rootView;
	private final Context context;
	private final View[] pages;

	private EmojiconGridFragment.OnEmojiconClickedListener onEmojiconClickedListener;
	private ButtonListener buttonListener;
	private PopupStateListener popupStateListener;

	/**
	 * Starts false, so the first layout that finds the keyboard up reports it as shown.
	 */
	private boolean keyboardVisible = false;

	public EmojiPopupWindow(View rootView, Context context) {
		super(context);
		this.rootView = rootView;
		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.emoji_popup_window, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Until the keyboard has been measured the window is 250dp high.
		setHeight(DisplayUtils.dpToPx(context, 250));

		// Emoji picked on the category pages are moved to the front of the recent page.
		RecentGridController recents = new RecentGridController(context, null, null, this);
		Emojicon[][] categories = { People.DATA, Nature.DATA, Objects.DATA, Places.DATA, Symbols.DATA };
		// One more page than there are categories, so that page i belongs to tab TAB_IDS[i].
		pages = new View[categories.length + 1];
		pages[0] = recents.rootView;
		for (int i = 0; i < categories.length; i++) {
			// Each category page gets the recent controller, so its clicks can reach the recent
			// page.
			pages[i + 1] = new EmojiGridController(context, categories[i], recents, this).rootView;
		}

		FrameLayout pageHolder = (FrameLayout) view.findViewById(R.id.emoji_popup_window_pages);
		for (View page : pages) {
			pageHolder.addView(page);
		}
		for (int tabId : TAB_IDS) {
			view.findViewById(tabId).setOnClickListener(this);
		}
		view.findViewById(R.id.emoji_popup_window_backspace).setOnClickListener(this);

		// The page last shown is shown again; with no recent emoji yet the first category is.
		RecentEmojiStore recentEmojis = RecentEmojiStore.getInstance(context);
		// showPage leaves exactly one page visible, or none if the stored index is out of range.
		showPage(recentEmojis.isEmpty() ? 1 : recentEmojis.getRecentPage());
	}

	/**
	 * Starts watching the root view's window for the soft keyboard.
	 */
	public void initialize() {
		// Until this is called, the window stays 250dp high and the PopupStateListener is never
		// called.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * The keyboard counts as shown when it covers more than 100dp at the bottom of the screen; the
	 * listener is told only when that changes.
	 */
	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		rootView.getWindowVisibleDisplayFrame(visible);
		// The keyboard is the strip under the visible frame: a root 1920 px high with a visible
		// bottom of 1100 gives 820 px.
		int keyboardHeight = rootView.getRootView().getHeight() - visible.bottom;

		// Any gap of 100dp or less, a system bar for example, counts as no keyboard.
		if (keyboardHeight > DisplayUtils.dpToPx(context, 100)) {
			// The height is set on every layout while the keyboard is up, so a keyboard that
			// changes size resizes the window. After the keyboard hides, the last height stays.
			setHeight(keyboardHeight);
			if (!keyboardVisible) {
				keyboardVisible = true;
				if (popupStateListener != null) {
					popupStateListener.onKeyboardShown(keyboardHeight);
				}
			}
		} else if (keyboardVisible) {
			keyboardVisible = false;
			if (popupStateListener != null) {
				popupStateListener.onKeyboardHidden();
			}
		}
	}

	public void show() {
		showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Also writes the recent emoji to the preferences.
	 */
	@Override
	public void dismiss() {
		// The recent emoji are written on every dismiss, before the window goes.
		RecentEmojiStore.getInstance(context).saveRecent();
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.emoji_popup_window_backspace) {
			if (buttonListener != null) {
				buttonListener.onBackspace(v);
			}
			return;
		}
		// Tabs and pages share their order, so a tap on tab i shows page i. The choice is stored,
		// so the next window opens on the same page.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				showPage(i);
				RecentEmojiStore.getInstance(context).setRecentPage(i);
			}
		}
	}

	private void showPage(int page) {
		for (int i = 0; i < pages.length; i++) {
			// Every page other than the given one is GONE; an index outside 0 to pages.length - 1
			// hides them all.
			pages[i].setVisibility(i == page ? View.VISIBLE : View.GONE);
		}
	}

	public EmojiconGridFragment.OnEmojiconClickedListener getOnEmojiconClickedListener() {
		return onEmojiconClickedListener;
	}

	public void setOnEmojiconClickedListener(EmojiconGridFragment.OnEmojiconClickedListener listener) {
		this.onEmojiconClickedListener = listener;
	}

	public void setButtonListener(ButtonListener listener) {
		this.buttonListener = listener;
	}

	public void setPopupStateListener(PopupStateListener listener) {
		this.popupStateListener = listener;
	}
}
