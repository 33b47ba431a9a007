/*
 * Shows the settings screen as a list whose entries are activity class names. SettingsAdapter
 * turns each name into a labelled row and attaches an ActivityOpener to it. That opener hands an
 * intent for the matching activity to the host's startActivityIfOnline. The host activity field
 * used throughout is inherited from BaseFragment.
 */
package com.raldeto.mobile.ichange.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.settings_fragment,
				container, false);

		// Entries are class names so getView can match each row to a known activity; the order of
		// the adds sets the row order, with account first.
		List<String> items = new ArrayList<>();

		items.add(AccountEditActivity.class.getName());
		items.add(UserProfileEditActivity.class.getName());

		((ListView) rootView.findViewById(R.id.setting_fragment_list_view))
				.setAdapter(new SettingsAdapter(activity, items));

		// The host activity's title changes whenever this view is created.
		activity.setTitle(R.string.stg_1_settings);

		return rootView;
	}

	public class SettingsAdapter extends ArrayAdapter<String>
	{
		private List<String> items = new ArrayList<>();
		private LayoutInflater inflater;

		public SettingsAdapter(Context context, List<String> items)
		{
			super(context, R.layout.setting_list_item, items);
			this.items = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh row is inflated on each call. A name that matches neither activity gives a
			// row with no label and no click handler.
			View rowView = inflater.inflate(R.layout.setting_list_item, null);

			TextView nameText = (TextView) rowView
					.findViewById(R.id.setting_list_item_name);

			if (items.get(position).equals(AccountEditActivity.class.getName()))
			{
				// Only the account row hides its top and bottom dividers; the profile row keeps
				// them.
				rowView.findViewById(R.id.setting_list_item_top_divider)
						.setVisibility(View.INVISIBLE);
				rowView.findViewById(R.id.setting_list_item_bottom_divider)
						.setVisibility(View.INVISIBLE);

				nameText.setText(getString(R.string.stg_1_account_lnk));
				rowView.setOnClickListener(new ActivityOpener(AccountEditActivity.class));
			} else if (items.get(position).equals(UserProfileEditActivity.class.getName()))
			{
				nameText.setText(getString(R.string.stg_1_profile_lnk));
				rowView.setOnClickListener(new ActivityOpener(UserProfileEditActivity.class));
			}

			return rowView;
		}
	}

	public class ActivityOpener implements OnClickListener
	{
		private Class<? extends AbstractAppActivity> activityClass;

		public ActivityOpener(Class<? extends AbstractAppActivity> activityClass)
		{
			this.activityClass = activityClass;
		}

		@Override
		public void onClick(View v)
		{
			// The intent uses the application as its context and the row's activity class as its
			// target.
			Intent intent = new Intent(activity.getApp(), activityClass);

			// Whether the activity actually starts is left to the host's startActivityIfOnline.
			activity.startActivityIfOnline(intent);
		}
	}
}
