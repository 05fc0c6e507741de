/*
 * Adds two name-tune hooks to the shared single-content view contract.
 */
package com.vallevel.rbt.baseline.detailedmvp.views;

public interface NametuneSingleContentView extends SingleContentView{

    void performClickOnLanguageSpinner();

    void setNametuneTextsOnUi();
}
