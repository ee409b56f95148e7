/*
 * Launches SplashActivity against the stub and checks that the server's option symbols land in
 * SymbolDao ordered by position, with an image file for each, and that MainActivity's option
 * keypad offers them and BitView draws them. setUp keeps a copy of the stub's symbol list before
 * tests change positions or add symbols; restoreSymbols puts the list back and renumbers positions
 * 1 to n in seeded order. Each start() waits for the splash to finish, so the stored rows are read
 * only after the launch's work.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import static jp.co.solnevan.mtl.happyballoon.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.TestSupport;
import jp.co.solnevan.mtl.happyballoon.dao.SymbolDao;
import jp.co.solnevan.mtl.happyballoon.dto.SymbolDto;
import jp.co.solnevan.mtl.happyballoon.manager.SymbolManager;
import jp.co.solnevan.mtl.happyballoon.widget.BitView;
import jp.co.solnevan.mtl.happyballoon.widget.SymbolKeypad;
import stubs.ApiStub;

/** Job 13: the server's option symbols, fetched and stored at start. */
@RunWith(RobolectricTestRunner.class)
public class OptionSymbolTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiStub stub;
    /**
     * A new list holding the same Symbol objects as the stub, so position changes made by a test
     * reach these too; that is why restoreSymbols resets the positions as well as the list.
     */
    private List<ApiStub.Symbol> seeded;

    @Before
    public void setUp() throws Exception {
        stub = TestSupport.freshProcess();
        seeded = new ArrayList<ApiStub.Symbol>(stub.symbols);
        TestSupport.signIn(app, "ken");
    }

    @After
    public void restoreSymbols() {
        stub.symbols.clear();
        stub.symbols.addAll(seeded);
        for (int i = 0; i < seeded.size(); i++) {
            seeded.get(i).position = i + 1;
        }
    }

    private void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes only after the symbols are stored, so waiting for it makes the DAO
        // reads that follow see the result.
        waitFor("the launcher to move on", splash::isFinishing);
    }

    private List<String> stored() {
        List<String> rows = new ArrayList<String>();
        for (SymbolDto symbol : new SymbolDao(app).findAll()) {
            // Rows are rendered as "code:position" in findAll order, so one list comparison checks
            // codes, positions and order together.
            rows.add(symbol.code + ":" + symbol.position);
        }
        return rows;
    }

    @Test
    public void startStoresSymbolsForTheOptionKeypad() throws Exception {
        // Moving symbol 0 to position 3 and symbol 2 to position 1 gives a3:1, a2:2, a1:3, which
        // shows that rows come back sorted by position.
        stub.symbols.get(0).position = 3;
        stub.symbols.get(2).position = 1;
        start();
        assertEquals(Arrays.asList("a3:1", "a2:2", "a1:3"), stored());
        for (SymbolDto symbol : new SymbolDao(app).findAll()) {
            // Each stored symbol's image is saved under the name SymbolManager.toFileName derives
            // from its url.
            assertTrue(new File(app.getFilesDir(), SymbolManager.toFileName(symbol.url)).isFile());
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SymbolKeypad keypad = (SymbolKeypad) main.findViewById(R.id.main_opttion_keypad);
        // The option keypad holds the three stored symbols, first by position first.
        assertEquals(3, keypad.getCount());
        assertEquals("a3", ((SymbolDto) keypad.getItemAtPosition(0)).code);
        keypad.performItemClick(keypad.getChildAt(0), 0, 0);
        BitView input = (BitView) main.findViewById(R.id.main_bit_input_layout).findViewById(R.id.bit_gallery_item_bitview);
        assertEquals("a3", input.getBitStr());
        assertNotNull(((ImageView) input.getChildAt(0)).getDrawable());
        // A BitView built from a bit string containing a3 also loads that symbol's stored image.
        assertNotNull(((ImageView) new BitView(main, "01a3").getChildAt(1)).getDrawable());
    }

    /** A second start updates the rows by code; one whose image can't be had changes nothing. */
    @Test
    public void laterStartsUpdateByCodeOrLeaveTheRows() throws Exception {
        start();
        // Moving a2 to 0 updates the existing row by code rather than adding one: there are still
        // three rows, now a2:0, a1:1, a3:3.
        stub.symbols.get(1).position = 0;
        start();
        assertEquals(Arrays.asList("a2:0", "a1:1", "a3:3"), stored());

        stub.symbols.get(0).position = 5;
        // zz has no image to fetch, so the whole update is dropped: even a1's move to 5 is not
        // applied and the rows stay the same.
        stub.symbols.add(new ApiStub.Symbol("zz", 4));
        start();
        assertEquals(Arrays.asList("a2:0", "a1:1", "a3:3"), stored());
    }
}
