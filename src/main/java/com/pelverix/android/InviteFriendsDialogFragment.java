/*
 * Shows a dialog asking the user to invite friends, with the description formatted around the host
 * app's label, and reports the choice. Every button tap dismisses the dialog and logs an analytics
 * event. Only the positive button notifies the InviteFriendsListener set through setListener,
 * which onDestroy clears.
 */
package com.pelverix.android;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public final class InviteFriendsDialogFragment extends ThemedDialogFragment implements View.OnClickListener {

   interface InviteFriendsListener {
      void onInviteApproved();
   }

   private InviteFriendsListener listener;
   private Button negativeButton;
   private Button positiveButton;
   private TextView descriptionView;

   public void setListener(InviteFriendsListener listener) {
      this.listener = listener;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Back presses and outside taps do not close the dialog, so its two buttons are the only way
      // out.
      setCancelable(false);
      Analytics.trackEvent("NPA_INVITE_YOUR_FRIENDS_DIALOG_DISPLAY");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflated with no parent, so the layout's root is not attached to the container here.
      final View result = inflater.inflate(R.layout.np__dialog_invite_your_fb_friends, null, false);
      negativeButton = (Button) result.findViewById(R.id.np__dialog_invite_your_fb_friends_negative);
      positiveButton = (Button) result.findViewById(R.id.np__dialog_invite_your_fb_friends_positive);
      descriptionView = (TextView) result.findViewById(R.id.np__dialog_invite_your_fb_friends_description);
      //Set listeners
      negativeButton.setOnClickListener(this);
      positiveButton.setOnClickListener(this);
      
      final Context context = Nextpeer.getInstance().getContext();
      CharSequence appLabel = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
      // Falls back to np__application_name when the package manager gives a null or empty label.
      if (TextUtils.isEmpty(appLabel)) {
    	  appLabel = context.getString(R.string.np__application_name);
      }
      
      //Set formatted description
      final String formattedDescription = context.getString(R.string.np__invite_fb_friends_no_active_friends_dialog_description, appLabel);
      descriptionView.setText(formattedDescription);
      
      return result;
   }

   @Override
   public void onDestroy() {
      listener = null;
      super.onDestroy();
   }

   @Override
   public void onClick(View v) {
      // The dialog is closed on every tap before the id is checked; the id then picks the
      // analytics event and whether the listener is told.
      final int id = v.getId();
      dismiss();
      //Switch id
      if (id == R.id.np__dialog_invite_your_fb_friends_positive) {
         Analytics.trackEvent("NPA_INVITE_YOUR_FRIENDS_DIALOG_APPROVED");
         if (listener != null) {
            listener.onInviteApproved();
         }
      } else if (id == R.id.np__dialog_invite_your_fb_friends_negative) {
         // The negative choice is only logged; the listener has no callback for it.
         Analytics.trackEvent("NPA_INVITE_YOUR_FRIENDS_DIALOG_CANCELLED");
         if (listener != null) {

         }
      }
   }

}
