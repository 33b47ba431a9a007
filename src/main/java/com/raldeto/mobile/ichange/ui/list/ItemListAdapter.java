package com.raldeto.mobile.ichange.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of header rows and value rows; view type 0 is a header, 1 a value row. add and
 * clear do not notify the list, callers call notifyDataSetChanged when done.
 *
 * @param <T> the type of the values held by the value rows
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    private Context context;
    private List<ExerciseListItem> items = new ArrayList<ExerciseListItem>();

    public ItemListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public void add(ExerciseListItem item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ExerciseListItem getItem(int position) {
        return items.get(position);
    }

    /**
     * The value of the row at position; null for a header row.
     */
    public T getItemAt(int position) {
        // Unchecked cast: a value row holding another type fails only where the result is used as
        // T.
        return (T) items.get(position).getValue();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are added or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay within 0 and getViewTypeCount() - 1, the range ListView requires for view
        // types.
        return items.get(position).isSection() ? 0 : 1;
    }
}
