/*
 * Lists the tournaments from the user profile and reports the tapped one to the attached delegate.
 * onCreate reads the list once, and onCreateView uses the inflated root itself as the ListView,
 * backed by a TournamentAdapter over that same list. The click handler indexes the same list by
 * the tapped position. Taps while no delegate is attached are still tracked in analytics but
 * otherwise ignored.
 */
package com.pelverix.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * This class is used to display the list of tournaments the user can choose from.
 */
public final class TournamentSelectionFragment extends BaseNextpeerFragment {
    private ListView tournamentList;
    /**
     * Read in onCreate and shared with the adapter and the click handler, so a row position maps
     * to the same item in both.
     */
    private List<TournamentItem> tournaments;

    private TournamentSelectionListener listener;

    @Override
    void onNextpeerFragmentWillDisplay() {
        Analytics.trackEvent("NPA_TOURNAMENT_SELECTION_DISPLAY");
    }

    @Override
    void onNextpeerFragmentBackPressed() {
        Analytics.trackEvent("NPA_TOURNAMENT_SELECTION_CANCELLED");
    }

    @Override
    ScreenType getDelegateKey() {
        return ScreenType.TournamentSelection;
    }

    @Override
    protected boolean usesSupportedDelegate() {
        return true;
    }

    @Override
    protected void onDelegateAttached(final SupportedDelegate fragmentDelegate) {
        listener = (TournamentSelectionListener)fragmentDelegate;
    }

    @Override
    protected void detachDelegate() {
        listener = null;
    }

    /**
     * Reads tournaments straight from getProfile(), so a profile must exist when the fragment is
     * created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tournaments come from the user profile
        tournaments = EntrypointClient.getInstance().getProfile().tournaments;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.np__fragment_tournament_selection, container, false);

        // The layout's root view must itself be a ListView, or this cast throws.
        tournamentList = (ListView)view;
        tournamentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                Analytics.trackEvent("NPA_TOURNAMENT_SELECTION_TAPPED_ITEM");

                if (listener != null) {
                    // position indexes tournaments directly because TournamentAdapter shows the
                    // list in order with no header rows.
                    final TournamentItem tournament = tournaments.get(position);
                    listener.onTournamentSelected(tournament);
                }
            }
        });

        final TournamentAdapter adapter =
                new TournamentAdapter(getActivity(), tournaments);
        tournamentList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.np__tournament_selection_title);
    }

    @Override
    public void onConfirmed(final ThemedDialogFragment dialog) {
        // Do nothing
    }

    interface TournamentSelectionListener extends SupportedDelegate {
        void onTournamentSelected(final TournamentItem tournament);
    }

    private static final class TournamentViewHolder {
        NextpeerUIImageView thumbnail;
        TextView titleText;
    }

    /**
     * Holds the list reference it is given, not a copy; getItemId returns the position itself.
     */
    private static final class TournamentAdapter extends BaseAdapter {
        final LayoutInflater inflater;
        final List<TournamentItem> tournaments;

        public TournamentAdapter(final Context context, final List<TournamentItem> tournaments) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.tournaments = tournaments;
        }

        @Override
        public int getCount() {
            return tournaments.size();
        }

        @Override
        public Object getItem(final int position) {
            return tournaments.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            TournamentViewHolder viewHolder;
            View view;

            // Same recycling as the results list: the holder is set on the tag at first inflation
            // and read back on reuse.
            if (convertView == null) {
                viewHolder = new TournamentViewHolder();

                view = inflater.inflate(R.layout.np__layout_listitem_tournament_selection,
                        parent,
                        false);
                viewHolder.thumbnail = (NextpeerUIImageView)view.findViewById(R.id.np__tournament_selection_tournament_thumbnail);
                viewHolder.titleText = (TextView)view.findViewById(R.id.np__tournament_selection_tournament_title);

                view.setTag(viewHolder);
            } else {
                viewHolder = (TournamentViewHolder)convertView.getTag();
                view = convertView;
            }

            final TournamentItem tournament = tournaments.get(position);

            // Set thumbnail
            viewHolder.thumbnail.setImageUrl(tournament.getImageUrl());

            // Set title
            viewHolder.titleText.setText(tournament.getName());

            return view;
        }
    }
}
