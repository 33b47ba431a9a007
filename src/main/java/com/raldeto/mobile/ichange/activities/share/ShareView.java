/*
 * Base for views that render a trackable into a shareable layout. The constructor registers the
 * subclass instance, returned by self(), on the default EventBus. createView inflates the subclass
 * layout and loads the trackable image. It then either waits for a bus event of the response class
 * through onEvent or marks itself ready, and starts an ImageLoadWaiter thread. Once both flags are
 * set, or after the waiter's timeout, that thread calls bindViews. bindViews fills the shared
 * header, calls the subclass bind with the stored response, unregisters from the bus and passes
 * the view to the listener.
 */
package com.raldeto.mobile.ichange.activities.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.data.store.DateFormatHelper;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

public abstract class ShareView<Resp> implements Serializable {

    /**
     * Log tag, also used by ImageLoadWaiter for its timeout message.
     */
    static String TAG = ShareView.class.getName();

    /**
     * Receives the finished view; it is called from bindViews on the waiter's background thread.
     */
    public static interface ViewCreatedListener {
        public void onViewCreated(View view);
    }

    /**
     * ready and imageLoaded are the two conditions the waiter polls before binding.
     */
    boolean ready = false;
    boolean imageLoaded;
    boolean initialized = false;
    View view;
    Trackable trackable;
    EventBus eventBus;
    protected Activity activity;
    ViewCreatedListener viewCreatedListener;
    /**
     * The event accepted by onEvent and passed to bind; it stays null when responseClass is null.
     */
    Resp response;
    Class<Resp> responseClass;
    /**
     * self() is called here before any subclass field is initialized; the subclasses shown only
     * return this.
     */
    protected <T> ShareView(Activity activity, Trackable trackable, Class<Resp> responseClass) {
        this.activity = activity;
        this.trackable = trackable;
        eventBus = EventBus.getDefault();
        eventBus.register(this.self());
        this.responseClass = responseClass;
    }
    public abstract ShareView self();

    /**
     * Creates the views on call
     */
    public void createView() {

        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutResId = getLayoutResId();
        this.view = inflater.inflate(layoutResId, null);
        // The image flag is set before the waiter starts, so the waiter does not wait on it
        // needlessly.
        loadImage();
        // With a response class, ready stays false until onEvent accepts a matching event;
        // onPrepare runs first.
        if (responseClass != null) {
            onPrepare();
        }
        else {
            setReady(true);
        }
        // Each createView call starts a new waiter thread.
        startWaitingForImage();
    }
    /**
     * Must be set before the waiter reaches bindViews, otherwise the view is built but no callback
     * is made.
     */
    public void setViewCreatedListener(ViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
    }

    /**
     * Called when the response of type <Resp> is received on creating a View
     * @param resp  The response is assigned from the Event bus that needs to be handled
     *              for any extra actions that need to be performed on the view after response is received
     */
    public abstract void bind(Resp resp);
    /**
     * Resp erases to Object, so this handler takes events of every posted type, and the class
     * check filters them.
     */
    public void onEvent(Resp resp) {
        // Accepts an event whose class is responseClass or a supertype of it; with a null
        // responseClass, nothing is accepted.
        if(responseClass != null && resp.getClass().isAssignableFrom(responseClass)) {
            this.response = resp;
            setReady(true);
        }
        else {
            Log.d(TAG, "Class name:" + resp.getClass().getCanonicalName());
        }
    }

    public abstract int getLayoutResId();
    public abstract String getPostTypeName();

    public abstract void onPrepare();

    /**
     * Runs on the waiter thread once both flags are set or the wait times out.
     */
    void bindViews(ViewCreatedListener listener) {
        ICImagePlaceholder imageView = (ICImagePlaceholder) view.findViewById(R.id.tr_imageView);
        TextView shareTitle = (TextView) view.findViewById(R.id.share_common_title);
        String share = activity.getString(R.string.share_common_title, getPostTypeName());
        shareTitle.setText(share);
        final ImageView userImage = (ImageView) view.findViewById(R.id.fig_1_user_avatar);
        User user;
        // Friend posts and challenge trackables show their author; any other trackable shows its
        // owning user.
        if((trackable instanceof FriendPostTrackable) || (trackable instanceof ChallengeTrackable))
            user = trackable.getAuthor();
        else
            user = trackable.getUser();
        // With no user, the avatar, name and time are left as inflated.
        if(user != null) {
            String userImagePath = user.getImageFilename();
            Gender gender = Gender.getGender(user.getGender());
            final String imagePath = userImagePath;
            if(userImagePath != null) {
                ImageLoader.getInstance().loadImageSync(imagePath, gender.getDrawableResourceId(), userImage, "original");
            } else {
                // With no image path, the gender drawable is set directly instead of being loaded.
                userImage.setImageDrawable(activity.getResources().getDrawable(gender.getDrawableResourceId()));
            }
            TextView userNameTextView = (TextView)view.findViewById(R.id.fig_1_userName_textView);
            userNameTextView.setText(user.getUserName());
            TextView timeTextView = (TextView) view.findViewById(R.id.fig_1_dateTime_textView);
            timeTextView.setText(DateFormatHelper.getInstance(null).formatTimeOfDay(trackable.getCreatedAt()));
        }


        TextView descriptionTextView = ((TextView)view.findViewById(R.id.share_common_description));
        // A layout without a description view is skipped, and a null or empty description hides
        // the view.
        if(getDescription() != null && !getDescription().isEmpty() && descriptionTextView != null){
            descriptionTextView.setText(getDescription());
        }
        else
            if(descriptionTextView != null)
             descriptionTextView.setVisibility(View.GONE);

       // The subclass bind runs before unregistering and before the callback, so the listener
       // receives a fully filled view.
       bind(response);
        // Unregistering stops this instance from receiving further events once it has been bound.
        eventBus.unregister(this.self());
        if(listener != null)
            listener.onViewCreated(view);
    }

    /**
     * Subclasses may override this; by default the description is the trackable's client content.
     */
    protected String getDescription() {
        return trackable.getClientContent();
    }

    /**
     * Loads image into ICImagePlaceholder
     */
    private void loadImage() {
        final ICImagePlaceholder icImagePlaceholder = (ICImagePlaceholder) view.findViewById(R.id.tr_imageView);
        final String imageUrl = trackable.getImageFilename();
        // Layouts without the placeholder count as loaded at once, so the waiter does not time out
        // for nothing; with it, the image is in once the synchronous load returns.
        if(icImagePlaceholder != null) { //Placeholder is not always used in every view
            icImagePlaceholder.showImageUrl(imageUrl, trackable.getDefaultResourceId());
            setImageLoaded(true);
        }
        else {
            setImageLoaded(true);             //If it isn't being used then just mark it loaded to not wait unnecessarily
        }
    }


    /**
     * Synchronized because this flag is written by the thread calling createView and read by the
     * waiter thread.
     */
    public synchronized boolean isImageLoaded() {
        return imageLoaded;
    }

    private synchronized void setImageLoaded(boolean imageLoaded) {
        this.imageLoaded = imageLoaded;
    }

    private void startWaitingForImage() {
        Thread t = new Thread(new ImageLoadWaiter(this));
        t.start();
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
