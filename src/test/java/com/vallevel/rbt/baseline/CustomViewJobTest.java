package com.vallevel.rbt.baseline;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevel.customview.ExpandableTextView;
import com.vallevel.customview.LetterSpacingTextView;
import com.vallevel.rbt.baseline.detailedmvp.MusicSingleActivity;
import com.vallevel.rbt.baseline.testing.Phone;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

/**
 * Job 16, the custom-view library in the app's screens: texts in the fonts their layouts name, the
 * number spaced out letter by letter, and the pricing disclaimer that expands on a tap. (The
 * library's own demo screen: customview.activities.MainActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // its typefaces tell the font asset they were made from
public class CustomViewJobTest {

    @Test
    public void registrationShowsItsTextsInTheirFontsAndTheNumberSpacedOut() {
        Phone.withSim();
        Phone.launch();
        RegistrationActivity screen = (RegistrationActivity) Phone.open(Phone.nextStartedActivity()).get();
        TextView title = (TextView) Phone.viewWithText(screen.getWindow().getDecorView(),
                screen.getString(R.string.title_frag_mobile));
        assertEquals("fonts/Roboto-Medium.ttf", fontOf(title)); // CustomTextView
        EditText number = (EditText) screen.findViewById(R.id.mobile_no_editor);
        assertEquals("fonts/Roboto-Regular.ttf", fontOf(number)); // CustomEditText through FontManager

        number.setText("7000000801");
        Phone.waitUntil("the OK button", () -> screen.findViewById(R.id.okButton).isShown());
        screen.findViewById(R.id.okButton).performClick();
        Phone.waitUntil("the code screen", () -> screen.findViewById(R.id.mobile_number) != null
                && screen.findViewById(R.id.mobile_number).isShown()
                && ((TextView) screen.findViewById(R.id.mobile_number)).getLayout() != null);
        LetterSpacingTextView shown = (LetterSpacingTextView) screen.findViewById(R.id.mobile_number);
        assertEquals("7000000801", shown.getText().toString());
        CharSequence drawn = shown.getLayout().getText();
        assertEquals("7\u00a00\u00a00\u00a00\u00a00\u00a00\u00a00\u00a08\u00a00\u00a01", drawn.toString());
        assertEquals(9, ((Spanned) drawn).getSpans(0, drawn.length(), ScaleXSpan.class).length);
    }

    @Test
    public void pricingDisclaimerShowsItsFirstLinesAndExpandsOnTap() {
        Phone.withSim();
        Phone.registeredAs("7000000001");
        Phone.launch();
        Phone.nextStartedActivity();
        // the price of "Sunday Walk" comes with a disclaimer of three lines
        MusicSingleActivity tune = (MusicSingleActivity) Phone.open(new Intent(Phone.app(), MusicSingleActivity.class)
                .putExtra("TrackId", "1013")).get();
        ExpandableTextView disclaimer = (ExpandableTextView) tune.findViewById(R.id.expand_text_view);
        TextView text = (TextView) tune.findViewById(R.id.disclaimerText);
        Phone.waitUntil("the disclaimer", () -> disclaimer.isShown() && text.getLayout() != null);
        assertEquals("Renews every month until you cancel.\nThe first tune is included in the plan.\n"
                + "Cancel any time in Settings.", disclaimer.getText().toString());
        assertEquals(2, text.getMaxLines()); // maxCollapsedLines in the layout
        int collapsed = disclaimer.getHeight();

        tune.findViewById(R.id.pricing_layout).performClick();
        Phone.waitUntil("the disclaimer to expand", () -> disclaimer.getHeight() > collapsed
                && text.getHeight() >= text.getLayout().getLineTop(3));
        assertEquals(3, text.getLineCount());
    }

    /** The font asset the view draws its text in. */
    private static String fontOf(TextView view) {
        Typeface typeface = view.getPaint().getTypeface();
        return ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }
}
