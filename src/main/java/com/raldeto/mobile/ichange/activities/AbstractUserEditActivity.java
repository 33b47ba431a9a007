/*
 * Base for edit screens that replaces the main menu with a single done item; if the item has an
 * action view, taps on it go to the activity's onClick.
 */
package com.raldeto.mobile.ichange.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.raldeto.mobile.ichange.R;

public abstract class AbstractUserEditActivity<A> extends AbstractAppActivity<A>  {


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);

        MenuItem doneMenuItem = menu.findItem(R.id.action_done);
        if (doneMenuItem != null && doneMenuItem.getActionView() != null)
            doneMenuItem.getActionView().setOnClickListener(this);

        return true;
    }
}
