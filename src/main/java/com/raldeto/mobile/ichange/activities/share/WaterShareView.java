/*
 * Share view for water entries. It passes PositionEvent.class, so after createView it stays not
 * ready until a PositionEvent arrives on the bus or the waiter times out. bind then fills the
 * glasses amount and today's total from the trackable, without reading the event itself.
 */
package com.raldeto.mobile.ichange.activities.share;

import android.app.Activity;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.events.PositionEvent;
import com.raldeto.mobile.ichange.models.Trackable;

public class WaterShareView extends ShareView<PositionEvent> {

    public WaterShareView(Activity activity, Trackable trackable) {
        super(activity, trackable, PositionEvent.class);
    }

    @Override
    public ShareView self() {
        return this;
    }


    @Override
    public void onPrepare() {
    }
    @Override
    public void bind(PositionEvent regEvent) {
        final TextView glassesMl = (TextView)view.findViewById(R.id.wtr_2_glasses_label);
        final TextView glasses = (TextView)view.findViewById(R.id.wtr_2_glasses_today_label);
        // A null amount shows as 0, and a fractional amount is truncated by intValue, e.g. 250.7
        // becomes 250.
        int amount = trackable.getAmount() == null ? 0 : trackable.getAmount().intValue();
        glassesMl.setText(activity.getString(R.string.wtr_1_glasses_label, amount));
        glasses.setText(activity.getString(R.string.wtr_1_glasses_today, trackable.getTotalGlassesToday()));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.share_layout_trackable_water;
    }

    @Override
    public String getPostTypeName() {
        return activity.getString(R.string.share_post_type_water);
    }

}
