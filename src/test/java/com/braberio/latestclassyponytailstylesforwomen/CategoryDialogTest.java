/*
 * Drives the category dialog through the main activity: open clicks a view and pulls the Dialog
 * out of the DialogFragment tagged DIALOG_CAT, labels reads the text of each laid-out row, and
 * choose taps the row whose label matches. The first test walks through listing, search filtering,
 * clearing, picking, the empty-list toasts and the outside link, each step reading the state the
 * previous steps left. The second calls the static highlightText directly.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 5: the category dialog, opened by the FAB or the category bar. */
public class CategoryDialogTest extends AppTest {
    private static Dialog open(StyleDrawerMainActivity main, int opener) {
        main.findViewById(opener).performClick();
        settle(main);
        // The fragment must exist by now; the second settle lets the dialog's list lay out its
        // rows before labels reads them.
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DIALOG_CAT")).getDialog();
        settle(main);
        return dialog;
    }

    private static List<String> labels(Dialog dialog) {
        RecyclerView categories = dialog.findViewById(R.id.categoryRecycleVw);
        List<String> labels = new ArrayList<>();
        // Only rows the RecyclerView has laid out as children are read, which here covers all six
        // categories.
        for (int i = 0; i < categories.getChildCount(); i++) {
            labels.add(((TextView) categories.getChildAt(i).findViewById(R.id.styleText)).getText().toString());
        }
        return labels;
    }

    private static void choose(StyleDrawerMainActivity main, int opener, String label) {
        Dialog dialog = open(main, opener);
        RecyclerView categories = dialog.findViewById(R.id.categoryRecycleVw);
        // A label that is not shown gives index -1, so getChildAt returns null and the click fails
        // with a NullPointerException.
        categories.getChildAt(labels(dialog).indexOf(label)).performClick();
        settle(main);
    }

    @Test
    public void listsSearchesAndPicksCategories() {
        StyleDrawerMainActivity main = startMain();
        Dialog dialog = open(main, R.id.fab);
        assertEquals(Arrays.asList("ALL STYLES", "FAVOURITES", "SAVED", "PONYTAIL", "MULTI COLORED", "OTHER FASHION APPS"), labels(dialog));

        EditText search = dialog.findViewById(R.id.searchCategoryTV);
        View clear = dialog.findViewById(R.id.clear);
        // Lower-case "multi" still matches MULTI COLORED, and typing makes the clear button
        // visible.
        search.setText("multi");
        settle(main);
        assertEquals(Arrays.asList("MULTI COLORED"), labels(dialog));
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        settle(main);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(6, labels(dialog).size());
        dialog.cancel();

        choose(main, R.id.categoryLinearLayout, "MULTI COLORED");
        assertEquals("MULTI COLORED", title(main));
        assertEquals(31, grid(main).getAdapter().getItemCount());
        choose(main, R.id.fab, "PONYTAIL");
        assertEquals("PONYTAIL", title(main));
        assertEquals(143, grid(main).getAdapter().getItemCount());
        // Picking a category dismisses the dialog, so no fragment stays under its tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DIALOG_CAT"));

        choose(main, R.id.fab, "FAVOURITES");
        assertEquals(main.getString(R.string.no_fav), ShadowToast.getTextOfLatestToast());
        choose(main, R.id.fab, "SAVED");
        assertEquals(main.getString(R.string.no_save), ShadowToast.getTextOfLatestToast());
        // Once style three is both favourite and saved, each of those lists holds exactly that one
        // style instead of raising a toast.
        mark("three", "1", "1");
        choose(main, R.id.fab, "FAVOURITES");
        assertEquals("Favourite", title(main));
        assertEquals(1, grid(main).getAdapter().getItemCount());
        choose(main, R.id.fab, "SAVED");
        assertEquals("SAVED", title(main));
        assertEquals(1, grid(main).getAdapter().getItemCount());

        choose(main, R.id.fab, "OTHER FASHION APPS");
        assertEquals("https://play.google.com/store/search?q=pub:Sample Studio", nextStarted().getDataString());
    }

    @Test
    public void highlightingEndsWhenNormalizingLengthensAKoreanName() throws InterruptedException {
        Spanned[] named = new Spanned[1];
        // Runs on a daemon thread joined for at most five seconds, so a highlightText that never
        // returns leaves named[0] null and fails at the assertion instead of hanging the run; the
        // single "ab" in the escaped name must give exactly one coloured span.
        Thread highlight = new Thread(() -> named[0] = (Spanned) Categories_dialog.highlightText("ab", "\uD3EC\uB2C8\uD14C\uC77C ab"));
        highlight.setDaemon(true);
        highlight.start();
        highlight.join(5000);
        assertEquals(1, named[0].getSpans(0, named[0].length(), ForegroundColorSpan.class).length);
    }
}
