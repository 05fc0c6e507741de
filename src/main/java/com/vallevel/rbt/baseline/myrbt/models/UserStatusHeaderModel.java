/*
 * Header row for the user's status, reported as row type 0, with two lines of text and a button.
 * The button and the second line start INVISIBLE and their text setters switch them to VISIBLE
 * when given non-empty text.
 */
package com.vallevel.rbt.baseline.myrbt.models;

import android.view.View;

public class UserStatusHeaderModel extends BaseMyRBTListItem{

    String firstText;
    String secondText;
    String buttonText;

    int buttonVisibility = View.INVISIBLE;
    int secondLineVisibility = View.INVISIBLE;
    public String getButtonText() {
        return buttonText;
    }

    public int getButtonVisibility() {
        return buttonVisibility;
    }

    public String getFirstText() {
        return firstText;
    }

    public int getSecondLineVisibility() {
        return secondLineVisibility;
    }

    public String getSecondText() {
        return secondText;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    public void setButtonText(String buttonText) {
        // Only ever turns the button on: null or "" afterwards keeps an earlier VISIBLE, e.g.
        // setButtonText("X") then setButtonText("") leaves an empty visible button;
        // setButtonVisibility hides it.
        if(buttonText != null && buttonText.isEmpty() == false){
            setButtonVisibility(View.VISIBLE);
        }
        this.buttonText = buttonText;
    }

    public void setButtonVisibility(int buttonVisibility) {
        this.buttonVisibility = buttonVisibility;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSecondLineVisibility(int secondLineVisibility) {
        this.secondLineVisibility = secondLineVisibility;
    }

    /**
     * A non-empty text shows the second line.
     */
    public void setSecondText(String secondText) {
        // Same one-way rule as the button: a later null or empty text does not hide the line
        // again.
        if(secondText != null && secondText.isEmpty() == false){
            setSecondLineVisibility(View.VISIBLE);
        }
        this.secondText = secondText;
    }
}
