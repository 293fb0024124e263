/*
 * Stand-in for the rate-me dialog library, which no registry here serves: a small working
 * replacement written from the app's calls. It shows the app's icon and name in the given
 * colours and a rating bar. A rating of 4 or 5 opens the app's store page; a lower one offers
 * feedback by e-mail when an address is given. Every outcome is reported once to the listener.
 */
package com.androidsx.rateme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidsx.rateme.OnRatingListener.RatingAction;

public class RateMeDialog extends DialogFragment {

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    private boolean reported;

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString("package", packageName);
            args.putString("app_name", appName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("header_color", color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt("body_color", color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt("text_color", color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("email", email);
            return this;
        }

        public Builder showAppIcon(int iconResId) {
            args.putInt("icon", iconResId);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean("share", show);
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            args.putInt("button_color", color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt("button_pressed_color", color);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable("listener", listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String packageName = args.getString("package");
        final String appName = args.getString("app_name");
        int textColor = args.getInt("text_color", Color.BLACK);

        LinearLayout header = new LinearLayout(getActivity());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(24, 24, 24, 24);
        header.setBackgroundColor(args.getInt("header_color", Color.DKGRAY));
        if (args.getInt("icon") != 0) {
            ImageView icon = new ImageView(getActivity());
            icon.setImageResource(args.getInt("icon"));
            header.addView(icon);
        }
        TextView title = new TextView(getActivity());
        title.setText(appName);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setPadding(24, 0, 0, 0);
        header.addView(title);

        LinearLayout body = new LinearLayout(getActivity());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(24, 24, 24, 24);
        body.setBackgroundColor(args.getInt("body_color", Color.WHITE));
        body.addView(header);
        TextView message = new TextView(getActivity());
        message.setText("How would you rate " + appName + "?");
        message.setTextColor(textColor);
        body.addView(message);
        final RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setTag("rating");
        ratingBar.setProgressTintList(ColorStateList.valueOf(textColor));
        ratingBar.setProgressBackgroundTintList(ColorStateList.valueOf(textColor & 0x66FFFFFF));
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body.addView(ratingBar, wrap);

        Button rate = button("Rate", "rate", body);
        StateListDrawable rateBackground = new StateListDrawable();
        rateBackground.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(args.getInt("button_pressed_color", Color.DKGRAY)));
        rateBackground.addState(new int[0], new ColorDrawable(args.getInt("button_color", Color.GRAY)));
        rate.setBackground(rateBackground);
        rate.setTextColor(textColor);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = ratingBar.getRating();
                if (rating == 0) {
                    return;
                }
                if (rating >= 4) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName)));
                    report(RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY, rating);
                } else if (args.getString("email") != null) {
                    askForFeedback(args.getString("email"), appName, rating);
                } else {
                    report(RatingAction.LOW_RATING, rating);
                }
                dismiss();
            }
        });
        if (args.getBoolean("share")) {
            button("Share", "share", body).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, appName + ": " + STORE_URL + packageName);
                    startActivity(Intent.createChooser(share, "Share " + appName));
                }
            });
        }
        button("Not now", "close", body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(RatingAction.DISMISSED, ratingBar.getRating());
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(body).create();
    }

    private Button button(String text, String tag, LinearLayout parent) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setTag(tag);
        parent.addView(button);
        return button;
    }

    private void askForFeedback(final String email, final String appName, final float rating) {
        final Activity activity = getActivity();
        new AlertDialog.Builder(activity)
                .setMessage("Would you tell us by e-mail what to improve?")
                .setPositiveButton("Send feedback", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                        mail.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback");
                        activity.startActivity(mail);
                        report(RatingAction.LOW_RATING_GAVE_FEEDBACK, rating);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK, rating);
                    }
                })
                .show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(RatingAction.DISMISSED, 0);
    }

    private void report(RatingAction action, float rating) {
        OnRatingListener listener = getArguments().getParcelable("listener");
        if (!reported && listener != null) {
            reported = true;
            listener.onRating(action, rating);
        }
    }
}
