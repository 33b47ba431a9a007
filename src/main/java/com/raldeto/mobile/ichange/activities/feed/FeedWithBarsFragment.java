package com.raldeto.mobile.ichange.activities.feed;

import android.view.View;

import com.raldeto.mobile.ichange.activities.fragments.SummaryBarFragment;
import com.raldeto.mobile.ichange.activities.fragments.UserProfileBarFragment;

/**
 * Base fragment for rendering feed with header and summary visible
 */
public abstract class FeedWithBarsFragment extends BaseFeedFragment {
  protected View headerView;
  protected View summaryView;
  protected UserProfileBarFragment userProfileBar;
  protected SummaryBarFragment summaryBar;
}
