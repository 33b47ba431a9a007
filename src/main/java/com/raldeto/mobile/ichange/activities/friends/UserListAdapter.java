/*
 * Adapts a list of users for a list view, drawing each row with UserListItemView, which may reuse
 * a recycled row view. The same list object is given to ArrayAdapter and kept as users, so counts
 * and lookups read the list that ArrayAdapter's add calls change.
 */
package com.raldeto.mobile.ichange.activities.friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.models.User;

import java.util.List;

/**
 * Handles the list of users that we are looking up.
 */
public class UserListAdapter extends ArrayAdapter {
    private List<User> users;

    @Override
    public Object getItem(int pos) {
        return getUser(pos);
    }

    public UserListAdapter(Context c, int resId, List users) {
        super(c, resId, users);
        this.users = users;

    }

    @Override
    public int getCount() {
        return users.size();
    }

    public User getUser(int pos) {
        return users.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return super.getItemId(pos);
    }

    @Override
    public View getView(int pos, View itemView, ViewGroup parent) {
        User user = getUser(pos);
        // The context must be an AbstractAppActivity, because the row reaches the session and the
        // fragment manager through it.
        UserListItemView holder = new UserListItemView((AbstractAppActivity) getContext(), user, itemView, parent);
        holder.bind();

        itemView = holder.getRootView();

        return itemView;
    }
}
