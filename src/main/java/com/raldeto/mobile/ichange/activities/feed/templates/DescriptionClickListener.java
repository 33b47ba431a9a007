package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;

import com.raldeto.mobile.ichange.activities.main.MainActivity;

class DescriptionClickListener implements View.OnClickListener {
    final FeedItemTemplate template;
    final Class detailClass;

    public DescriptionClickListener(FeedItemTemplate feedItemTemplate, Class detailClass) {
        template = feedItemTemplate;
        this.detailClass = detailClass;
    }

    @Override
    public void onClick(View view) {
        if (template.mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) template.mActivity;
            boolean dropdownDismissed = mainActivity.dismissPopupIfShowing();
            if (dropdownDismissed) {
                // if the dropdown is visible, dismiss it and do nothing else
                return;
            }
        }

        // only open the details when the click did not land on a link
        if (template.vh.description.getSelectionStart() == -1 && template.vh.description.getSelectionEnd() == -1) {
            template.openDetailActivity(detailClass);
        }
    }
}
