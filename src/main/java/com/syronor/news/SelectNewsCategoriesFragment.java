package com.syronor.news;

import android.support.v4.app.Fragment;

/**
 * News page of the older tab pagers. No pager in use reaches it; SelectNewsCategories shows the
 * news.
 */
public class SelectNewsCategoriesFragment extends Fragment {
}
