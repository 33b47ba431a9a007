package com.raldeto.mobile.ichange.activities.feed.templates;

import de.greenrobot.dao.DaoException;
import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.dialog.ShareDialog;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.ToggleRequestEvent;
import com.raldeto.mobile.ichange.likes.CommentsRequestEvent;
import com.raldeto.mobile.ichange.likes.TextHolder;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.CheckinTrackable;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.Like;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.notifications.ShareTrackable;
import com.raldeto.mobile.ichange.services.sharing.WeChatApi;
import com.raldeto.mobile.ichange.ui.CommentClickHandler;
import com.raldeto.mobile.ichange.ui.ICTextView;
import com.raldeto.mobile.ichange.ui.MentionClickHandler;
import com.raldeto.mobile.ichange.wxapi.WXEntryActivity;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Feed item template
 */
public abstract class FeedItemTemplate<T extends Trackable> implements ShareDialog.OnWeChatSelectedListener {
    /**
     * Shared by every template; it is filled lazily by the first constructor call and is never
     * reset afterwards.
     */
    protected static ImageLoader cache;
    /**
     * The parent activity used to inflate the feed item views
     */
    protected AbstractAppActivity mActivity;
    /**
     * The layout inflater
     */
    protected LayoutInflater mInflater;

    /**
     * Never assigned in this class, so it stays null unless a subclass fills it; it is passed on
     * as is with the detail event.
     */
    protected List<Tag> mTagList;
    /**
     * The {@link Trackable} model to display
     */
    protected T mTrackable;
    /**
     * The view holder that stores the feed item's view
     */
    protected ViewHolder vh;
    /**
     * Next Activity
     */
    private String nextActivity;

    /**
     * Read by WeChatShareClickListener to decide whether the share dialog can be shown.
     */
    WeChatApi weChat;


    /**
     * Constructor.
     *
     * @param trackable The {@link Trackable} model to display
     * @param activity  The parent activity used to inflate the feed item views
     * @param view      The recycled feed item view, or null to inflate a new one
     * @param parent    The parent view group on which this view will be attached
     */
    public FeedItemTemplate(T trackable, AbstractAppActivity activity, View view, ViewGroup parent) {
        // The activity must be assigned first, because the inflater, the services and every
        // listener are reached through it.
        mActivity = activity;
        mInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        mTrackable = trackable;

        // The null check means only the first template fetches the loader instance; later
        // templates reuse the static one.
        if(cache == null){
            cache = ImageLoader.getInstance();
        }

        // A null view means inflate a new one; otherwise the view is recycled and its holder is
        // taken from its tag, so a recycled view must have been built by this constructor.
        if (view == null) {
            // if the view hasn't been inflated, create a new feed item
            view = mInflater.inflate(R.layout.feed_item_view, parent, false);

            // stash it in the view holder
            vh = new ViewHolder();
            vh.view = view;

            // setup basic views
            vh.username = (TextView) view.findViewById(R.id.fig_1_username_textView);
            vh.imageRelativeLayout = (RelativeLayout) view.findViewById(R.id.fig_1_image_relativeLayout);
            vh.title = (TextView) view.findViewById(R.id.fig_1_title_textView);
            vh.timeStamp = (TextView) view.findViewById(R.id.fig_1_timeStamp_textView);
            vh.description = (TextView) view.findViewById(R.id.fig_1_description_textView);
            vh.likeCount = (TextView) view.findViewById(R.id.fig_1_likeCount_textView);
            vh.likeButton = (ICTextView) view.findViewById(R.id.fig_1_like_imageButton);
            vh.commentCount = (TextView) view.findViewById(R.id.fig_1_commentCount_textView);
            vh.commentButton = (ICTextView) view.findViewById(R.id.fig_1_comment_imageButton);
            vh.imageView = (ImageView) view.findViewById(R.id.fig_1_imageView);
            vh.userAvatar = (ImageView) view.findViewById(R.id.fig_1_user_avatar);
            vh.extraFrame = (FrameLayout) view.findViewById(R.id.fig_1_extra_frameLayout);

            vh.shareButton = (ICTextView) view.findViewById(R.id.fig_1_like_shareButton);
            vh.trackerIcon = (ICTextView) view.findViewById(R.id.fig_1_2_tracker_icon);

            vh.likeViewLayout = (LinearLayout) view.findViewById(R.id.fig_1_like_view_layout);
            vh.shareViewLayout = (LinearLayout) view.findViewById(R.id.fig_1_share_view_layout);

            // The holder is stored on the view so that a later template can reuse the lookups when
            // the list hands the same view back.
            view.setTag(vh);
        } else {
            // reuse the current view holder
            vh = (ViewHolder) view.getTag();
        }

        // This is fetched on every construction, for both new and recycled views.
        weChat = mActivity.getApp().getWeChatHelper();
    }

    public String getNextActivity() {
        return nextActivity;
    }

    public void setNextActivity(String nextActivity) {
        this.nextActivity = nextActivity;
    }

    /**
     * Updated the feed item view to display the {@link Trackable} <T> associated with this feed item
     */
    public void update() {
        // make sure the trackable is up to date
        try {
            // A failed refresh is ignored, so the item is drawn from whatever state it already
            // holds.
            mTrackable.refresh();
        } catch (DaoException e) {
            // do nothing
        }

        // The user of the post and the current user may differ; the avatar and name show the
        // post's user, while the share rule compares the two.
        User user = getUser();
        User currentUser = mActivity.getApp().getSession().getCurrentUser();


        // Without an image file name the gender placeholder is shown directly; with one, the same
        // placeholder is given to the loader as its fallback.
        String downloadImage = user.getImageFilename();
        Gender gender = Gender.getGender(user.getGender());
        if (downloadImage != null) {
            cache.loadImage(downloadImage,gender.getDrawableResourceId(), vh.userAvatar, "original");
        } else {
            Drawable d = mActivity.getResources().getDrawable(gender.getDrawableResourceId());
            vh.userAvatar.setImageDrawable(d);
        }


        // username
        vh.username.setText(user.getUserName());

        // Half templates have no image, so the username is held to a fixed 120dp width. On a
        // display with density 2.0 that is 240 pixels.
        if (isHalfTemplate(mTrackable)) {
            float dp = 120;
            float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mActivity.getResources().getDisplayMetrics());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vh.username.getLayoutParams();
            // The layout params are changed in place and are not restored for full templates, so a
            // recycled view keeps the narrowed width.
            layoutParams.width = (int) fpixels;

            vh.username.setLayoutParams(layoutParams);
        }

        // image and title
        setupTrackableImageView();
        // This runs after setupTrackableImageView, which has already chosen between the image and
        // the tracker icon.
        setupTrackableTitle();

        // timestamp
        vh.timeStamp.setText(getTimeStamp());

        if (vh.description != null) {
            // if we have a designated view for this, decide whether or not to hide or show it
            vh.description.setVisibility(View.VISIBLE);
            // A null description is shown as empty, and the check below then hides the view.
            vh.description.setText(getDescription() != null ? getDescription() : "");
            if (vh.description.getText().toString().isEmpty()) {
                vh.description.setVisibility(View.GONE);
            }

            // Web links are added first; the mention pattern is then linked under the friend
            // profile content scheme.
            Linkify.addLinks(vh.description, Linkify.WEB_URLS);
            Pattern pattern = Pattern.compile(mActivity.getString(R.string.mention_pattern));

            MentionClickHandler clickHandler = new MentionClickHandler(mActivity.getSession());

            Linkify.addLinks(vh.description, pattern,
                    "content://com.raldeto.mobile.ichange.activities.friends.friendprofileactivity/",
                    clickHandler,
                    new CommentClickHandler(mTrackable));
            vh.description.setOnClickListener(getOnClickListenerForDescription());
        }

        // The share button is shown only on the current user's own posts or on friends' posts.
        if (showShareButton(currentUser)) {

            vh.shareButton.setVisibility(View.VISIBLE);

        } else {
            vh.shareButton.setVisibility(View.GONE);
        }

        // comment count
        vh.commentCount.setText(String.format("%d %s", getCommentCount(), mActivity.getResources().getString(R.string.feed_comments)));
        vh.commentButton.setOnClickListener(getCommentClickListener());

        // share and like

        vh.shareViewLayout.setOnClickListener(new ShareButtonClickListener(this));
        // Any click on the share row is forwarded to this button, so the button's listener holds
        // all of the share logic.
        vh.shareButton.setOnClickListener(getShareClickListener());
        // The image view is stored on the share button's tag, where a share handler can read it.
        vh.shareButton.setTag(vh.imageView);

        vh.likeViewLayout.setOnClickListener(new LikeButtonClickListener(this));
        vh.likeButton.setOnClickListener(getLikeClickListener());
        // The tag is cleared first so that a recycled view cannot keep the previous item's like.
        vh.likeButton.setTag(null); // in case we have a recycled view
        // If a cached liked id exists, only a Like with that id and trackable is built, and no
        // data source lookup is made.
        if (mTrackable.getCurrentUserLiked() != null) {
            // we have cached like info, use it
            Like like = new Like();
            like.setId(mTrackable.getCurrentUserLiked());
            like.setTrackable(mTrackable);
            vh.likeButton.setTag(like);
        } else {
            // query our data source for like information
            Like like = mActivity.getSession().findCurrentLike(mActivity.getApp().getSession().getCurrentUser().getId(), mTrackable);
            if (like != null) {
                vh.likeButton.setTag(like);
            }
        }
        // The text keeps the form "<count> <label>", and updateLikeCount parses it back to read
        // the count, for example "3 likes" gives 3.
        vh.likeCount.setText(String.format("%d %s", getLikeCount(), mActivity.getResources().getString(R.string.feed_likes)));
        updateLikeIcon(); // like icon

        // set click listeners for the profile and trackable details views
        vh.userAvatar.setOnClickListener(getOnClickListenerForProfile());
        vh.username.setOnClickListener(getOnClickListenerForProfile());
        vh.view.setOnClickListener(getOnClickListenerForView());

        // we attempt to recycle children rather than make them each time.
        int count = vh.extraFrame.getChildCount();
        for (int i = 0; i < count; i++) {
            vh.extraFrame.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        // run any additional view setup
        setupTrackableExtraView(vh.extraFrame);
    }

    protected boolean showShareButton(User currentUser) {
        // show the share button on the user's own posts and on posts of friends
        String trackableUserId = mTrackable.getUser().getId();
        // The friend check runs only when the post is not the current user's own.
        boolean trackableUserIsFriend = !currentUser.getId().equals(trackableUserId) && currentUser.isFriend(mTrackable.getUser());

        return (currentUser.getId().equals(trackableUserId) || trackableUserIsFriend);
    }

    /**
     * Sets up the trackable post title
     */
    protected void setupTrackableTitle() {
        vh.title.setVisibility(View.VISIBLE);
        // An uppercased title is shown, so getTitle must not return null.
        vh.title.setText(getTitle().toUpperCase());
        vh.title.setBackgroundResource(getTitleBackgroundResource());
    }

    protected void setupTrackableImageView() {
        String downloadImage = mTrackable.getImageFilename();
        // Without an image the icon font glyph is shown on the primary color; the icon is made
        // INVISIBLE otherwise so that it still takes its space.
        if (TextUtils.isEmpty(downloadImage)) {
            vh.imageView.setVisibility(View.GONE);
            vh.trackerIcon.setVisibility(View.VISIBLE);
            vh.trackerIcon.applyFont(mActivity, mActivity.getString(R.string.herbalife_ttf));
            vh.trackerIcon.setText(mActivity.getResources().getString(getDefaultTrackerIcon()));
            vh.trackerIcon.setBackgroundColor(mActivity.getResources().getColor(getPrimaryColor()));

        } else {
            vh.imageView.setVisibility(View.VISIBLE);
            vh.trackerIcon.setVisibility(View.INVISIBLE);
            cache.loadTopCroppedImage(downloadImage, getDefaultImageResource(), vh.imageView, "original");
        }
    }

    /**
     * Returns the inflated view stored in this template's {@link FeedItemTemplate.ViewHolder}.
     *
     * @return The inflated view stored in this template's view holder
     */
    public final View getView() {
        return vh.view;
    }

    /**
     * Gets the time stamp to display for this feed post
     *
     * @return
     */
    protected String getTimeStamp() {
        return mActivity.getApp().getDateFormatHelper().format(mTrackable.getCreatedAt());
    }

    /**
     * Gets the description to display for this feed trackable
     *
     * @return
     */
    protected String getDescription() {
        return mTrackable.getClientContent();
    }

    /**
     * Gets the {@link View.OnClickListener} for the profile avatar and username views (defaults to opening the users' profile)
     *
     * @return
     */
    protected View.OnClickListener getOnClickListenerForProfile() {
        // The return value of this call is ignored.
        getTrackableDetailActivityClass();
        return new ProfileClickListener(this);
    }

    /**
     * Gets the {@link View.OnClickListener} for the entire trackable view
     *
     * @return
     */
    protected View.OnClickListener getOnClickListenerForView() {
        Class detailClass = getTrackableDetailActivityClass();
        if (detailClass != null) {
            return new TrackableDetailClickListener(this, detailClass);
        }

        // A null return leaves the row with no click listener.
        return null;
    }


    protected View.OnClickListener getOnClickListenerForDescription() {
        Class detailClass = getTrackableDetailActivityClass();
        if (detailClass != null) {
            return new DescriptionClickListener(this, detailClass);
        }

        return null;
    }

    /**
     * Returns the appropriate {@link View.OnClickListener} for the like button.
     *
     * @return
     */
    private View.OnClickListener getLikeClickListener() {
        return new LikeClickListener(this);
    }

    /**
     * Updates the like count.
     *
     * @param like
     */
    void updateLikeCount(Like like) {
        String currentCountString = vh.likeCount.getText().toString().trim();
        // This reads the number before the first space, so the like count text must contain a
        // space, as the format in update always writes.
        currentCountString = currentCountString.substring(0, currentCountString.indexOf(" ")).trim();
        int currentLikeCount = Integer.parseInt(currentCountString);

        // A non-null like means a like was added, which adds one; null means it was removed, which
        // subtracts one but never goes below zero.
        boolean isLike = like != null;
        // The icon is drawn from the trackable's liked id, so that id must be set or cleared
        // before this call.
        updateLikeIcon(); // flip the like icon as needed

        // update the number
        int newCount;
        if (isLike) {
            newCount = currentLikeCount + 1;
        } else {
            if (currentLikeCount > 0) {
                newCount = currentLikeCount - 1;
            } else {
                newCount = currentLikeCount;
            }
        }
        vh.likeCount.setText(String.format("%d %s", newCount, mActivity.getResources().getString(R.string.feed_likes)));
    }

    /**
     * Updated the trackable's like icon
     */
    private void updateLikeIcon() {
        int colorId;
        int likeIconId;

        // A non-null liked id means the current user has liked the post, shown as a red "on" icon.
        if (mTrackable.getCurrentUserLiked() != null) {
            colorId = R.color.red;
            likeIconId = R.string.fig_1_like_on_icon;
        } else {
            colorId = R.color.gray_50_percent;
            likeIconId = R.string.fig_1_like_icon;
        }
        vh.likeButton.setTextColor(mActivity.getResources().getColor(colorId));
        vh.likeButton.setText(likeIconId);
    }

    /**
     * Returns the appropriate {@link View.OnClickListener} for the share button.
     *
     * @return
     */
    private View.OnClickListener getShareClickListener() {
        return new WeChatShareClickListener(this).withListener(this);
    }

    /**
     * Returns the {@link android.view.View.OnClickListener} for the comment button.
     *
     * @return
     */
    private View.OnClickListener getCommentClickListener() {
        Class detailClass = getTrackableDetailActivityClass();
        if (detailClass != null) {
            return new CommentClickListener(this, detailClass);
        }

        return null;
    }

    /**
     * Returns the number of comments.
     *
     * @return
     */
    private int getCommentCount() {
        Integer commentCount = mTrackable.getCommentCount();

        // A null count is shown as 0 without being written back to the trackable.
        if (commentCount == null) {
            // this is necessary for new items that don't (or can't) have a comment
            // path such as statuses
            commentCount = 0;
        }

        return commentCount;
    }

    /**
     * Returns the number of likes.
     *
     * @return
     */
    private int getLikeCount() {
        int likeCount = 0;
        // this is necessary for new items that don't (or can't) have a like
        // path such as statuses
        Integer likes = mTrackable.getLikeCount();
        // A null like count is stored back on the trackable as 0, so later reads see 0.
        if (likes == null) {
            mTrackable.setLikeCount(likeCount);
        } else {
            likeCount = mTrackable.getLikeCount();
        }
        return likeCount;
    }

    /**
     * Returns the default background image resource
     *
     * @return
     */
    protected abstract int getDefaultImageResource();

    /**
     * Returns the primary color resource used behind the tracker icon
     *
     * @return
     */
    protected abstract int getPrimaryColor();

    /**
     * Returns the default tracker icon string resource
     *
     * @return
     */
    public abstract int getDefaultTrackerIcon();

    /**
     * Launches the associated details activity.
     *
     * @param detailClass
     */
    void openDetailActivity(Class detailClass) {
        // update the event bus with the trackable details
        TrackableEvent evt = new TrackableEvent(mTrackable, mTagList);
        // The detail event is sent with the postSticky() call, while the requests that follow use post();
        // TrackableEvent is sent first.
        EventBus.getDefault().postSticky(evt);
        EventBus.getDefault().post(new CommentsRequestEvent(mTrackable.getId(), 1));

        EventBus.getDefault().post(new TextHolder(mTrackable.getId()));

        EventBus.getDefault().post(new ToggleRequestEvent(mTrackable.getId()));

        // launch the details view
        Intent detailsIntent = new Intent(mActivity, detailClass);
        // The parent extra is null unless setNextActivity was called.
        detailsIntent.putExtra("parent", nextActivity);
        mActivity.startActivity(detailsIntent);
    }

    /**
     * Challenges are never half templates. Check-ins, statuses and friend posts are half templates
     * when they have no image, and any other type only when it has neither a description nor an
     * image.
     */
    public static boolean isHalfTemplate(Trackable mTrackable) {
        boolean isHalfTemplate = false;
        boolean noDescription = TextUtils.isEmpty(mTrackable.getDescription());
        boolean noImage = TextUtils.isEmpty(mTrackable.getImageFilename());
        if (mTrackable instanceof ChallengeTrackable) {
            isHalfTemplate = false;
        } else if (mTrackable instanceof CheckinTrackable || mTrackable instanceof StatusTrackable || mTrackable instanceof FriendPostTrackable) {
            isHalfTemplate = noImage;
        } else if (noDescription && noImage) {
            isHalfTemplate = true;
        }
        return isHalfTemplate;
    }

    /**
     * Return the {@link Trackable} user model for this template
     *
     * @return
     */
    protected User getUser() {
        return mTrackable.getUser();
    }

    /**
     * Return the {@link Trackable}'s details activity class.
     *
     * @return
     */
    protected abstract Class getTrackableDetailActivityClass();

    /**
     * Returns the daily trackable title
     *
     * @return
     */
    protected abstract String getTitle();

    /**
     * Returns the background resource for the trackable title.
     *
     * @return
     */
    protected abstract int getTitleBackgroundResource();

    /**
     * Does any additional template type specific view initialization
     *
     * @param frameLayout The frame layout in which all extra trackable details are displayed
     */
    protected abstract void setupTrackableExtraView(ViewGroup frameLayout);

    @Override
    public void onWeChatSelected(View v, ShareDialog.ShareTarget target) {
        // If the app is not supported, nothing happens and no message is shown.
        if( weChat.isAppSupported() ) {
            ShareTrackable shareTrackable = new ShareTrackable(mTrackable);
            // The share payload goes out on the bus before the share activity starts.
            EventBus.getDefault().postSticky( shareTrackable );

            Intent launchIntent = new Intent( mActivity, WXEntryActivity.class );
            launchIntent.putExtra( "iChange", true );

            launchIntent.putExtra( "shareType", target.toString() );

            mActivity.startActivity( launchIntent );
        }
    }

    /**
     * Handles the view lookups for each item.
     */
    protected static class ViewHolder {
        /**
         * The top level view
         */
        public View view;

        public TextView username;
        public TextView title;
        public TextView timeStamp;
        public TextView description;
        public TextView likeCount;
        public ICTextView likeButton;
        public TextView commentCount;
        public ICTextView commentButton;
        public ICTextView shareButton;
        public ImageView imageView;
        public ImageView userAvatar;
        public FrameLayout extraFrame;
        public RelativeLayout imageRelativeLayout;
        public ICTextView trackerIcon;
        public LinearLayout likeViewLayout;
        public LinearLayout shareViewLayout;
    }
}
