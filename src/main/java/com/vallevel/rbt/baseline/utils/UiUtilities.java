/*
 * Helpers for building and showing user-facing UI: shrinking and blurring bitmaps, loading a
 * blurred image from a URL into an ImageView through Glide, building modal AlertDialogs, and
 * showing toasts or Snackbars. Every method is static and keeps no shared state, so callers may
 * use them in any order. Most toast and Snackbar helpers take an alwaysShow flag, which is ORed
 * with Configuration.DEBUG. A message that is not always shown therefore appears only in debug
 * builds. The overloads without that flag show their toast only when DEBUG is set.
 */
package com.vallevel.rbt.baseline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.SpannableBuilder;

/**
 * This class is meant for contains all the methods related to modify UI
 */
@SuppressWarnings({"RedundantCast", "unused"})
public class UiUtilities {

    /**
     * This method returns a heavily downscaled copy of the actual bitmap
     *
     * @param originalBitmap {@link Bitmap}
     * @return {@link Bitmap}
     */
    public static Bitmap getBlurredBitmap(Bitmap originalBitmap) {
        // The longer side of the result ends up 10 pixels long, and the other side is scaled from
        // it by the aspect ratio.
        final int sampling = 10;
        int width;
        int height;
        float currentRatio;
        int scaleHeight;
        int scaleWidth;

        Bitmap blurredBitmap = null;

        // get image current ratio
        height = originalBitmap.getHeight();
        width = originalBitmap.getWidth();
        currentRatio = (float) width / height;

        // For a 200x100 bitmap the ratio is 2.0, which gives scaleHeight 10 and scaleWidth max(1,
        // 5) = 5. The first size argument of createScaledBitmap is the width, so the result is 10
        // wide and 5 tall. For 100x400 the ratio is 0.25, which gives a result 10 wide and 40
        // tall.
        if (currentRatio > 0) {
            scaleHeight = sampling;
            scaleWidth = Math.max(1, (int) (sampling / currentRatio));
        } else {
            scaleHeight = (int) (sampling * currentRatio);
            scaleWidth = sampling;
        }

        blurredBitmap = Bitmap.createScaledBitmap(originalBitmap, scaleHeight,
                scaleWidth, true);
        return blurredBitmap;
    }

    // Glide loads the URL as a Bitmap asynchronously and shows the default album art while loading
    // and on error. When the image arrives, the target first sets the raw bitmap and then replaces
    // it with a BlurBuilder.fastblur copy.
    public static void setBlurImageFromURL(final ImageView imgView,
                                           String imgURL, Context context) {
        // Any exception thrown while starting the load is caught and printed, including one from
        // calling equals on a null URL. Callbacks that run later are outside this try.
        try {
            if (!imgURL.equals("") && imgURL.length() > 0) {
                Glide.with(context).load(imgURL).asBitmap()
                        .placeholder(R.drawable.default_preview_album_art)
                        .error(R.drawable.default_preview_album_art).dontAnimate()
                        .into(new BitmapImageViewTarget(imgView) {

                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation glideAnimation) {
                                super.onResourceReady(resource, glideAnimation);
                                Bitmap bitmap = getBlurredBitmap(resource);
                                Bitmap fastblurImage = BlurBuilder.fastblur(
                                        resource, 1.0f, 1);
                                imgView.setImageBitmap(fastblurImage);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows a dialog that cannot be cancelled, whose positive and negative buttons both report to
    // the same listener. The dialogType argument is handed back unchanged.
    public static Constants.DialogType showAlertDialog(Activity activity,
                                                       DialogInterface.OnClickListener listener, String header, String body, String url,
                                                       String positiveButton, String negativeButton, Constants.DialogType type) {
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getLayoutInflater();
        final LinearLayout builder_customer_info = (LinearLayout) layoutInflater
                .inflate(R.layout.dialog_fragment_single_content, null);
        final CheckBox checkBox = (CheckBox) builder_customer_info
                .findViewById(R.id.dialogCheckBox);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(header);
        builder.setMessage(body);
        // The check box with the url is currently never shown
        String tempUrl = null;
        if (tempUrl != null)
            builder.setView(builder_customer_info);
        builder.setPositiveButton(positiveButton, listener);
        builder.setNegativeButton(negativeButton, listener);
        builder.setCancelable(false);
        // Back dismisses the dialog. Returning true for every key consumes all key events, not
        // only Back.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        final android.support.v7.app.AlertDialog dialog = builder.create();
        // The message view and the buttons are looked up only after show(), once the dialog
        // content has been built. Button id -1 is DialogInterface.BUTTON_POSITIVE.
        dialog.show();
        TextView txtMessage = (TextView) dialog.findViewById(dialog
                .getContext().getResources()
                .getIdentifier("android:id/message", null, null));
        Button positiveButtonBar = (Button) dialog.getButton(-1);
        if (tempUrl != null) {
            checkBox.setText(tempUrl);
            positiveButtonBar.setEnabled(false);
        } else {
            checkBox.setVisibility(View.GONE);
            positiveButtonBar.setEnabled(true);
        }
        if (body != null) {
            final String dialogTCString = activity.getResources().getString(
                    R.string.subcribe_tnc2);
            final String url1 = activity.getResources().getString(
                    R.string.subscription_terms_and_conditions);
            // If the body contains the terms-and-conditions phrase, that phrase is coloured and
            // made a link to the terms string resource. LinkMovementMethod is set so the link
            // responds to taps.
            if (body.contains(dialogTCString)) {
                txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
                txtMessage.setText(SpannableBuilder.init(body)
                        .setColor(
                                dialogTCString,
                                activity.getResources().getColor(
                                        R.color.dialog_terms_conditions_color))
                        .makeLink(activity, dialog, body, url1).create());
            }
            // This ties the positive button's enabled state to the checkbox. Since the checkbox is
            // hidden here, the listener has no visible effect.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    dialog.getButton(-1).setEnabled(isChecked);
                }
            });
        }
        return type;
    }

    // Shows a non-cancellable message with a single OK button that only dismisses the dialog.
    public static void showAlertDialogWithOnlyBody(Activity activity, String body) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                activity, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("");
        builder.setMessage(body);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.button_default_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }

                });
        android.support.v7.app.AlertDialog dialog = builder.create();
        // FEATURE_NO_TITLE is requested before show(), because window features must be set before
        // the content is installed. Together with the empty title, this shows the body alone.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

    }

    public static void showShortToast(final Context cnt, final String value,
                                      boolean alwaysShow) {
        if (alwaysShow || Configuration.DEBUG) {
            Toast.makeText(cnt, value, Toast.LENGTH_SHORT).show();
        }
    }

    // cnt must be an Activity: it is cast to reach the window's content view, which anchors the
    // Snackbar. A non-Activity context throws ClassCastException, and this method does not catch
    // it.
    public static void showSnackBar(final Context cnt, final String value,
                                    boolean alwaysShow) {
        if (alwaysShow || Configuration.DEBUG) {
            final Snackbar snackbar = Snackbar.make(((Activity) cnt).getWindow().getDecorView().findViewById(android.R.id.content), value, Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    // This is a Snackbar, not a toast, despite the name. It uses the custom background colour and
    // allows up to five lines of text. Any failure is caught and printed, including a non-Activity
    // context.
    public static void showToast(final Context cnt, final String value,
                                 boolean alwaysShow) {
        if (alwaysShow || Configuration.DEBUG) {
            StackTraceElement[] stackTrace = Thread.currentThread()
                    .getStackTrace();
            try {
                View sanckabrView = ((Activity) cnt).getWindow().getDecorView().findViewById(android.R.id.content);
                final Snackbar snackbar = Snackbar.make(sanckabrView,
                        value, Snackbar.LENGTH_LONG);
                View view = snackbar.getView();
                view.setBackgroundColor(cnt.getResources().getColor(
                        R.color.snackbar_background));
                TextView textView = (TextView) view
                        .findViewById(R.id.snackbar_text);
                textView.setMaxLines(5);
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Only in debug builds; there is no way to force display.
    public static void showToast(final Context cnt, final String value) {
        if (Configuration.DEBUG) {
            Toast.makeText(cnt, value, Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(final Context cnt, final int value) {
        if (Configuration.DEBUG) {
            // The int is a string resource id, resolved through the context before the toast is
            // built.
            Toast.makeText(cnt, cnt.getString(value), Toast.LENGTH_LONG)
                    .show();
        }
    }

    // The int is passed to the resource-id overload of Toast.makeText, so it must be a string
    // resource id.
    public static void showToast(final Context cnt, final int value,
                                 boolean alwaysShow) {
        if (alwaysShow || Configuration.DEBUG) {
            Toast.makeText(cnt, value, Toast.LENGTH_LONG).show();
        }
    }

    // This anchors the Snackbar to the given view, so it works with any Context. The Context is
    // used only to resolve the background colour. Unlike the other Snackbar overload, this one
    // does not catch exceptions.
    public static void showToast(final Context cnt, final View view,
                                 final String value, boolean alwaysShow) {
        if (alwaysShow || Configuration.DEBUG) {
            StackTraceElement[] stackTrace = Thread.currentThread()
                    .getStackTrace();
            final Snackbar snackbar = Snackbar.make(view,
                    value, Snackbar.LENGTH_LONG);
            View sanckView = snackbar.getView();
            TextView textView = (TextView) sanckView
                    .findViewById(R.id.snackbar_text);
            textView.setMaxLines(5);
            sanckView.setBackgroundColor(cnt.getResources().getColor(
                    R.color.snackbar_background));

            snackbar.show();
        }
    }

}
