/*
 * Builds and drives the home screen. It shows the player's name and thumbnail, a column of
 * server-URL buttons taken from the profile, and the play and current-matches buttons, whose taps
 * go to the attached HomeListener. A settings popup offers rename, avatar change, sign-out and
 * support. onCreateView inflates the views, then refreshHomeView fills them from
 * EntrypointClient's profile. refreshHomeView runs again after a name or avatar change succeeds,
 * and after a stale-profile fetch started in onResume succeeds. dialogPending keeps a rename or
 * avatar dialog from opening twice, while detachDelegate cancels a running sign-out request and
 * stops and unhooks the profile fetcher.
 */
package com.pelverix.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class HomeFragment extends BaseNextpeerFragment implements ChangeAvatarDialog.AvatarDialogListener, ChangeNameDialog.ChangeNameListener,
      QuestionAlertDialogFragment.QuestionAnswerListener, UserProfileFetcher.FetchCallback {

   /**
    * Receives the screen's navigation events. onDelegateAttached casts the SupportedDelegate to
    * this type, so the attached delegate must implement it or the cast throws ClassCastException.
    */
   interface HomeListener extends SupportedDelegate {
      void onPlayRandom();

      void onPlayWithFriends();

      void onCurrentMatches();

      void onSignedOut();
   }

   /**
    * Marker written into the sign-out QuestionAlertDialogFragment's backgroundColor field;
    * onConfirm starts the sign-out only when the confirmed dialog carries this value.
    */
   private final static int SIGN_OUT_DIALOG = 771983;

   private TextView playerNameView;
   private VerticalActionPopup settingsMenu;
   /**
    * True while a change-name or change-avatar dialog is open or being opened; both are checked
    * against it, and it is cleared by their result callbacks and by onStart.
    */
   private boolean dialogPending;
   private TextView currentMatchesBadge;
   private NextpeerUIImageView thumbnailView;
   private View currentMatchesContainer;
   private View fbFriendsContainer;

   /**
    * Handle of the running sign-out call, kept so detachDelegate can cancel it; null when none is
    * running.
    */
   private WebServiceRequest signOutRequest;
   /**
    * Created lazily in onResume and set back to null by onSuccess, onFailure and detachDelegate,
    * so the next stale check builds a fresh one.
    */
   private UserProfileFetcher profileUpdater;

   private HomeListener listener = null;

   public HomeFragment() {
      dialogPending = false;
      settingsMenu = null;
      signOutRequest = null;
      profileUpdater = null;
   }

   @Override
   public void onStart() {
      super.onStart();
      ((Activity) getActivity()).setTitle(R.string.np__home_title);
      //Reset prevent dialog duplication
      dialogPending = false;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Dismisses the popup if it is still around when the fragment leaves its activity; onPause
      // normally has already dismissed it and cleared the field.
      if (settingsMenu != null) {
         settingsMenu.dismiss();
      }
   }

   @Override
   public void onResume() {
      super.onResume();

      //Setup settings context menu button
      final FragmentActivity activity = getActivity();
      // The settings button belongs to the host activity, so it is only wired when the host is a
      // NextpeerActivity.
      if (activity instanceof NextpeerActivity) {

         final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View anchor) {
               // The popup is built on the first tap after onResume and reused until onPause
               // clears it, so its items, including whether sign-out appears, reflect the account
               // type at build time.
               if (settingsMenu == null) {
                  final VerticalActionPopup menu = new VerticalActionPopup(Nextpeer.getInstance().getContext());
                  menu.addItem(new PlayerProfile(1, getString(R.string.np__menu_action_change_name), getResources().getDrawable(
                        R.drawable.np__ic_dialog_change_name)));
                  menu.addItem(new PlayerProfile(2, getString(R.string.np__menu_action_change_avatar), getResources().getDrawable(
                        R.drawable.np__ic_dialog_change_avatar)));
                  final UserAccount account = UserAccount.getInstance();
                  // The sign-out item (id 3) is only added for Facebook accounts; other accounts
                  // get a menu with ids 1, 2 and 4.
                  if (account != null && account.getAccountType() == UserAccount.AccountType.UserAccountTypeFacebook) {
                     menu.addItem(new PlayerProfile(3, getString(R.string.np__menu_action_fb_logout), getResources().getDrawable(
                           R.drawable.np__ic_play_with_fb_friends_cancel)));
                  }
                  menu.addItem(new PlayerProfile(4, getString(R.string.np__menu_action_report_to_support), getResources().getDrawable(
                        R.drawable.np__ic_dialog_report_to_support)));
                  menu.setActionListener(new VerticalActionPopup.ActionSelectedListener() {
                     @Override
                     public void onActionSelected(int position, int actionId) {
                        // Dispatch is by the id given to each item, not by position, so leaving
                        // out item 3 does not shift the meaning of the support entry.
                        if (actionId == 1) {
                           showChangeNameDialog();
                        } else if (actionId == 2) {
                           // Same guard as showChangeNameDialog, applied here to the avatar
                           // dialog.
                           if (!dialogPending) {
                              dialogPending = true;
                              final ChangeAvatarDialog changeAvatarDialog = new ChangeAvatarDialog();
                              changeAvatarDialog.setCallback(HomeFragment.this);
                              changeAvatarDialog.show(getFragmentManager(), "NPUIChangeAvatarDialogFragment");
                           }
                        } else if (actionId == 3) {
                           // Stacked sign-out confirmations are prevented by the fragment-manager
                           // tag rather than dialogPending: if a dialog with this tag is attached,
                           // the tap does nothing.
                           final Fragment currentFragment = getFragmentManager().findFragmentByTag("NPUIQuestionAlertDialogFragment");
                           if (null == currentFragment) {
                              final QuestionAlertDialogFragment signOutDialog = QuestionAlertDialogFragment.newInstance(R.string.np__dialog_alert_logout_title,
                                    R.string.np__dialog_alert_logout_description, R.string.np__dialog_alert_logout_positive_action, R.string.np__dialog_alert_negative);
                              // Tags this dialog so onConfirm can tell the sign-out confirmation
                              // apart from other question dialogs.
                              signOutDialog.backgroundColor = SIGN_OUT_DIALOG;
                              signOutDialog.setListener(HomeFragment.this);
                              signOutDialog.show(getFragmentManager(), "NPUIQuestionAlertDialogFragment");
                           }
                        } else if (actionId == 4) {
                           startActivity(IntentFactory.createSupportIntent());
                        }

                     }
                  });
                  settingsMenu = menu;
               } else {
                  //Dismiss the previously shown popup window
                  settingsMenu.dismiss();
               }

               //Display the menu
               settingsMenu.show(anchor);
            }
         };

         ((NextpeerActivity) activity).makeSettingButtonVisible(onClickListener);
      }

      //Check if we need to update user's profile
      final UserProfile profile = EntrypointClient.getInstance().getProfile();
      // The profile may be null, for example before one exists. In that case no update is
      // run.
      if (null != profile && profile.isStale()) {
         // The progress indicator stays up until the fetcher calls onSuccess or onFailure, which
         // both hide it.
         showProgress(getString(R.string.np__home_updating_user_profle));
         if (profileUpdater == null) {
            profileUpdater = new UserProfileFetcher();
         }
         profileUpdater.setCallback(this);
         profileUpdater.start();
      }
   }

   @Override
   public void onPause() {
      // Undoes onResume: hides the host's settings button and drops the popup, so the next
      // onResume rebuilds the menu for the current account.
      final FragmentActivity activity = getActivity();
      if (activity instanceof NextpeerActivity) {
         ((NextpeerActivity) activity).makeSettingButtonGone();
      }
      if (settingsMenu != null) {
         settingsMenu.dismiss();
      }
      settingsMenu = null;
      super.onPause();
   }

   @Override
   protected boolean usesSupportedDelegate() {
      return true;
   }

   @Override
   protected void onDelegateAttached(SupportedDelegate delegate) {
      listener = (HomeListener) delegate;
   }

   @Override
   protected void detachDelegate() {
      // With listener null, every click handler and the sign-out callback skip their delegate call
      // and only do their logging.
      listener = null;
      if (signOutRequest != null) {
         NetworkMonitor.getInstance().cancelRequest(signOutRequest);
         signOutRequest = null;
      }
      if (profileUpdater != null) {
         profileUpdater.stop();
         profileUpdater.setCallback(null);
         profileUpdater = null;
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      final View result = inflater.inflate(R.layout.np__fragment_home, container, false);
      // Server rows go into this inner container, not the fragment's root view.
      final RelativeLayout extraButtonsContainer = (RelativeLayout) result.findViewById(R.id.np__home_extra_buttons_container);

      //Inflate server url buttons
      int amountOfButtons = 1;
      RelativeLayout lastContainer = null;

      // Each server URL gets a row. Rows are numbered 1, 2, 3 and so on, and each row is placed
      // BELOW the one before it. With three servers, row 2 sits below 1 and row 3 below 2. Row 1
      // has no rule, so it stays at the top of the container.
      // Before a profile exists there are no server rows.
      final UserProfile homeProfile = EntrypointClient.getInstance().getProfile();
      final UserProfile.TournamentData.ServerUrl[] serverUrls = (null != homeProfile) ? homeProfile.tournamentData.getServerUrls() : new UserProfile.TournamentData.ServerUrl[0];
      for (final UserProfile.TournamentData.ServerUrl server : serverUrls) {

         //Configure relative layout button 
         final RelativeLayout buttonContainer = (RelativeLayout) inflater.inflate(R.layout.np__home_server_url_button, extraButtonsContainer, false);
         // Row ids start at 1 and grow by one per row; the next row's BELOW rule refers to this
         // id.
         buttonContainer.setId(amountOfButtons++);

         final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
         // Every row, the first included, gets a top margin of np__home_content_padding, while the
         // other three margins keep the inflated layout's values.
         layoutParams.setMargins(layoutParams.leftMargin, (int) getResources().getDimension(R.dimen.np__home_content_padding), layoutParams.rightMargin,
               layoutParams.bottomMargin);

         if (null != lastContainer) {
            layoutParams.addRule(RelativeLayout.BELOW, lastContainer.getId());
         }

         //Configure button background and click listener
         final Button button = (Button) buttonContainer.findViewById(R.id.np__server_url_clickable_button);
         button.setBackgroundColor(server.getBackgroundColor());
         // The listener captures this loop's server, so each button logs its own server's
         // analytics event and opens that server's URL in a FacebookDialog on the current
         // activity.
         button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Analytics.trackEvent(server.getAnalyticsEvent());
               new FacebookDialog.DefaultBuilder(getActivity(), server.getUrl()).build().show();
            }
         });

         //Configure button text
         final TextView serverUrlButtonLabel = (TextView) buttonContainer.findViewById(R.id.np__server_url_button_text);
         serverUrlButtonLabel.setText(server.getLabel());
         serverUrlButtonLabel.setTextColor(server.getTextColor());

         //Add button to view
         extraButtonsContainer.addView(buttonContainer);

         //Update last container
         lastContainer = buttonContainer;
      }

      final Button playRandomButton = (Button) result.findViewById(R.id.np__home_play_random_tournament_button);
      final Button playWithFriendsFBButton = (Button) result.findViewById(R.id.np__home_play_with_fb_friends_tournament_button);
      final Button currentMatchesButton = (Button) result.findViewById(R.id.np__home_your_current_matches_button);
      // These fields are written again by refreshHomeView, which is only called after they are
      // assigned here.
      playerNameView = (TextView) result.findViewById(R.id.np__home_current_player_name);
      thumbnailView = (NextpeerUIImageView) result.findViewById(R.id.np__home_current_player_thumbnail);
      currentMatchesContainer = result.findViewById(R.id.np__home_your_current_matches_container);
      currentMatchesBadge = (TextView) result.findViewById(R.id.np__home_your_current_matches_button_badge);
      fbFriendsContainer = result.findViewById(R.id.np__home_play_with_fb_friends_container);

      //Configure main buttons listener 
      playRandomButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Analytics.trackEvent("NPA_HOME_TAPPED_PLAY_RANDOM");
            // listener is null before a delegate attaches and after detachDelegate; a tap then
            // only logs the analytics event.
            if (listener != null) {
               listener.onPlayRandom();
            }
         }
      });

      playWithFriendsFBButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Analytics.trackEvent("NPA_HOME_TAPPED_PLAY_WITH_FRIENDS");
            // Check if delegate is capable to listen
            if (listener != null) {
               listener.onPlayWithFriends();
            }
         }
      });

      currentMatchesButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Analytics.trackEvent("NPA_HOME_TAPPED_CURRENT_MATCHES");
            // Check if delegate is capable to listen
            if (listener != null) {
               listener.onCurrentMatches();
            }
         }
      });

      //Find out which buttons should be enabled 
      refreshHomeView();

      return result;
   }

   @Override
   void onNextpeerFragmentWillDisplay() {
      Analytics.trackEvent("NPA_HOME_DISPLAY");
   }

   @Override
   void onNextpeerFragmentBackPressed() {
      Analytics.trackEvent("NPA_HOME_CANCELLED");
   }

   @Override
   ScreenType getDelegateKey() {
      return ScreenType.Home;
   }

   @Override
   public void onConfirmed(ThemedDialogFragment dialog) {
   }

   // =========================================
   // PRIVATE METHODS
   // =========================================

   private void showChangeNameDialog() {
      // Reached from the settings menu and from refreshHomeView when the profile requests a name
      // change; the flag lets only the first of these open the dialog until a name callback clears
      // it.
      if (dialogPending) {
         return;
      }
      dialogPending = true;
      final ChangeNameDialog changeNameDialog = new ChangeNameDialog();
      changeNameDialog.setListener(this);
      changeNameDialog.show(getFragmentManager(), "NPChangeNameDialogFragment");
   }

   private void refreshHomeView() {
      final EntrypointClient client = EntrypointClient.getInstance();
      // While the client is busy the view is left as it is and nothing retries; it is filled on
      // the next call, from onCreateView, a change callback or a profile fetch success.
      if (client.isBusy()) {
         return;
      }

      final UserProfile profile = client.getProfile();
      // Without a profile the views keep whatever the layout or an earlier refresh put in them.
      if (profile == null) {
         return;
      }

      playerNameView.setText(profile.player.getName());
      thumbnailView.setImageUrl(profile.player.getImageUrl(), R.drawable.np__ic_thumbnail_place_holder, R.drawable.np__ic_thumbnail_place_holder);

      //Check if we could enable the facebook button
      if (Nextpeer.getInstance().isFacebookSsoAvailable()) {
         fbFriendsContainer.setVisibility(View.VISIBLE);
      } else {
         fbFriendsContainer.setVisibility(View.GONE);
      }

      //Search open matches with pending status
      if (null != profile.matches && profile.matches.size() > 0) {
         //Found at least one match
         currentMatchesContainer.setVisibility(View.VISIBLE);
         // Counts open matches where the current player is listed and still pending. For example,
         // with three matches of which two are open, and the player pending in one open match but
         // not the other, the badge shows 1. A match that is not open is never counted.
         int pendingMatches = 0;
         final String currentPlayerId = profile.player.id;
         for (final TournamentMatchInfo match : profile.matches) {
            if (match.getStatus() == TournamentMatchInfo.TournamentMatchStatus.NPTournamentMatchInfoStatusTypeOpen) {
               for (final TournamentMatchPlayer player : match.players) {
                  final String playerId = player.getId();
                  if (null != playerId && TextUtils.equals(playerId, currentPlayerId)) {
                     if (player.isPending()) {
                        pendingMatches++;
                     }
                     // Stops scanning a match at the first player entry with the current id, so
                     // each match adds at most one to the count.
                     break;
                  }
               }
            }
         }

         // When no match is pending the badge is hidden, but the container stays visible because
         // matches exist.
         if (pendingMatches > 0) {
            currentMatchesBadge.setText(String.valueOf(pendingMatches));
            currentMatchesBadge.setVisibility(View.VISIBLE);
         } else {
            currentMatchesBadge.setVisibility(View.GONE);
         }
      } else {
         //Hide matches panel if no matches were found
         currentMatchesContainer.setVisibility(View.GONE);
      }

      //Check if we need to open the change name dialog
      if (profile.tournamentData.isNameChangeRequested()) {
         //Acknowledge the name change request before showing the dialog
         profile.tournamentData.acknowledgeNameChange();
         // If dialogPending is already set, showChangeNameDialog returns without opening anything
         // for this request.
         showChangeNameDialog();
      }
   }

   @Override
   public void onAvatarChanged() {
      // Clearing dialogPending lets the menu open a dialog again; the success callbacks also
      // refresh the view to show the new avatar or name, and the failure callbacks show a
      // connectivity alert instead.
      dialogPending = false;
      refreshHomeView();
   }

   @Override
   public void onAvatarFailed() {
      dialogPending = false;
      showAlertDialog(R.string.np__dialog_alert_error_connectivity_title, R.string.np__dialog_alert_error_connectivity_description);
   }

   @Override
   public void onAvatarCancelled() {
      dialogPending = false;
   }

   @Override
   public void onNameChanged() {
      dialogPending = false;
      refreshHomeView();
   }

   @Override
   public void onNameFailed() {
      dialogPending = false;
      showAlertDialog(R.string.np__dialog_alert_error_connectivity_title, R.string.np__dialog_alert_error_connectivity_description);
   }

   @Override
   public void onCancelled() {
      // Only the flag is cleared; nothing changed, so no refresh is needed.
      dialogPending = false;
   }

   /**
    * Runs for any confirmed question dialog, but acts only on the one tagged SIGN_OUT_DIALOG.
    * Success and failure are handled the same way: both hide the progress, drop the request handle
    * and call onSignedOut on the delegate, whatever the server answered.
    */
   @Override
   public void onConfirm(QuestionAlertDialogFragment dialog) {
      final WebServiceCallback callback = new WebServiceCallback() {
         @Override
         public void onSuccess(String data) {
            Logger.logDebug("Signout request successful");
            hideProgress();
            signOutRequest = null;
            if (listener != null) {
               listener.onSignedOut();
            }
         }

         @Override
         public void onFailure(Throwable throwable, String data) {
            Logger.logError("Signout failed with error " + throwable);
            hideProgress();
            signOutRequest = null;
            if (listener != null) {
               listener.onSignedOut();
            }
         }
      };

      if (dialog.backgroundColor == SIGN_OUT_DIALOG) {
         showProgress(getActivity().getResources().getString(R.string.np__dialog_alert_logout_action));
         signOutRequest = NetworkMonitor.getInstance().signOut(callback);
      }
   }

   @Override
   public void onSuccess() {
      // Hides the progress shown in onResume, redraws from the updated profile and drops the
      // fetcher.
      hideProgress();
      refreshHomeView();
      profileUpdater = null;
   }

   @Override
   public void onFailure() {
      // On failure the view keeps what it last showed; only the progress and the fetcher are
      // cleared.
      hideProgress();
      profileUpdater = null;
   }
}
