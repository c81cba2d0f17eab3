package com.pelverix.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main (vertical) popup window
 *
 * Creates a popup window which can be displayed above/below any view.
 * <p>
 * You can add individual items to the window via theirs titles, icons and positions.
 * The item click events are delegated to {@link ActionSelectedListener}.
 */
final class VerticalActionPopup extends BasePopupWindow implements PopupWindow.OnDismissListener {

    /**
     * The container layout which holds all the action items.
     */
    private ViewGroup tracksContainer;

    /**
     * The scroller view that contains the action items.
     * <p>
     * This is the views wrapper and helps with scrolling
     * when content is long enough to exceed phone's vertical size.
     * </p>
     */
    private ScrollView scroller;

    /**
     * Action item list
     */
    private List<PlayerProfile> items = new ArrayList<PlayerProfile>();

    /**
     * The root view of the popup
     */
    private View rootView;

    /**
     * Event listener used for delegating actual popup item click.
     */
    private ActionSelectedListener actionListener;

    /**
     * Listener used for delegating actual popup's dismiss event.
     */
    private DismissListener dismissListener;

    /**
     * The layout inflater for constructing popup window elements.
     */
    private LayoutInflater inflater;

    /**
     * The track counter
     */
    private int trackCount;

    /**
     * The desired popup position.
     */
    private int popupPosition;

    /**
     * Popup window dismissed status.
     */
    private boolean dismissed;

    /**
     * The current item index.
     */
    private int itemCount;

    /**
     * Defines the fixed width of this popup.
     */
    private int popupWidth = 0;

    /**
     * Inflates the root layout and finds the item container and its scroller. popupPosition 5
     * picks the same Right animation styles as 2 in show(). itemCount starts at 0 and is the index
     * the next added item receives.
     */
    public VerticalActionPopup(Context context) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) inflater.inflate(R.layout.np__popup_vertical, null);

        tracksContainer = (ViewGroup) rootView.findViewById(R.id.np__popup_vertical_tracks);
        scroller = (ScrollView) rootView.findViewById(R.id.np__popup_vertical_scroller);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(rootView);

        popupPosition = 5;

        itemCount = 0;
    }

    /**
     * Gets the player profile item at the specified index location.
     *
     * @param location the 0-based index of the item
     *
     * @return the player profile object at requested location.
     */
    public final PlayerProfile getItem(int location) {
        // Follows List.get, so a location outside 0..size-1 throws IndexOutOfBoundsException.
        return items.get(location);
    }

    /**
     * Sets listener which will be called when a player profile item is clicked.
     *
     * @param listener Listener to register
     */
    public final void setActionListener(ActionSelectedListener listener) {
        actionListener = listener;
    }

    /**
     * Used for adding a new player profile item to the internal storage.
     *
     * @param actionItem Given player profile to add.
     */
    public final void addItem(PlayerProfile actionItem) {
        // The profile is stored before its view is built, so getItem(index) in the click handler
        // finds it. items and itemCount grow together, so index always equals the list position.
        items.add(actionItem);

        String title = actionItem.getName();
        Drawable icon = actionItem.getIcon();

        View container = inflater.inflate(R.layout.np__action_item_vertical, null);
        LinearLayout.LayoutParams params;

        ImageView img = (ImageView) container.findViewById(R.id.iv_icon);
        TextView text = (TextView) container.findViewById(R.id.tv_title);

        if (icon != null) {
            img.setImageDrawable(icon);
        } else
        {
            img.setVisibility(View.GONE);
        }

        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }

        // Copied into finals for the click handler. The third item added gets index 2 and keeps
        // it.
        final int index = itemCount;
        final int position = actionItem.getPosition();

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onActionSelected(index, position);
                }

                // A highlighted item leaves the popup open after selection. Any other item closes
                // it, and dismissed is set first so onDismiss can tell this close came from a
                // selection.
                if (!getItem(index).isHighlighted()) {
                    dismissed = true;
                    dismiss();
                }
            }
        });

        container.setFocusable(true);
        container.setClickable(true);

        // Each row gets a copy of the container's own layout params plus 10 top and bottom
        // margins. It is inserted at trackCount, which grows by one per item, so rows keep the
        // order they were added.
        params = new LinearLayout.LayoutParams(tracksContainer.getLayoutParams());

        params.setMargins(0, 10, 0, 10);
        tracksContainer.addView(container, trackCount, params);

        itemCount++;
        trackCount++;


    }

    /**
     * Adds the given action items to the popup.
     *
     * @param theUsers the items to add.
     */
    public final void addItems(List<PlayerProfile> theUsers) {
        // A null list throws NullPointerException. Each user goes through addItem, so indices
        // continue from earlier additions.
        for (PlayerProfile user : theUsers) {
            addItem(user);
        }
    }

    /**
     * Displays the popup menu on the screen above/below the anchor view.
     * <p>Will be shown either directly below or above the anchor view, depending on where there's more space</p>
     *
     * @param anchor The view on which to pin the popup window
     */
    @SuppressLint("NewApi")
    public final void show(View anchor) {
        show();
        // Reset on every show, so only a later item selection marks the next dismissal as
        // selection-driven.
        dismissed = false;

        int xPos, yPos;
        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0],
                location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());

        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The measured height decides above or below and whether the scroller must be capped.
        int rootHeight = rootView.getMeasuredHeight();

        // The width is fixed on the first show only. Later shows reuse it even if items were added
        // since.
        if (popupWidth == 0) {
            popupWidth = rootView.getMeasuredWidth();
        }

        // screen size
        Display display = windowManager.getDefaultDisplay();

        int screenWidth;
        int screenHeight;

        // API 13 and later read the display size through Point; older versions use getWidth and
        // getHeight.
        if (AppConfig.apiLevel >= 13) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        // If the popup would run past the right edge, its right edge is aligned with the anchor's
        // right edge, clamped at 0. Example: screen 720, anchor left 600 and width 100, popup 300
        // gives 400, so the popup ends at 700. Otherwise it is centred on a wider anchor or
        // left-aligned with a narrower one.
        if ((anchorRect.left + popupWidth) > screenWidth) {
            xPos = anchorRect.left - (popupWidth - anchor.getWidth());
            xPos = (xPos < 0) ? 0 : xPos;

        } else {
            if (anchor.getWidth() > popupWidth) {
                xPos = anchorRect.centerX() - (popupWidth / 2);
            } else {
                xPos = anchorRect.left;
            }

        }

        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;

        // Above is used only when there is strictly more room above; a tie goes below.
        boolean onTop = (dyTop > dyBottom) ;

        if (onTop) {
            // Too tall for the space above: the popup is placed at y 15 and the scroller height is
            // limited to dyTop minus the anchor height.
            if (rootHeight > dyTop) {
                yPos = 15;

                ViewGroup.LayoutParams l = scroller.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            // Below starts at the anchor's bottom edge. A too-tall popup has its scroller capped
            // at dyBottom. The cap is never reset, so it carries over to later shows.
            yPos = anchorRect.bottom;

            if (rootHeight > dyBottom) {
                ViewGroup.LayoutParams l = scroller.getLayoutParams();
                l.height = dyBottom;
            }
        }

        anchorRect.centerX();

        // The animation depends on popupPosition and on direction. Any other value keeps the
        // current style.
        switch (popupPosition) {
            case 1:
                popupWindow.setAnimationStyle((onTop) ? R.style.NP___QuickActionPopup_PopUpMenu_Left : R.style.NP___QuickActionPopup_PopDownMenu_Left);
                break;
            case 2:
                popupWindow.setAnimationStyle((onTop) ? R.style.NP___QuickActionPopup_PopUpMenu_Right: R.style.NP___QuickActionPopup_PopDownMenu_Right);
                break;
            case 3:
                popupWindow.setAnimationStyle((onTop) ? R.style.NP___QuickActionPopup_PopUpMenu_Center : R.style.NP___QuickActionPopup_PopDownMenu_Center);
                break;
            case 4:
                popupWindow.setAnimationStyle((onTop) ? R.style.NP___QuickActionPopup_PopUpMenu_Reflect : R.style.NP___QuickActionPopup_PopDownMenu_Reflect);
                break;
            case 5:
                popupWindow.setAnimationStyle((onTop) ? R.style.NP___QuickActionPopup_PopUpMenu_Right: R.style.NP___QuickActionPopup_PopDownMenu_Right);
                break;
            default:
                break;
        }

        // The coordinates are absolute screen positions, which is why NO_GRAVITY is used.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    @Override
    public final void onDismiss() {
        if (!dismissed && (dismissListener != null)) {
            // DismissListener declares no callback, so there is nothing to notify.
        }
    }

    /**
     * Interface used to allow listening when popup is dismissed.
     */
    public interface DismissListener {

    }

    /**
     * Listener used to report actions that have been selected
     */
    public interface ActionSelectedListener {

        /**
         * Called whenever a player profile at the specified list index has been selected.
         *
         * @param index The index of the selected player profile
         * @param position The position of the selected player profile
         */
        public void onActionSelected(int index, int position);
    }
}
