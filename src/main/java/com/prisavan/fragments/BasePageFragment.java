/*
 * Base for the main screen's pages: each inflates fragment_page and writes its own class name into
 * page_title, so subclasses need no code of their own.
 */
package com.prisavan.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tfking_meconomist.R;

/**
 * A page of the main screen: a scroll view (home_scrollview) with the page's name. The pages'
 * own content is not part of this program.
 */
public class BasePageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(getClass().getSimpleName());
        return view;
    }
}
