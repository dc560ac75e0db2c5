/*
 * Checks the favourites table through one sequence. insertFavorite returns false for an id already
 * stored, and validateExistFavorite counts 1 or 0. getFavorites gives ids as strings in insertion
 * order, and deleteFavorite removes just that id.
 */
package libs.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLite_OpenHelperTest {

    @Test
    public void favouritesAreStoredOnceListedAndDeleted() {
        SQLite_OpenHelper db = new SQLite_OpenHelper(RuntimeEnvironment.getApplication(), "BDTARJETAS", null, 1);
        assertTrue(db.insertFavorite(4));
        assertFalse("a stored id is refused", db.insertFavorite(4));
        assertTrue(db.insertFavorite(1));
        assertEquals(1, db.validateExistFavorite(4));
        // Strings, not ints, and 4 before 1 because that is the insertion order.
        assertEquals(Arrays.asList("4", "1"), db.getFavorites());

        db.deleteFavorite(4);
        assertEquals(0, db.validateExistFavorite(4));
        assertEquals(Arrays.asList("1"), db.getFavorites());
    }
}
