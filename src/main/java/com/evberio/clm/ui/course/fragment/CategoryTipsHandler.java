package com.evberio.clm.ui.course.fragment;

import com.evberio.clm.ui.view.LoadingLayout;

/**
 * Reloads the second-level categories when the fail or no-content tip is tapped.
 */
class CategoryTipsHandler implements LoadingLayout.OnTipsHandler {
    final RightCategoryFragment fragment;

    CategoryTipsHandler(RightCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipsClick() {
        fragment.loadCategory();
    }
}
