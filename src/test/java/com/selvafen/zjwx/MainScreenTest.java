/*
 * Checks the main screen that login opens. The card tab's table of service tiles follows the
 * logged-in school's menu, and the bottom tabs switch between the card tab and the my tab. With
 * the first school the table has three rows, with three tiles in the first row and one in the
 * last. A second school shows fewer rows, leaves out services it lacks and puts a tile with no id
 * in its table.
 */
package com.selvafen.zjwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvafen.zjwx.ui.MainActivity;
import com.selvafen.zjwx.ui.MyInfoActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's card tab tiles and "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

	@Test
	public void tilesFollowTheSchoolsMenuAndTabsSwitch() {
		MainActivity main = loggedIn();
		TableLayout table = (TableLayout) main.findViewById(R.id.tablelayout);
		// Only the first and last rows are counted: three tiles, then one.
		assertEquals(3, table.getChildCount());
		assertEquals(3, ((TableRow) table.getChildAt(0)).getChildCount());
		assertEquals(1, ((TableRow) table.getChildAt(2)).getChildCount());
		assertNotNull(main.findViewById(R.id.card_layout_password));

		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.tabs);
		// The first tab starts selected. Clicking the second tab hides the tile table and shows
		// the my tab's entries.
		assertTrue(tabs.getChildAt(0).isSelected());
		tabs.getChildAt(1).performClick();
		waitFor(() -> main.findViewById(R.id.my_layout_myinfo).isShown());
		assertFalse(main.findViewById(R.id.tablelayout).isShown());
		// Compared by class name, as a string.
		assertEquals(MyInfoActicity.class.getName(),
				open(main, R.id.my_layout_myinfo).getClass().getName());
	}

	@Test
	public void anotherSchoolShowsOnlyItsServicesAndAnEmptyTileForUnknownOnes() {
		// Second school in the list, with a different student.
		MainActivity main = login(1, "20160201", "111111");
		waitFor(() -> text(main, R.id.card_text_money).equals("80.00"));
		assertNotNull(main.findViewById(R.id.card_layout_charge));
		// A service missing from this school's menu has no tile, so findViewById gives null.
		assertNull(main.findViewById(R.id.card_layout_electric));
		TableLayout table = (TableLayout) main.findViewById(R.id.tablelayout);
		assertEquals(2, table.getChildCount());
		// The second tile of the second row has no id, so it is not one of the service tiles.
		assertEquals(View.NO_ID, ((TableRow) table.getChildAt(1)).getChildAt(1).getId());
	}
}
