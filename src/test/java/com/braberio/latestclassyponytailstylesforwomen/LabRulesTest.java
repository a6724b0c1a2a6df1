/*
 * Checks the StyleLab and StyleCategoryLab queries against the bundled data, and the main
 * activity's choice of title, with flags written through mark before each lookup.
 */
package com.braberio.latestclassyponytailstylesforwomen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.UUID;

/** The rules jobs 1 to 5 rest on: the labs' lookups and the main screen's titles. */
public class LabRulesTest extends AppTest {
    @Test
    public void styleLookupsFollowTheStoredFlagsCategoriesAndTags() {
        StyleClass six = mark("six", "1", "0");
        mark("one", "1", "1");
        // six and one are favourites, but only one is saved.
        assertEquals(2, lab.getFavouritesStyles().size());
        assertEquals("one", lab.getDownloadedStyles().get(0).getmName());
        assertEquals(1, lab.getDownloadedStyles().size());

        // The two category lookups differ for the same name, 143 against 112, and a partial name
        // like "pony" matches nothing.
        assertEquals(143, lab.getCategoryDescriptionStyles("ponytail").size());
        assertEquals(31, lab.getCategoryDescriptionStyles("multi_colored").size());
        assertEquals(112, lab.getCategoryStyles("ponytail").size());
        assertEquals(0, lab.getCategoryDescriptionStyles("pony").size());

        six.setmTag("braid");
        lab.updateSyle(six);
        assertEquals("braid", lab.getHairStyle(six.getId()).getmTag());
        // Retagging six drops the description lookup from 143 to 142, so that lookup follows the
        // stored tag.
        assertEquals(142, lab.getCategoryDescriptionStyles("ponytail").size());
        StyleClass stranger = new StyleClass(UUID.randomUUID());
        stranger.setmName("stranger");
        // Updating a style whose id is not stored adds no row: the total stays 143.
        lab.updateSyle(stranger);
        assertEquals(143, lab.getAllStyles().size());
    }

    @Test
    public void categorySearchEscapesQuotesAndMatchesSpacesAsUnderscores() {
        StyleCategoryLab categories = StyleCategoryLab.get(app);
        // A quote in the query gives an empty result rather than an error.
        assertEquals(0, categories.search_Categories("pony'tail").size());
        assertEquals("multi_colored", categories.search_Categories("MULTI COLORED").get(0).getName());
    }

    @Test
    public void titlesFollowTheChosenCategory() {
        StyleDrawerMainActivity main = startMain();
        main.onStyleCategoryChanged("all");
        assertEquals("All Styles", title(main));
        main.onStyleCategoryChanged("favourites");
        assertEquals("Favourite", title(main));
        mark("one", "1", "0");
        mark("two", "1", "0");
        // With two favourites the title reads FAVOURITES, while with none it reads Favourite.
        main.onStyleCategoryChanged("favourites");
        assertEquals("FAVOURITES", title(main));
        main.onStyleCategoryChanged("saved");
        assertEquals("SAVED", title(main));
        main.onStyleCategoryChanged("multi_colored");
        assertEquals("MULTI COLORED", title(main));
    }
}
