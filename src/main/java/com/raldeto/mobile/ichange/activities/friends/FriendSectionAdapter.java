/*
 * Builds a sectioned friend list: setFriends puts friends under header rows keyed by the
 * upper-cased first character of each friend's getU_l() value, and collects values starting with a
 * digit, underscore or non-word character under a trailing "#" header. Header rows and friend rows
 * share one adapter item list. Headers are drawn directly, and friend rows are drawn through
 * FriendListItemView. Section labels and their header positions are kept for the list's
 * fast-scroll index. removeFriendById edits the stored friend list and rebuilds everything through
 * setFriends.
 */
package com.raldeto.mobile.ichange.activities.friends;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.ui.list.ExerciseListItem;
import com.raldeto.mobile.ichange.ui.list.ExerciseListItem2;
import com.raldeto.mobile.ichange.ui.list.ItemListAdapter;
import com.raldeto.mobile.ichange.ui.list.ListHeaderItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class displays the {@link com.raldeto.mobile.ichange.models.Friend} list for a User.
 */
public class FriendSectionAdapter extends ItemListAdapter<Friend> implements SectionIndexer {

    private List<Friend> friends;
    /**
     * Maps each section label to the adapter position of its header row; filled by setFriends and
     * emptied by clear.
     */
    private HashMap<String, Integer> sectionPositions = new HashMap<String, Integer>();
    /**
     * Section labels in display order for the fast-scroll index; null after clear until setFriends
     * runs again.
     */
    private Object[] sections;

    public FriendSectionAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int pos) {
        return super.getItemId(pos);
    }

    @Override
    public View getView(int pos, View itemView, ViewGroup parent) {

        // view type 0 is a section header
        if (getItemViewType(pos) == 0) {
            // A fresh header layout is inflated on each call, and the recycled itemView is not
            // reused for header rows.
            itemView = inflater.inflate(R.layout.view_list_item_header, null);
            ListHeaderItem item = (ListHeaderItem) getItem(pos);
            TextView header = (TextView) itemView.findViewById(R.id.list_item_header);
            header.setText(item.toString());

        } else {
            ExerciseListItem item = getItem(pos);
            // Friend rows hand the recycled itemView on for reuse; the context must be an
            // AbstractAppActivity or this cast fails.
            FriendListItemView holder = new FriendListItemView((Friend) item.getValue(), (AbstractAppActivity) getContext(), itemView, parent);
            holder.bind();
            itemView = holder.getRootView();
        }
        return itemView;
    }

    public void setFriends(List<Friend> friends) {
        if (friends!=null) {
            clear();
            this.friends = friends;

            List<String> s = new ArrayList<String>();
            List<Friend> f = new ArrayList<Friend>();
            for (Friend friend : friends) {
                // The key is the first character upper-cased, so every friend needs a non-empty
                // getU_l() value. Rows are appended in input order, so friends must arrive sorted
                // for each header to sit above all its friends.
                String section = friend.getFriend().getU_l().substring(0, 1).toUpperCase();

                // For example, "7abc" is deferred to the "#" group, while "bob" gives section "B".
                if (section.matches("[\\W0-9_]")) {
                    f.add(friend);
                } else {
                    if (!sectionPositions.containsKey(section)) {
                        // The count before the header is added is the header's own position; e.g.
                        // with two rows already added, a new section "C" maps to 2.
                        sectionPositions.put(section, getCount());
                        s.add(section);

                        super.add(new ListHeaderItem(section));
                    }

                    super.add(new ExerciseListItem2(friend));
                }
            }

            // The "#" group always comes after all letter sections, and only when at least one
            // friend was deferred.
            if (!f.isEmpty()) {
                sectionPositions.put("#", getCount());
                s.add("#");
                super.add(new ListHeaderItem("#"));
                for (Friend nf : f) {
                    super.add(new ExerciseListItem2(nf));
                }

            }

            sections = s.toArray();
            notifyDataSetChanged();
        }

    }

    /**
     * Adds rows with no headers or section data and does not replace the stored friends, so
     * removeFriendById still rebuilds from the last setFriends list; it does not call
     * notifyDataSetChanged itself.
     */
    public void showFlatList(List<Friend> friends) {
        clear();
        for (Friend f : friends) {
            super.add(new ExerciseListItem2(f));
        }
    }

    /**
     * Removes every friend with a matching id from the list last given to setFriends, which is
     * that same list object, then rebuilds headers and sections. setFriends must have run first.
     */
    public void removeFriendById(String friendId) {
        for (Iterator<Friend> iter = friends.iterator(); iter.hasNext();) {
            Friend f = iter.next();
            if (f.getFriendId().equals(friendId)) {
                iter.remove();
            }
        }
        setFriends(this.friends);
    }

    @Override
    public void clear() {
        super.clear();
        sectionPositions.clear();
        sections = null;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Indexes past the last section map to position 0; sections must be non-null here, so
        // setFriends must follow any clear.
        if (sections.length > section) {
            return sectionPositions.get(sections[section]);
        } else {
          return 0;
        }
    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position reports section 0.
        return 0;
    }
}
