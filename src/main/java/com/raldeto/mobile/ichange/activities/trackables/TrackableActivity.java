package com.raldeto.mobile.ichange.activities.trackables;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.fragments.TrackableImageEditFragment;
import com.raldeto.mobile.ichange.activities.friends.FriendProfileActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.data.store.DateFormatHelper;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.CounterEvent;
import com.raldeto.mobile.ichange.events.ToggleRequestEvent;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.likes.CommentsRequestEvent;
import com.raldeto.mobile.ichange.likes.LikePage;
import com.raldeto.mobile.ichange.likes.TextHolder;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.CommentClickHandler;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;
import com.raldeto.mobile.ichange.ui.MentionClickHandler;
import com.raldeto.mobile.ichange.ui.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Abstract class to add the basic UI elements of a Trackable. It should be used by all
 * activities that shows or edits a trackable.
 *
 * @param <T> the subclass of the {@link com.raldeto.mobile.ichange.models.Trackable} class
 *           associated with this activity.
 */
public abstract class TrackableActivity<T extends Trackable> extends
                                                            AbstractAppActivity<TrackableActivity> {

    public T trackable;
    public List<Tag> tags;

    protected View profileView;
    protected String parentName;

    protected TrackableImageEditFragment imageEditFragment;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            parentName = getIntent().getStringExtra("parent");
        }

        // A sticky TrackableEvent of the matching class supplies the trackable and tags. Otherwise
        // a fresh trackable is created and published.
        TrackableEvent trEvent = getEventBus().getStickyEvent(TrackableEvent.class);

        if (trEvent == null) {
            initTrackable();
        } else {
            Trackable tr = trEvent.getTrackable();

            // A sticky event left by a different trackable type is ignored, so this activity never
            // casts to the wrong class.
            if (getTrackableClass().isInstance(tr)) {
                trackable = (T) tr;
                tags = trEvent.getTags();
            } else {
                initTrackable();
            }
        }

        subscribeToEvents();
    }


    /**
     * Initializes a new instance of the trackable associated with this activity and
     * publishes a new {@link com.raldeto.mobile.ichange.events.TrackableEvent} with the new
     * trackable instance.
     */
    private void initTrackable() {
        // createTrackable may return null if reflection fails. The event is still published with
        // that null trackable.
        trackable = createTrackable();
        tags = new ArrayList<Tag>();
        TrackableEvent trEvent = new TrackableEvent(trackable, tags);
        getEventBus().postSticky(trEvent);
    }


    /**
     * Called after the decorView is added to the window and binds the user bar, if the
     * layout has a holder for it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final FrameLayout userBarHolder = (FrameLayout) findViewById(R.id.user_avatar);
        if (userBarHolder != null) {
            bindUserBar(userBarHolder);
        }
    }


    /**
     * @return a new instance of the Trackable associated with this activity. Override this
     * method to return a specific subclass of Trackable
     */
    protected T createTrackable() {
        T result;
        try {
            // Requires the trackable class to have an accessible no-argument constructor.
            result = getTrackableClass().newInstance();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error instantiating trackable instance", ex);
            result = null;
        }
        return result;
    }

    protected T getTrackable() {
        return trackable;
    }

    protected List<Tag> getTags() {
        return tags;
    }


    /**
     * Method for subclasses to return the {@link Class} associated with them
     */
    protected abstract Class<T> getTrackableClass();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the sticky events so the next trackable screen does not pick up this one's state;
        // a screen recreated for a configuration change picks them up again.
        if (!isChangingConfigurations()) {
            getEventBus().removeStickyEvent(TrackableEvent.class);
            getEventBus().removeStickyEvent(LikePage.class);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including Up, acts as back.
        super.onBackPressed();
        return true;
    }


    /**
     * Listener to the {@link com.raldeto.mobile.ichange.events.CounterEvent}.
     */
    public void onEventMainThread(final CounterEvent like) {
        final ScrollView scrollView = (ScrollView) findViewById(R.id.tr_scrollView);
        if (scrollView != null) {
            // A count of 0 means scroll to the bottom, using the height of the first child. Any
            // other count is used as the y offset in pixels.
            final int y = like.getCount() == 0 ? scrollView.getChildAt(0).getHeight() : like.getCount();
            // Posted so the scroll runs after the current layout pass.
            scrollView.post(new ScrollRunnable(this, scrollView, y));
        }
    }


    /**
     * Get the path of the image in the edit fragment and adds it to the trackable.
     */
    protected void addPendingImage() {
        if (imageEditFragment != null && imageEditFragment.getImagePath() != null) {
            trackable.addImage(imageEditFragment.getImagePath());
        }
    }


    /**
     * Common setup for the action menu when in trackable edit mode.
     */
    protected void setupEditMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_trackable, menu);

        // Delete is offered only for trackables that already have an id, meaning they are saved.
        if (trackable.getId() != null) {
            MenuItem item = menu.findItem(R.id.action_delete_trackable_changes);
            if (item != null) {
                item.setVisible(true);
                item.setEnabled(true);
                item.getActionView().setOnClickListener(this);
            }

        }

        MenuItem menuSave = menu.findItem(R.id.action_save_trackable_changes);
        if (menuSave != null && menuSave.getActionView() != null) {
            menuSave.getActionView().setOnClickListener(this);
        }
    }

    /**
     * Subclasses should override this method to return their respective edit
     * activity.
     * @return null by default.
     */
    protected Class getEditActivityClass() {
        return null;
    }


    /**
     * @return true if this trackable is from the current user
     */
    protected boolean isOwner() {
        // Throws if the trackable has no user id to compare against the logged-in user.
        String userId = getApp().getSession().getCurrentUser().getId();
        return userId.equals(trackable.getUserId());
    }


    /**
     * Common setup for the action menu when in view mode.
     */
    protected void setupShowMenu(Menu menu) {

        if (isOwner()) {
            getMenuInflater().inflate(R.menu.show_trackable, menu);

            MenuItem menuEdit = menu.findItem(R.id.action_edit_trackable);
            if (menuEdit != null) {
                menuEdit.getActionView().setOnClickListener(this);
            }
        }
    }


    /**
     * Applies the layout for the feed_item_user_profile_view. This method is called in
     * the {@link #onAttachedToWindow()} method.
     *
     * @param userHolder the ViewGroup from the layout
     */
    protected void bindUserBar(ViewGroup userHolder) {
        profileView = getLayoutInflater().inflate(R.layout.feed_item_user_profile_view, userHolder);
        userHolder.setOnClickListener(this);

        // We don't need the main figure bar on this bar, so we hide it.
        TableLayout figMainBar = (TableLayout) profileView.findViewById(R.id.profile_main_bar);
        figMainBar.setVisibility(View.GONE);
        ImageView avatarView = (ImageView) profileView.findViewById(R.id.fig_1_user_avatar);
        User user;

        // For friend posts and challenges, the bar shows the author instead of the owner.
        if (trackable instanceof FriendPostTrackable || trackable instanceof ChallengeTrackable) {
            user = trackable.getAuthor();
        } else {
            user = trackable.getUser();
        }

        avatarView.setOnClickListener(this);

        if (user != null) {
            final String filename = user.getImageFilename();
            Gender gender = Gender.getGender(user.getGender());
            if (filename != null) {
                ImageLoader.getInstance()
                        .loadImage(filename, gender.getDrawableResourceId(), avatarView,
                                "original");
            } else {
                avatarView.setImageDrawable(getResources().getDrawable(gender.getDrawableResourceId()));
            }

            TextView userName = (TextView) profileView.findViewById(R.id.fig_1_userName_textView);
            userName.setText(user.getUserName());

            TextView trackableDate = (TextView) profileView.findViewById(R.id.fig_1_dateTime_textView);
            DateFormatHelper dateFormatHelper = DateFormatHelper.getInstance(getApp());
            trackableDate.setText(dateFormatHelper.formatTimeOfDay(trackable.getCreatedAt()));
            trackableDate.setVisibility(View.VISIBLE);
        }

        // Pull the image placeholder up with a negative top margin.
        ICImagePlaceholder tr_image = (ICImagePlaceholder) findViewById(R.id.tr_imageView);
        if (tr_image != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tr_image.getLayoutParams();
            // -16dp is converted to pixels for the device density, for example -32px at 2x.
            layoutParams.setMargins(0, DisplayUtils.dpToPx(getBaseContext(), -16), 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_avatar:
            case R.id.fig_1_user_avatar:
                // Determine the userId to load. Friend posts and challenges use their author.
                Intent profileIn;
                // Your own trackable opens your profile in the main activity. Friend posts and
                // challenges always open the author's friend profile.
                if (getApp().getSession().getCurrentUser().getId().equals(trackable.getUserId())
                    && !(trackable instanceof FriendPostTrackable) &&
                    !(trackable instanceof ChallengeTrackable)) {
                    profileIn = new Intent((Context) getSubscriber(), MainActivity.class);
                    profileIn.putExtra("profileStart", true);
                } else {
                    profileIn = new Intent((Context) getSubscriber(), FriendProfileActivity.class);
                    if (trackable instanceof FriendPostTrackable ||
                        trackable instanceof ChallengeTrackable) {
                        profileIn.putExtra("userId", trackable.getAuthorId());
                    } else {
                        profileIn.putExtra("userId", trackable.getUserId());
                    }
                }
                startActivity(profileIn);
                break;

            case R.id.action_edit_trackable:
                // Remove the old sticky event before publishing the current trackable and tags for
                // the edit activity.
                getEventBus().removeStickyEvent(TrackableEvent.class);
                TrackableEvent trEvent = new TrackableEvent(trackable, tags);
                getEventBus().postSticky(trEvent);

                Intent editIn = new Intent(getApp(), getEditActivityClass());
                // The activity finishes only if the edit screen was actually started, which
                // requires being online.
                if (startActivityIfOnline(editIn)) {
                    finish();
                }
                break;
        }
    }


    /**
     * Return the default text description string from the trackable.
     */
    protected String getContentText() {
        // A null client content is returned as an empty string.
        return trackable.getClientContent() == null ? "" : trackable.getClientContent();
    }


    /**
     * Shows the delete dialog.
     */
    protected void showDeleteDialog() {
        DeleteTrackableClickListener deleteDialog = new DeleteTrackableClickListener(this);
        deleteDialog.show(getFragmentManager(), "delete_trackable");
    }


    /**
     * Added links to web and friend username.
     *
     * @param textView With text description
     */
    protected void linkifyText(TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        Pattern mention = Pattern.compile(this.getString(R.string.mention_pattern));
        Linkify.addLinks(textView, mention,
                "content://com.raldeto.mobile.ichange.activities.friends.friendprofileactivity/",
                new MentionClickHandler(this.getSession()), new CommentClickHandler(trackable));
    }


    /**
     * Posts the common events required by all trackables.
     */
    protected void postTrackableEvents() {

        // Uses the default bus instance directly. The trackable event is sticky, and the comments,
        // like and toggle requests are plain posts.
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        bus.postSticky(new TrackableEvent(trackable, tags));
        // Asks for the first page of comments.
        bus.post(new CommentsRequestEvent(trackable.getId(), 1));
        bus.post(new TextHolder(trackable.getId()));
        bus.post(new ToggleRequestEvent(trackable.getId()));
    }

}
