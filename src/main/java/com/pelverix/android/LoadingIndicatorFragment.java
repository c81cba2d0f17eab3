package com.pelverix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * This is the basic class for fragments that needs to notify the user that an operation is in progress.
 */
public abstract class LoadingIndicatorFragment extends BaseNextpeerFragment {

  /**
   * Subclasses that keep this method show only the shared loading-indicator layout.
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Create the view
    View view = inflater.inflate(R.layout.np__fragment_loading_indicator, container, false);

    return view;
  }
}
