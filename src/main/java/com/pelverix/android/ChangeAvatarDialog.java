/*
 * Shows a non-cancelable dialog that fetches the avatar list from the network, lets the user pick
 * one in a grid and sends the choice back. onStart requests the list, and its callback parses the
 * JSON with Gson, records the starting selection and fills the grid through AvatarAdapter. The
 * positive button sends a set-avatar request only when the selection differs; on success it
 * updates the cached settings and the profile. The avatarRequest field holds whichever request is
 * in flight so onClick, onDestroy and a later onStart can cancel it, and the outcomes report to
 * the optional listener and dismiss the dialog.
 */
package com.pelverix.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ChangeAvatarDialog extends ThemedDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Callback class, utilized to communicate avatar changes back to the calling entity
	 */
	static interface AvatarDialogListener {

		/**
		 * Called after the new avatar was saved and the profile updated, just before dismissal.
		 */
		void onAvatarChanged();

		/**
		 * Called when the list cannot be fetched or parsed, or when saving the avatar fails; the
		 * dialog then dismisses itself.
		 */
		void onAvatarFailed();

		/**
		 * Called when the user closes the dialog without a change, including a positive press with
		 * the selection unchanged.
		 */
		void onAvatarCancelled();

	}

	GridView avatarGrid; // Grid
	/**
	 * Set from the selectedAvatar field of the list response, and also passed to the adapter as
	 * its initial selected index.
	 */
	int selectedAvatarId; // When the dialog opens, what was the starting avatar id

	/**
	 * May stay null, so each call site checks it; onDestroy clears it so late network callbacks
	 * report nothing.
	 */
	AvatarDialogListener callback; // Listener to report back

	private ProgressBar progressBar; // Progressbar showing loading

	/**
	 * Holds the one pending request, either the list fetch or the avatar update; it returns to
	 * null once the update finishes or the request is cancelled.
	 */
	private WebServiceRequest avatarRequest = null;
	private Button positiveButton;
	private Button negativeButton;

	/**
	 * Called in order to set the callback of this dialog
	 * 
	 * @param callback
	 */
	public final void setCallback(final AvatarDialogListener callback) {
		this.callback = callback;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.DialogFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Back press and outside touches cannot dismiss it, so it closes only through its buttons
		// or a request outcome.
		this.setCancelable(false);
		
		Analytics.trackEvent("NPA_CHANGE_AVATAR_DIALOG_DISPLAY");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.np__dialog_changeavatar, null, false);

		// Save UI components
		avatarGrid = (GridView)view.findViewById(R.id.np__dialog_changeavatar_grid);
		progressBar = (ProgressBar) view.findViewById(R.id.np__dialog_changeavatar_title_progressbar);
		negativeButton = (Button) view.findViewById(R.id.np__dialog_changeavatar_button_negative);
		positiveButton = (Button) view.findViewById(R.id.np__dialog_changeavatar_button_positive);
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
		// Grid clicks only move the highlight; nothing is sent until the positive button is
		// pressed.
		avatarGrid.setOnItemClickListener(this);

		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.DialogFragment#onStart()
	 */
	@Override
	public final void onStart() {
		super.onStart();

		// Request the list of avatars
		this.cancelAvatarRequest();
		// onStart runs each time the dialog becomes visible again, so any earlier request is
		// cancelled just above before a new list fetch starts. The grid and positive button stay
		// disabled until it answers.
		this.showLoading();
		this.avatarRequest = NetworkMonitor.getInstance().listAvatars(new WebServiceCallback() {

			@Override
			public void onSuccess(final String result) {
				try {
					final Gson gson = new Gson();

					// Parse the avatar list
					final Type avatarListType = (new AvatarListTypeToken(this)).getType();
					List<AvatarItem> avatarList = null;
					final JsonParser parser = new JsonParser();
					// A top-level JSON value that is not an object makes this cast throw, and the
					// catch below turns that into onAvatarFailed.
					final JsonObject obj = (JsonObject) JsonParser.parseString(result);
					// If the avatars key is absent, get returns null and Gson yields null, so the
					// empty check below handles it as a failure.
					avatarList = gson.fromJson(obj.get("avatars"), avatarListType);
					// An empty or missing list is never shown; the listener hears of the failure
					// and the dialog closes.
					if (avatarList == null || avatarList.size() == 0) {
						Logger.logError("Failed parsing the avatar list as its empty");

						if (ChangeAvatarDialog.this.callback != null) {
							ChangeAvatarDialog.this.callback.onAvatarFailed();
						}
						ChangeAvatarDialog.this.dismiss();

						return;
					}

					// Fetch the selected avatar
					ChangeAvatarDialog.this.selectedAvatarId = obj.get("selectedAvatar").getAsInt();

					// Remove the loading
					ChangeAvatarDialog.this.hideLoading();

					// Set the adapter
					AvatarAdapter adapter = new AvatarAdapter(Nextpeer.getInstance().getContext(), avatarList,
							selectedAvatarId);
					// Example: {"avatars":[{"id":7,"url":"u","type":1}],"selectedAvatar":0} yields
					// one item and selectedAvatarId 0, so the adapter highlights grid position 0.
					// A missing selectedAvatar key makes getAsInt throw, and the catch handles it.
					ChangeAvatarDialog.this.avatarGrid.setAdapter(adapter);
				} catch (Exception exception) {
					// Any exception here, whether from the cast, Gson or a missing selectedAvatar,
					// is reported as a failure rather than leaving the dialog stuck in loading.
					Logger.logError("Failed while parsing avatars list with error " + exception);
					if (ChangeAvatarDialog.this.callback != null) {
						ChangeAvatarDialog.this.callback.onAvatarFailed();
					}
					ChangeAvatarDialog.this.dismiss();
				}
			}

			@Override
			public void onFailure(final Throwable throwable, final String errorMessage) {
				Logger.logError("Failed while fetching avatars list with error " + throwable);
				ChangeAvatarDialog.this.hideLoading();
				if (ChangeAvatarDialog.this.callback != null) {
					ChangeAvatarDialog.this.callback.onAvatarFailed();
				}
				ChangeAvatarDialog.this.dismiss();
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.DialogFragment#onDestroy()
	 */
	@Override
	public final void onDestroy() {
		// The callback is cleared before cancelling so nothing reaches the listener once the
		// fragment is gone.
		this.callback = null;

		this.cancelAvatarRequest();

		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View view) {
		// Stays true for the negative button and for a positive press that sends nothing; only a
		// started update request keeps the dialog open.
		boolean cancelDialog = true;
		if (view.getId() == R.id.np__dialog_changeavatar_button_positive) {
			// Perform the saved selected avatar
			AvatarItem selectedAvatar = null;
			final AvatarAdapter adapter = (AvatarAdapter) avatarGrid.getAdapter();
			// With no adapter yet, because the list has not loaded, the press is treated as a
			// cancel.
			if (adapter != null) {
				// Read the avatar object
				if (adapter.getSelectedIndex() != selectedAvatarId) {
					// A selected index equal to selectedAvatarId, the value the adapter was seeded
					// with, sends nothing and falls through to the cancel path.
					selectedAvatar = adapter.getAvatar(adapter.getSelectedIndex());
				}
			}

			if (selectedAvatar != null) {
				cancelDialog = false;
				
				showLoading();
				// Captured before the request so the success callback can write the chosen URL
				// into the profile.
				final String url = selectedAvatar.url;
				this.avatarRequest = NetworkMonitor.getInstance().setAvatar(selectedAvatar.id, selectedAvatar.type, new WebServiceCallback() {

					@Override
					public void onSuccess(final String result) {
						Logger.logDebug("Updated avatar successfully");

						final EntrypointClient client = EntrypointClient.getInstance();
						
						// Invalidate the cached settings
						client.settings.setAvatarUrl(null);
						
						// Update the profile
						client.getProfile().setAvatarUrl(url);
						
						// Cleared on success so a later cancelAvatarRequest skips the finished
						// request.
						ChangeAvatarDialog.this.avatarRequest = null;
						
						Analytics.trackEvent("NPA_CHANGE_AVATAR_DIALOG_AVATAR_CHANGED");
						if (ChangeAvatarDialog.this.callback != null) {
							ChangeAvatarDialog.this.callback.onAvatarChanged();
						}
						ChangeAvatarDialog.this.dismiss();
					}

					@Override
					public void onFailure(final Throwable throwable, final String errorMessage) {
						Logger.logError("Failed while updating avatar with error " + throwable);
						ChangeAvatarDialog.this.avatarRequest = null;
						ChangeAvatarDialog.this.hideLoading();

						if (ChangeAvatarDialog.this.callback != null) {
							ChangeAvatarDialog.this.callback.onAvatarFailed();
						}
						ChangeAvatarDialog.this.dismiss();
					}
				});
			}
		}

		if (cancelDialog) {
			// Locks the whole dialog, including the negative button, so no further click lands
			// while it is being dismissed.
			this.showLoading();
			this.negativeButton.setEnabled(false);
			
			// Stops a list fetch or avatar update that is still in flight.
			this.cancelAvatarRequest();
			
			Analytics.trackEvent("NPA_CHANGE_AVATAR_DIALOG_CANCELLED");
			if (this.callback != null) {
				this.callback.onAvatarCancelled();
			}
			
			this.dismiss();
		}
	}

	/**
	 * Called in order to cancel the pending request
	 */
	private final void cancelAvatarRequest() {
		// With no pending request this does nothing; clearing the field keeps a second call from
		// cancelling the same request again.
		if (this.avatarRequest != null) {
			NetworkMonitor.getInstance().cancelRequest(this.avatarRequest);
			this.avatarRequest = null;
		}
	}

	/**
	 * Displays the progress indicator over the UI
	 */
	private void showLoading() {
		// The negative button is left enabled so the user can still cancel while loading.
		progressBar.setVisibility(View.VISIBLE);
		avatarGrid.setEnabled(false);
		positiveButton.setEnabled(false);
	}

	/**
	 * Removes the progress indicator and re-displays the status UI
	 */
	final void hideLoading() {
		// INVISIBLE rather than GONE keeps the progress bar's space in the layout.
		progressBar.setVisibility(View.INVISIBLE);
		avatarGrid.setEnabled(true);
		positiveButton.setEnabled(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.
	 * AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// onClick later reads the stored position; notifyDataSetChanged makes getView repaint the
		// visible cells so the previous highlight is removed.
		final AvatarAdapter adapter = (AvatarAdapter)parent.getAdapter();
		
		view.setSelected(true);
		
		adapter.setSelectedIndex(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * A single avatar entry as parsed from the avatar list
	 */
	static final class AvatarItem {
		/**
		 * Gson fills these fields from the matching keys of each element in the avatars array.
		 */
		@com.google.gson.annotations.SerializedName("id")
		public int id;
		@com.google.gson.annotations.SerializedName("url")
		public String url;
		@com.google.gson.annotations.SerializedName("type")
		public int type;
	}

	/**
	 * Internal Adapter for the grid
	 * 
	 */
	private final class AvatarAdapter extends BaseAdapter {

		/**
		 * Grid position drawn with the selected background; it starts at the constructor's index
		 * and changes on each grid click.
		 */
		private int selectedIndex;
		private List<AvatarItem> avatars;
		private Context context;
		private Drawable selectedDrawable;

		public AvatarAdapter(final Context context, final List<AvatarItem> avatars, final int index) {
			// A null list becomes an empty one so getCount returns 0 instead of throwing.
			if (avatars == null) {
				this.avatars = new ArrayList<AvatarItem>();
			} else {
				this.avatars = avatars;
			}
			this.context = context;
			this.selectedIndex = index;
			
			// Loaded once here and reused for whichever cell is selected.
			selectedDrawable = this.context.getResources().getDrawable(R.drawable.np__dialog_change_avatar_item_selected);
		}

		public final int getSelectedIndex() {
			return this.selectedIndex;
		}

		public final void setSelectedIndex(final int index) {
			this.selectedIndex = index;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public final int getCount() {
			return this.avatars.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public final Object getItem(final int position) {
			return this.getAvatar(position);
		}

		public final AvatarItem getAvatar(final int position) {
			return this.avatars.get(position);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public final long getItemId(final int position) {
			AvatarItem item = (AvatarItem) this.getItem(position);
			// Returns the avatar's own id from the server, not the grid position.
			return item.id;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent) {
			View view = convertView;

			// Recycled views come back unchanged, so everything below is set on every call,
			// including clearing an old highlight.
			if (view == null) {
				// Layout not inflated yet
				view = LayoutInflater.from(context).inflate(R.layout.np__dialog_changeavatar_grid_adapter_item, parent, false);
			}

			NextpeerUIImageView thumbnail = (NextpeerUIImageView) view.findViewById(R.id.np__dialog_changeavatar_grid_item_thumbnail);
			thumbnail.setImageUrl(this.getAvatar(position).url, R.drawable.np__ic_thumbnail_place_holder,
					R.drawable.np__ic_thumbnail_place_holder);
			
			// Update the background
			View selectedContainer = view.findViewById(R.id.np__dialog_changeavatar_grid_item_container);

			// If we have a selected row, then apply background selected
			if (this.selectedIndex == position) {
				// setBackground exists only from API 16; older devices use setBackgroundDrawable.
				if (android.os.Build.VERSION.SDK_INT < 16) {
					selectedContainer.setBackgroundDrawable(selectedDrawable);
				} else {
					selectedContainer.setBackground(selectedDrawable);
				}
			} else {
				// A recycled cell may still carry the highlight from another position, so the
				// background is cleared explicitly.
				if (android.os.Build.VERSION.SDK_INT < 16) {
					selectedContainer.setBackgroundDrawable(null);
				} else {
					selectedContainer.setBackground(null);
				}
			}

			return view;
		}

	}

}
