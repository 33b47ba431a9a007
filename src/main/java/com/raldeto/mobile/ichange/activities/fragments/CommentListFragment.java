/*
 * Shows a trackable's comments and keeps the list in step with events from the event bus. A page
 * event counts only when its cursor equals this trackable's id. The first page replaces what is
 * shown, and exactly 20 comments reveal the load-more link. loadedIds keeps any comment from being
 * added twice. A CommentEvent adds a new comment and posts a CounterEvent. Result, update and
 * error events drive the progress dialog and remove the row held in pendingView. Rows owned by the
 * current user open a delete dialog when clicked.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.TrackableFragment;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.CommentEvent;
import com.raldeto.mobile.ichange.events.CommentPageEvent;
import com.raldeto.mobile.ichange.events.CommentResultEvent;
import com.raldeto.mobile.ichange.events.CommentUpdateEvent;
import com.raldeto.mobile.ichange.events.CounterEvent;
import com.raldeto.mobile.ichange.events.ErrorResultEvent;
import com.raldeto.mobile.ichange.models.Comment;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.MentionClickHandler;
import com.raldeto.mobile.ichange.ui.CommentClickHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Fragment that displays a list of comments on a trackable
 * 
 * 
 */
public class CommentListFragment extends TrackableFragment<Trackable> {

	private LinearLayout commentList;
	private LinearLayout moreCommentsLayout;
	private TextView moreCommentsText;

	/**
	 * Ids of the comments already shown; addCommentView skips any id in here, and it is cleared
	 * whenever the list is rebuilt.
	 */
	private List<String> loadedIds;

	/**
	 * Starts at 1 in onCreateView; a page event rebuilds the whole list only while page is 1.
	 */
	int page;
	ProgressBar progressBar;
	boolean loading;
	/**
	 * The row that the next CommentUpdateEvent removes; it is reset to null afterwards.
	 */
	View pendingView;

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, final Bundle savedInstanceState) {

		final View fragmentView = inflater.inflate(R.layout.comment_list_fragment, container, false);

		commentList = (LinearLayout) fragmentView
				.findViewById(R.id.ftr_2_commentList_linearLayout);
		moreCommentsLayout = (LinearLayout) fragmentView
				.findViewById(R.id.ftr_2_moreComments_linearLayout);
		progressBar = (ProgressBar) fragmentView
				.findViewById(R.id.ftr_2_moreComments_progressBar);
		moreCommentsText = (TextView) fragmentView
				.findViewById(R.id.ftr_2_moreComments_textView);

		moreCommentsText.setOnClickListener(new CommentListLoadMoreListener(this));
		loadData();

		loadedIds = new ArrayList<String>();
		page = 1;
		loading = true;
		return fragmentView;
	}

	public void onEventMainThread(CommentPageEvent event) {
		if (TextUtils.equals(trackable.getId(), event.getCursor())) {
			List<Comment> comments = event.getComments();

			// With no comment list and a total of 0, all rows and ids are dropped; either way the
			// load-more link is hidden.
			if ( comments == null ) {
				if(event.getTotal() == 0) {
					loadedIds.clear();
					commentList.removeAllViews();
					commentList.invalidate();
				}
				moreCommentsLayout.setVisibility(View.GONE);
			}
			else {
				synchronized (this) {

					// Exactly 20 comments count as a full page with possibly more behind it: 20
					// shows the link, 19 hides it.
					if (comments.size() == 20) {
						moreCommentsLayout.setVisibility(View.VISIBLE);
					} else {
						moreCommentsLayout.setVisibility(View.GONE);
					}

					// Page 1 replaces the whole list, so the ids are cleared along with the rows.
					if (page == 1) {
						loadedIds.clear();
						commentList.removeAllViews();
					}
					for (Comment comment : comments) {
						// top is false here, so each row is inserted at index 0, and a page [a, b,
						// c] shows as c, b, a above the older rows.
						addCommentView(comment, false);
					}
					progressBar.setVisibility(View.INVISIBLE);
					loading = false;
				}
			}
		}
	}

	public void onEventMainThread(CommentEvent event) {
		// Comment was added
		addCommentView(event.getComment(), true);
		// Update counter in trackable screen
		getEventBus().post(new CounterEvent());
	}

	public void onEvent(CommentResultEvent event) {
		showProgressDialog(null);
	}

	public void onEvent(CommentUpdateEvent event) {
		// Comment was deleted
		if (pendingView != null) {
			// The row is found by the view object itself, so its index is correct even if rows
			// were added since it was stored.
			int index = commentList.indexOfChild(pendingView);
			commentList.removeViewAt(index);
			pendingView = null;
		}

		dismissProgressDialog();
	}

	public void onEvent(ErrorResultEvent event) {
		// Updating comment list did not complete
		dismissProgressDialog();

		getAppActivity().showLongToast(event.getError().getMessage());
	}

    private void addCommentView(Comment comment, boolean top) {

		// Add the comment only if it hasn't already been displayed
        if (!loadedIds.contains(comment.getId())){

			loadedIds.add(comment.getId());
			View convertView = getActivity().getLayoutInflater().inflate(R.layout.comment_list_item_view, null);
			convertView.setTag(comment.getId());

			TextView contentView = (TextView) convertView.findViewById(R.id.cmt_1_content_textView);
			// This text might contain web links and mentions
			contentView.setText(comment.getClientContent());
			Linkify.addLinks(contentView, Linkify.WEB_URLS);
			Linkify.addLinks(contentView, Pattern.compile(getString(R.string.mention_pattern)),
							 "content://com.raldeto.mobile.ichange.activities.friends.friendprofileactivity/",
							 new MentionClickHandler(activity.getSession()),
							 new CommentClickHandler(comment));

			final User user = comment.getUser();
			View.OnClickListener userClickListener = userClickListener(user.getId());

			TextView usernameView = (TextView) convertView.findViewById(R.id.cmt_1_username_textView);
			usernameView.setText(user.getUserName());
			usernameView.setOnClickListener(userClickListener(user.getId()));

			String createdDate = ((IChangeMobileApplication) getActivity().getApplicationContext())
					.getDateFormatHelper().format(comment.getCreatedAt());
			((TextView) convertView.findViewById(R.id.cmt_1_date_textView)).setText(createdDate);

			ImageView avatarView = (ImageView) convertView.findViewById(R.id.cmt_1_avatar_imageView);
			avatarView.setOnClickListener(userClickListener);

			String imageId = user.getImageFilename();
			if (imageId != null) {
				// The gender's drawable serves as the placeholder while the image loads, and as
				// the avatar itself when the user has no file name.
				ImageLoader.getInstance().loadImage(imageId, Gender.getGender(user.getGender()).getDrawableResourceId(),
													avatarView, "original");
			} else {
				avatarView.setImageResource(Gender.getGender(user.getGender()).getDrawableResourceId());
			}

			// users get an option to delete only their own comments
			if(TextUtils.equals(user.getId(), activity.getCurrentUserId())) {
				// Handle click to allow deletion of comment
				convertView.setOnClickListener(deleteClickListener(comment, convertView));
			}

			// When top is true the row goes after the existing rows; otherwise it is inserted at
			// index 0.
			if(top) {
				commentList.addView(convertView);
			}
			else {
				commentList.addView(convertView, 0);
			}
		}
	}

	// region Listeners
	private View.OnClickListener userClickListener(String userId) {
		return new CommentListProfileClickListener(this, userId);
	}

	private View.OnClickListener deleteClickListener(final Comment comment, final View item) {
		return new CommentListItemClickListener(this, comment, item);
	}

	final void showDeleteDialog(Comment comment, View v) {
		CommentDeleteDialog commentDeleteDialog = new CommentDeleteDialog(this, comment, v);
		commentDeleteDialog.show(getFragmentManager(), "comment_delete_dialog");
	}

	// endregion

}
