/*
 * Shows who likes a trackable and lets the viewer like it or share it to WeChat. onCreateView
 * hides the share button unless the viewer owns the trackable or is a friend of its owner, then
 * calls loadData. The summary arrives in onEventAsync, which stores it and posts updateLikeView to
 * the UI thread. Taps go to onClick, which opens the likers list, opens the share dialog or flips
 * the like. The chosen WeChat target comes back through onWeChatSelected.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.dialog.ShareDialog;
import com.raldeto.mobile.ichange.activities.like.LikersListActivity;
import com.raldeto.mobile.ichange.activities.trackables.TrackableFragment;
import com.raldeto.mobile.ichange.likes.LikeHolder;
import com.raldeto.mobile.ichange.likes.LikeItem;
import com.raldeto.mobile.ichange.models.Like;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.notifications.ShareTrackable;
import com.raldeto.mobile.ichange.services.responses.likes.LikesSummaryPayload;
import com.raldeto.mobile.ichange.services.sharing.WeChatApi;
import com.raldeto.mobile.ichange.ui.ICTextView;
import com.raldeto.mobile.ichange.ui.util.FontUtils;
import com.raldeto.mobile.ichange.wxapi.WXEntryActivity;

/**
 * Fragment that displays likes summary + manages like actions
 * 
 */
public class LikePreviewFragment extends TrackableFragment<Trackable> implements
		View.OnClickListener, ShareDialog.OnWeChatSelectedListener {

	private TextView likersText;
	private TextView likeButton;

	private String friendLikerName;
	/**
	 * Counts likers besides the viewer and the named friend, so it can be 0 even when likes exist.
	 */
	private int totalLikes;
	private boolean likedByMe;

	private ICTextView shareButton;
	private WeChatApi shareService;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View likePreviewFragment = inflater.inflate(R.layout.like_preview_fragment, container, false);

		User user = activity.getApp().getSession().getCurrentUser();
		boolean isFriend = user.isFriend(trackable.getUser());

		shareService = activity.getApp().getWeChatHelper();

		likersText = (TextView) likePreviewFragment.findViewById(R.id.lke_1_likers_textView);
		likeButton = (TextView) likePreviewFragment.findViewById(R.id.lke_1_like_imageButton);
		likedByMe = false;
		totalLikes = 0;


		shareButton = (ICTextView) likePreviewFragment.findViewById(R.id.like_shareButton);
		if (!user.getId().equals(trackable.getUserId()) && !isFriend) {
			shareButton.setVisibility(View.GONE);
		}
		else {
			shareButton.setOnClickListener(this);
		}

		loadData();

		return likePreviewFragment;
	}

	/**
	 * Runs off the UI thread, so it only sets fields and leaves view changes to the posted
	 * runnable. Example: a total of 5 that includes the viewer and a friend leaves totalLikes at
	 * 3.
	 */
	public void onEventAsync(LikesSummaryPayload payload) {

		likedByMe = payload.getLikes_by_me();
		friendLikerName = payload.getLikes_by_friend();
		totalLikes = payload.getLikes_total();

		if (likedByMe) {
			totalLikes--;
		}

		if (hasFriendLiker()) {
			totalLikes--;
		}

		getActivity().runOnUiThread(new LikePreviewRefreshRunnable(this));
	}

	final void updateLikeView() {

		// show the like button
		likeButton.setVisibility(View.VISIBLE);
		likeButton.setOnClickListener(this);

		// change the text
		if (!likedByMe && !hasFriendLiker() && totalLikes == 0) {
			likersText.setText(R.string.lke_1_be_the_first);
		}
		else {
			SpannableStringBuilder likersString = new SpannableStringBuilder();
			// The sentence lists the viewer, then the friend, then the count. Example: the viewer,
			// a friend and 3 others give "You", ", ", the friend's name, the "and" word, then the
			// plural phrase with 3. Tapping the text opens the likers list.
			if ( totalLikes > 0 ) {
				// you, friend and total others like this
				// region construct likers sentence
				if (likedByMe) {
					likersString.append(FontUtils.applyFontToResource(R.string.you, R.string.open_sans_bold, activity));
				}
				if ( hasFriendLiker()) {
					if (likersString.length() > 0) {
						// add a comma separator only if something precedes the friend
						likersString.append(", ");
					}
					likersString.append(FontUtils.applyFont(friendLikerName, R.string.open_sans_bold, activity));
				}
				if ( likedByMe || hasFriendLiker()) {
					// use ' and ' seperator between friends and likers count if needed
					likersString.append(" ").append(getString(R.string.and)).append(" ");
				}
				// region pluralize likers string
				if (totalLikes == 1) {
					likersString.append(FontUtils.applyFont(getString(R.string.lke_1_other_like_this,
															  totalLikes),
													R.string.open_sans_bold,
													activity));
				} else {
					likersString.append(FontUtils.applyFont(getString(R.string.lke_1_others_like_this,
															  totalLikes),
													R.string.open_sans_bold,
													activity));
				}
				// endregion
				// endregion

				likersText.setText(likersString);
				likersText.setOnClickListener(this);
			}

			// only user and friend like
			else {
				// Only the viewer, the friend or both like it. lke_1_like_this ends the sentence
				// unless the friend stands alone, which takes lke_1_likes_this. The text is
				// clickable only when a friend is named.
				int closeSentencePos = R.string.lke_1_like_this;
				if ( likedByMe ) {
					likersString.append(FontUtils.applyFontToResource(R.string.you, R.string.open_sans_bold, activity));
				}
				if ( hasFriendLiker() ) {
					if (likersString.length() > 0) {
						likersString.append(" ").append(getString(R.string.and)).append(" ");

					} else {
						closeSentencePos = R.string.lke_1_likes_this;
					}
					likersString.append(FontUtils.applyFont(friendLikerName,
													R.string.open_sans_bold,
													activity));
					likersText.setOnClickListener(this);
				}
				likersString.append(" ").append(getString(closeSentencePos));
				likersText.setText(likersString);
			}

		}

		// region Like button
		int likeColor = likedByMe ? R.color.red : R.color.gray_50_percent;
		likeButton.setTextColor(activity.getResources().getColor(likeColor));
		int likeIcon = likedByMe ? R.string.fig_1_like_on_icon : R.string.fig_1_like_icon;
		likeButton.setText(likeIcon);
		// endregion
	}

	private void toggleLike() {

		Like like = new Like();
		like.setTrackable(trackable);

		// likedByMe has already been toggled: a LikeItem when it is now set,
		// a LikeHolder otherwise
		Object likeAction = likedByMe ? new LikeItem(like) : new LikeHolder(like);

		getEventBus().post(likeAction);
	}

	private boolean hasFriendLiker() {
		return !TextUtils.isEmpty(friendLikerName);
	}

	// ---------------------- UI listeners ------------------------------------

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.lke_1_likers_textView:
				Intent likesListActivityIntent = new Intent(activity,
															LikersListActivity.class);
				likesListActivityIntent.putExtra("ichange.TRACKABLE_ID",
												 trackable.getId());
				startActivity(likesListActivityIntent);

				break;
			case R.id.like_shareButton:
				// The network is checked before WeChat support, so with neither available only the
				// no-network toast shows.
				if (activity.getApp().isNetworkAvailable()) {
					if (shareService.isAppSupported()) {

						// The image file name travels to the share dialog as the view's tag.
						view.setTag(trackable.getImageFilename());
						ShareDialog shareDialog = new ShareDialog(
								getActivity(), true, null, view);
						shareDialog.setListener(this);
						shareDialog.show();
					} else {
						activity.showLongToast(getActivity().getString(
									R.string.share_error_install_wechat));
					}
				} else {
					activity.showLongToast(getString(R.string.error_no_network));
				}
				break;
			case R.id.lke_1_like_imageButton:
				// Flipping likedByMe first lets toggleLike choose the action and updateLikeView
				// redraw. totalLikes never counts the viewer, so it stays as it is: 3 others
				// become "You and 3 others".
				likedByMe = !likedByMe;
				toggleLike();
				updateLikeView();
				break;
			default:
				break;
		}
	}

	@Override
	public void onWeChatSelected(View view, ShareDialog.ShareTarget target) {
		if (shareService.isAppSupported()) {
			ShareTrackable shareTrackable = new ShareTrackable(trackable);
			// Posted sticky so it stays on the bus for subscribers that register later.
			getEventBus().postSticky(shareTrackable);
			Intent wxEntryActivityIntent = new Intent(getActivity(),
					WXEntryActivity.class);
			wxEntryActivityIntent.putExtra("iChange", true);
			// shareType carries the chosen target as its toString text.
			wxEntryActivityIntent.putExtra("shareType",
					target.toString());
			getActivity().startActivity(wxEntryActivityIntent);
		}
	}

}
