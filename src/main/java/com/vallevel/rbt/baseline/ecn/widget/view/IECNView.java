/*
 * Declares the screen operations that ECNWidgetActivity implements and passes to its presenter:
 * reminder panel visibility, caller and track text, artwork and closing.
 */
package com.vallevel.rbt.baseline.ecn.widget.view;

import android.widget.ImageView;

public interface IECNView {
    void hideReminderLayout();
    void showReminderLayout();

    void setContactName(String callerName);
    void setTextArtistName(String artistName);
    void setTextTrackName(String trackName);


    void setReminder(String reminderText, int timeInMinutes);
    ImageView getTrackImageView();

    void closeButtonClicked();
    void setTrackImage(String trackArtworkUrl);
}
