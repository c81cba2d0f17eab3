package com.pelverix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Displays a themed question dialog fragment with a confirm and a cancel button
 */
public final class QuestionAlertDialogFragment extends ThemedDialogFragment {

  public static interface QuestionAnswerListener {
    public void onConfirm(final QuestionAlertDialogFragment QuestionAlertDialogFragment);
  }

  private static final String     ARGS_TITLE_TEXT_RES_ID      = "args_title_text_res_id";
  private static final String     ARGS_DESCRIPTION_RES_ID     = "args_description_res_id";
  private static final String     ARGS_CONFIRM_BUTTON_RES_ID  = "args_confirm_button_res_id";
  private static final String     ARGS_CANCEL_BUTTON_RES_ID   = "args_cancel_button_res_id";

  private QuestionAnswerListener listener;
  private int                titleResId;
  private int                descriptionResId;
  private int                confirmButtonResId;
  private int                cancelButtonResId;

  /**
   * Create a dialog fragment to display.
   * 
   * @param titleResId -
   *          The title of the dialog to display.
   * @param descriptionResId -
   *          The description of the dialog to display.
   * @param positiveButtonResId -
   *          The resource id of the positive button string.
   * @param negativeButtonResId -
   *          The resource id of the negative button string.
   */
  static QuestionAlertDialogFragment newInstance(final int titleResId, final int descriptionResId,
                                                 final int positiveButtonResId, final int negativeButtonResId) {
    // The resource ids travel in the arguments so a recreated fragment can read them back. The
    // listener is not kept there, so setListener must be called again on a recreated instance.
    final Bundle args = new Bundle();
    args.putInt(ARGS_TITLE_TEXT_RES_ID, titleResId);
    args.putInt(ARGS_DESCRIPTION_RES_ID, descriptionResId);
    args.putInt(ARGS_CONFIRM_BUTTON_RES_ID, positiveButtonResId);
    args.putInt(ARGS_CANCEL_BUTTON_RES_ID, negativeButtonResId);

    final QuestionAlertDialogFragment fragment = new QuestionAlertDialogFragment();
    fragment.setArguments(args);

    return fragment;
  }

  public void setListener(final QuestionAnswerListener listener) {
    this.listener = listener;
  }

  /**
   * Read the resource ids from the arguments.
   */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prevent the dialog from being canceled when pressing outside it. By default, a dialog will be closed by
        // tapping outside of its boundaries.
        this.setCancelable(false);

        final Bundle args = getArguments();
        // A missing key reads as 0, which onCreateView treats as "not given".
        titleResId = args.getInt(ARGS_TITLE_TEXT_RES_ID);
        descriptionResId = args.getInt(ARGS_DESCRIPTION_RES_ID);
        confirmButtonResId = args.getInt(ARGS_CONFIRM_BUTTON_RES_ID);
        cancelButtonResId = args.getInt(ARGS_CANCEL_BUTTON_RES_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.np__dialog_question_alert, container, false);

    TextView title = (TextView) view.findViewById(R.id.np__dialog_question_title);
    TextView description = (TextView) view.findViewById(R.id.np__dialog_question_description);
    Button positiveButton = (Button) view.findViewById(R.id.np__dialog_question_button_positive);
    Button negativeButton = (Button) view.findViewById(R.id.np__dialog_question_button_negative);

    // Set the title
    if (titleResId > 0) {
      // A title or description id of 0 or less hides that view. For the buttons it keeps the
      // layout's own text.
      title.setText(titleResId);
    } else {
      title.setVisibility(View.GONE);
    }

    // Set the description if applicable
    if (descriptionResId > 0) {
      description.setText(descriptionResId);
    } else {
      description.setVisibility(View.GONE);
    }

    // Set the positive button
    if (confirmButtonResId > 0) {
      positiveButton.setText(confirmButtonResId);
    }

    // The listener runs before dismiss, while the dialog is still attached.
    positiveButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(final View view) {
        if (listener != null) {
          listener.onConfirm(QuestionAlertDialogFragment.this);
        }

        // Dismiss this dialog
        QuestionAlertDialogFragment.this.dismiss();
      }
    });

    // Set the negative button click listener, by default dismiss the dialog
    if (cancelButtonResId > 0) {
      negativeButton.setText(cancelButtonResId);
    }

    // Because the dialog is not cancelable, this button and the confirm button are the only ways
    // to close it. It only dismisses, since the listener has no cancel callback.
    negativeButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(final View view) {
        if (listener != null) {
          // The listener has no cancel callback
        }

        // Dismiss this dialog
        QuestionAlertDialogFragment.this.dismiss();
      }
    });

    return view;
  }
  
  /**
   * The listener is cleared so a destroyed dialog no longer holds a reference to it.
   */
  @Override
  public void onDestroy() {
      super.onDestroy();
    // Clear the listener in order to prevent resource leak
    listener = null;
  }
}
