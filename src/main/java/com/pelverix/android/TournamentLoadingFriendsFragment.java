/*
 * Shows the waiting screen for a friends tournament until the match begins. onCreate checks the
 * bundle and finds the match in the user's profile. It then registers roomListener with
 * TournamentManager, signs in, and seeds the peer list with every match player except the current
 * user. Room callbacks mark players online or away through connectedIds, append new players
 * through peerIndex, restart the countdown and finally swap the progress bar for a play-now
 * button. Back press, dismissal and resource clearing each remove the listener and cancel the
 * sign-in. Tournament start and dialog confirmation are passed to the attached
 * LoadingFriendsListener.
 */
package com.pelverix.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class TournamentLoadingFriendsFragment extends BaseNextpeerFragment {

    /**
     * Callbacks for the attached delegate; onDelegateAttached casts the delegate to this type.
     */
    interface LoadingFriendsListener extends SupportedDelegate {
        void onTournamentStarted();

        void onPlayNowRequested();
    }

    /**
     * Running pre-tournament timer, or null when none runs; a new one replaces it whenever the
     * server announces a time limit.
     */
    private PreTournamentTimer countdown;

    /**
     * IDs of other players currently in the room. The adapter shows the online icon for members
     * and the away icon for everyone else, and the set's size chooses the loading title.
     */
    private HashSet<String> connectedIds;

    /**
     * Maps a player id to its row in peerAdapter and is used to avoid listing a player twice; this
     * class only adds rows and never removes them.
     */
    private Hashtable<String, Integer> peerIndex;

    private PeerAdapter peerAdapter;

    private TournamentManager session;

    private LoadingFriendsListener listener = null;

    private NextpeerUIImageView playerThumbnail;

    private TextView playerNameText;

    private TextView loadingTitleText;

    private TextView progressText;

    private ListView peerList;

    private Button playNowButton;

    private ProgressBar progressBar;

    private TournamentItem tournament;

    private TournamentMatchInfo match;

    /**
     * True while roomListener is registered and a sign-in has been requested; onStart reads it to
     * decide whether to sign in again.
     */
    private boolean listening = false;

    private final TournamentEvents roomListener = new TournamentEvents() {

        @Override
        public final void onEnterRoom(Collection<TournamentPlayer> tournamentPlayers) {
            Logger.logDebug("onEnterRoom with players " + tournamentPlayers);

            // Next free row index: with 3 rows already listed, the first new player gets 3 and the
            // next gets 4.
            Integer index = peerAdapter.getCount();

            // Set for any other player, even one already listed, because connectedIds may still
            // have changed.
            boolean dirty = false;
            String userId = EntrypointClient.getInstance().getProfile().player.id;

            // Mark the other players as connected and add the new ones to the list
            for (TournamentPlayer p : tournamentPlayers) {
                String playerId = p.getId();
                // Skips null ids and the current user, so the local player never appears in the
                // peer list.
                if (playerId != null && !TextUtils.equals(playerId, userId)) {
                    dirty = true;
                    connectedIds.add(playerId);

                    // Players already listed, for example those seeded from the match in onCreate,
                    // only become connected; unknown players are appended.
                    if (!peerIndex.containsKey(playerId)) {
                        peerIndex.put(playerId, index);
                        peerAdapter.add(p);
                        index++;
                    }
                }
            }

            if (dirty) {
                peerAdapter.notifyDataSetChanged();
            }

            updateLoadingTitle();
        }

        @Override
        public final void onPlayerEnteredRoom(TournamentPlayer p) {
            String playerId = p.getId();

            Logger.logDebug("Friends - onPlayerEnteredRoom " + p.name + " id " + playerId);

            connectedIds.add(playerId);

            // A new player takes the next row index, which equals the current row count.
            if (!peerIndex.containsKey(playerId)) {
                peerIndex.put(playerId, peerAdapter.getCount());
                peerAdapter.add(p);
            }

            peerAdapter.notifyDataSetChanged();

            updateLoadingTitle();
        }

        @Override
        public final void onPlayerLeftRoom(TournamentPlayer p) {
            String playerId = p.getId();

            Logger.logDebug("Friends - onPlayerLeftRoom " + p.name + " id " + playerId);

            // The row stays in the list and only its icon turns to away, so the list is refreshed
            // only when the id really was connected.
            if (connectedIds.remove(playerId)) {
                peerAdapter.notifyDataSetChanged();
            }

            updateLoadingTitle();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public final void onNotifiedAboutPreTournamentTimeLimit(int timeLimit) {
            Logger.logDebug(String.format("Friends - onNotifiedAboutPreTournamentTimeLimit %d", timeLimit));

            // Stops any running timer and clears its text, so a repeated notice restarts the
            // countdown instead of running two timers.
            cancelCountdown();

            // The limit is in seconds, so 30 becomes a 30000 ms timer.
            countdown = new PreTournamentTimer(timeLimit * 1000);
            countdown.start();
        }

        @Override
        public final void onTournamentStart(int sessionStartTimeOffset, int startTimeOffset) {
            Logger.logDebug("Friends - onTournamentStart");
            if (listener != null) {
                listener.onTournamentStarted();
            }
        }

        @Override
        public final void onTournamentFailedToSignIn() {
            Logger.logDebug("Friends - onTournamentFailedToSignIn");
            showAlertDialog(
                    R.string.np__dialog_alert_error_connectivity_title,
                    R.string.np__dialog_alert_error_connectivity_description);
        }

        @Override
        public final void onEncounterError(String errorMessage) {
            Logger.logError("Friends - onEncounterError with error " + errorMessage);
            showAlertDialog(
                    R.string.np__dialog_alert_error_connectivity_title,
                    R.string.np__dialog_alert_error_connectivity_description);
        }

        @Override
        public final void onDisconnectFromServer() {
            Logger.logError("Friends - onDisconnectFromServer");
            showAlertDialog(
                    R.string.np__dialog_alert_error_connectivity_title,
                    R.string.np__dialog_alert_error_connectivity_description);
        }

        @Override
        public final void onReceiveShowPlayNow() {
            Logger.logDebug("Friends - onReceiveShowPlayNow");
            // Stops the ticks but keeps the timer reference; the countdown text is hidden just
            // below.
            if (countdown != null) {
                countdown.cancel();
            }

            // Replaces the progress bar and countdown with the play-now button; clicking the
            // button reverses this.
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            playNowButton.setVisibility(View.VISIBLE);

            String newTxt = getLocalizedString(R.string.np__tournament_loading_friends_loading_bar_title_stop_waiting);
            loadingTitleText.setText(newTxt);
        }
    };

    private final class PreTournamentTimer extends CountDownTimer {

        public PreTournamentTimer(long startTime) {
            // Ticks every 1000 ms. onTick shows whole seconds left, truncated, so 29500 ms shows
            // 29.
            super(startTime, 1000);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            long timeLeftSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            progressText.setText(String.format("%d", timeLeftSeconds));
        }

        @Override
        public final void onFinish() {

        }
    }

    private static final class PeerViewHolder {
        NextpeerUIImageView thumbnail;

        TextView nameText;

        ImageView onlineIcon;

        ImageView awayIcon;
    }

    private final class PeerAdapter extends ArrayAdapter<TournamentPlayer> {

        final LayoutInflater inflater;

        public PeerAdapter(Context context, List<TournamentPlayer> objects) {
            super(context, R.layout.np__layout_listitem_tournament_loading_friends_peer, objects);

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            PeerViewHolder holder;
            // Reuses a recycled row when one is given; the holder stored in its tag avoids
            // repeated findViewById calls.
            View input = convertView;

            if (input == null) {
                holder = new PeerViewHolder();

                input = inflater.inflate(R.layout.np__layout_listitem_tournament_loading_friends_peer, parent, false);

                holder.thumbnail = (NextpeerUIImageView) input.findViewById(R.id.np__tournament_loading_friends_peer_thumbnail);
                holder.nameText = (TextView) input.findViewById(R.id.np__tournament_loading_friends_peer_text_name);
                holder.onlineIcon = (ImageView) input.findViewById(R.id.np__tournament_loading_friends_online_presence);
                holder.awayIcon = (ImageView) input.findViewById(R.id.np__tournament_loading_friends_away_presence);

                input.setTag(holder);
            } else {
                holder = (PeerViewHolder) input.getTag();
            }

            TournamentPlayer p = getItem(position);

            holder.nameText.setText(p.name);

            if (!TextUtils.isEmpty(p.imageUrl)) {
                holder.thumbnail.setImageUrl(p.imageUrl, R.drawable.np__ic_thumbnail_place_holder, R.drawable.np__ic_thumbnail_place_holder);
            } else {
                // Resource id 0 clears the thumbnail when the player has no image URL.
                holder.thumbnail.setImageResource(0);
            }

            // Presence is read from connectedIds when the row is bound, so icons change only after
            // notifyDataSetChanged.
            if (connectedIds.contains(p.getId())) {
                holder.onlineIcon.setVisibility(View.VISIBLE);
                holder.awayIcon.setVisibility(View.GONE);
            } else {
                holder.awayIcon.setVisibility(View.VISIBLE);
                holder.onlineIcon.setVisibility(View.GONE);
            }

            return input;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments holding a tournament, a nonzero match id and a match found in the
        // profile. A missing piece throws before any listener is registered or sign-in starts.
        Bundle args = getArguments();
        if (null == args) {
            throw new IllegalArgumentException("No arguments was given.");
        } else {
            this.tournament = NextpeerStateHelper.getTournamentFromBundle(args);
            if (null == this.tournament) {
                throw new IllegalArgumentException("No given serialized tournament was found.");
            }

            int matchId = NextpeerStateHelper.getMatchIdFromBundle(args);
            // A match id of 0 counts as absent.
            if (0 == matchId) {
                throw new IllegalArgumentException("No given match id was found.");
            }

            this.match = EntrypointClient.getInstance().getProfile().findMatch(matchId);
            if (null == this.match) {
                throw new IllegalArgumentException("Loading. Could not find the given match id (" + matchId + ") in the user profile");
            }

            session = TournamentManager.getInstance();

            Logger.logVerbose("connecting to a match with id " + matchId);

            peerIndex = new Hashtable<String, Integer>();
            connectedIds = new HashSet<String>();

            // The listener is registered before signing in, so room events from this sign-in reach
            // roomListener.
            session.addListener(roomListener);
            session.signInToMatch(this.tournament, matchId);
            listening = true;

            peerAdapter = new PeerAdapter(getActivity(), new ArrayList<TournamentPlayer>());

            UserProfile.ProfileInfo userInfo = EntrypointClient.getInstance().getProfile().player;
            // Seeds one row for each match player except the current user and records its row
            // index. None of them are in connectedIds yet, so every row starts with the away icon.
            Integer index = 0;
            for (TournamentMatchPlayer p : this.match.players) {
                String pid = p.getId();

                if (pid != null && !TextUtils.equals(pid, userInfo.id)) {
                    peerIndex.put(pid, index);
                    peerAdapter.add(p);
                    index++;
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the fragment across configuration changes, so the adapter, id sets and registered
        // listener built in onCreate survive view rebuilds.
        setRetainInstance(true);

        View layout = inflater.inflate(R.layout.np__fragment_tournament_loading_friends, container, false);

        playerThumbnail = (NextpeerUIImageView) layout.findViewById(R.id.np__tournament_loading_friends_player_bar_thumbnail);
        playerNameText = (TextView) layout.findViewById(R.id.np__tournament_loading_friends_player_bar_text_name);
        loadingTitleText = (TextView) layout.findViewById(R.id.np__tournament_loading_friends_loading_bar_title);
        progressText = (TextView) layout.findViewById(R.id.np__tournament_loading_friends_loading_bar_text_progress);
        peerList = (ListView) layout.findViewById(R.id.np__tournament_loading_friends_list_peers);
        playNowButton = (Button) layout.findViewById(R.id.np__tournament_loading_friends_loading_bar_play_now);
        progressBar = (ProgressBar) layout.findViewById(R.id.np__tournament_loading_friends_loading_bar_progressbar);

        // The adapter comes from onCreate, so rows collected before a view rebuild reappear.
        peerList.setAdapter(peerAdapter);

        UserProfile.ProfileInfo playerInfo = EntrypointClient.getInstance().getProfile().player;

        String url = playerInfo.getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            playerThumbnail.setImageUrl(url, R.drawable.np__ic_thumbnail_place_holder, R.drawable.np__ic_thumbnail_place_holder);
        } else {
            playerThumbnail.setImageResource(0);
        }

        playerNameText.setText(playerInfo.getName());

        // While still connecting, the view is left for the callbacks to update. Otherwise a
        // running match replays the play-now state, and a waiting one refreshes the title from
        // connectedIds.
        if (!session.isConnecting()) {
            if (session.isMatchRunning()) {
                roomListener.onReceiveShowPlayNow();
            } else {
                updateLoadingTitle();
            }
        }

        playNowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Shows the progress bar again, hides the button and shows the connecting title
                // before calling stopPulse.
                progressBar.setVisibility(View.VISIBLE);

                playNowButton.setVisibility(View.GONE);

                String newTxt = getLocalizedString(R.string.np__tournament_loading_loading_bar_title_connecting);
                loadingTitleText.setText(newTxt);

                session.stopPulse();
            }
        });

        return layout;
    }

    @Override
    public final void onStart() {
        super.onStart();

        getActivity().setTitle(R.string.np__tournament_loading_friends_title);

        // Signs in again only after onNextpeerFragmentBackPressed or onDismissed cleared listening.
        if (!listening && match != null) {
            listening = true;
            session.addListener(roomListener);
            session.signInToMatch(tournament, match.matchId);
        }
    }

    @Override
    protected final void onNextpeerFragmentShouldClearResources() {
        Logger.logVerbose("Friends Loading - onNextpeerFragmentShouldClearResources");

        // Cancels the timer directly rather than through cancelCountdown, so progressText keeps
        // its last value.
        if (countdown != null) {
            countdown.cancel();
        }
        countdown = null;

        // Passes false to cancelSignIn, while back press and dismissal pass true.
        session.removeListener(roomListener);
        session.cancelSignIn(false);
        listening = true;
    }

    @Override
    final void onNextpeerFragmentWillDisplay() {
        Analytics.trackEvent("NPA_TOURNAMENT_LOADING_FRIENDS_DISPLAY");
    }

    @Override
    protected final boolean usesSupportedDelegate() {
        return true;
    }

    @Override
    final void onNextpeerFragmentBackPressed() {
        Analytics.trackEvent("NPA_TOURNAMENT_LOADING_FRIENDS_CANCELLED");

        Logger.logVerbose("disconnecting from current room.");
        session.removeListener(roomListener);
        session.cancelSignIn(true);
        // Cleared so that the next onStart registers the listener and signs in again.
        listening = false;
    }

    @Override
    final ScreenType getDelegateKey() {
        return ScreenType.TournamentLoadingFriends;
    }

    @Override
    public final void onDismissed() {
        session.removeListener(roomListener);
        session.cancelSignIn(true);
        // Also clears the countdown text, unlike cancelling the timer directly.
        cancelCountdown();
        listening = false;
    }

    @Override
    protected final void onDelegateAttached(SupportedDelegate delegate) {
        // Throws ClassCastException if the delegate does not implement LoadingFriendsListener.
        listener = (LoadingFriendsListener) delegate;
    }

    @Override
    protected final void detachDelegate() {
        listener = null;
    }

    @Override
    public final void onConfirmed(ThemedDialogFragment event) {
        if (listener != null) {
            listener.onPlayNowRequested();
        }
    }

    private void cancelCountdown() {

        // Does nothing when no timer runs, so it can be called before any time-limit notice.
        if (countdown != null) {
            countdown.cancel();
            countdown = null;
            progressText.setText("");
        }
    }

    private void updateLoadingTitle() {
        // The title is left unchanged whenever its view is not visible.
        if (loadingTitleText.getVisibility() == View.VISIBLE) {

            // Counts only connected other players: 0 picks the zero text, 1 picks the one text,
            // and 3 picks the many text formatted with 3.
            int friendCount = connectedIds.size();

            String newTxt = null;
            if (friendCount <= 0) {
                newTxt = getLocalizedString(R.string.np__tournament_loading_friends_loading_bar_title_zero);
            } else if (friendCount == 1) {
                newTxt = getLocalizedString(R.string.np__tournament_loading_friends_loading_bar_title_one);
            } else {
                newTxt = getLocalizedString(R.string.np__tournament_loading_friends_loading_bar_title_many, friendCount);
            }

            loadingTitleText.setText(newTxt);
        }
    }

    private String getLocalizedString(int id, Object... args) {
        // Returns null when the fragment is detached, so callers then set an empty text.
        if (isAttached()) {
            return getResources().getString(id, args);
        }

        return null;
    }
}
