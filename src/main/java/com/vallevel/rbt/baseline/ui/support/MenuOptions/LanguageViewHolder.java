/*
 * Caches a language row's name label and radio button between getView calls.
 */
package com.vallevel.rbt.baseline.ui.support.MenuOptions;

import android.widget.RadioButton;
import android.widget.TextView;

class LanguageViewHolder {
    TextView languageName;
    RadioButton rbLanguage;
}
