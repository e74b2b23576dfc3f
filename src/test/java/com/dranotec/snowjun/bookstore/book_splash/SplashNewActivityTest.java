/*
 * Robolectric tests for the favourite-category picker. openPicker fetches the category list from a
 * stub server through BookService.bookType, stops the server, and launches the picker with that
 * raw JSON through its companion helper. The picker shows two lists. Submit starts MainActivity
 * only once two types are picked, and it saves their ids through CommenTag.
 */
package com.dranotec.snowjun.bookstore.book_splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.allen.library.RxHttpUtils;
import com.dranotec.snowjun.bookstore.CommenTag;
import com.dranotec.snowjun.bookstore.FreshInstall;
import com.dranotec.snowjun.bookstore.MainActivity;
import com.dranotec.snowjun.bookstore.R;
import com.dranotec.snowjun.bookstore.book_base.BookService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;
import stubserver.TestServer;

/** Two favourite categories picked from the server's category list. */
@RunWith(RobolectricTestRunner.class)
public class SplashNewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the picker on the server's category list. */
    private SplashNewActivity openPicker() throws Exception {
        // Storage is reset before each picker is opened, so no saved types are carried over.
        FreshInstall.reset();
        StubServer server = TestServer.start();
        // TestServer.call gives back an array, and its first element is passed to the picker as it
        // stands.
        String categories = TestServer.call(RxHttpUtils.getSInstance().createSApi(BookService.class)
                .bookType("{\"channel\":\"cc27\"}"))[0];
        // The server is stopped before the picker is built, so the picker works from the string it
        // is given.
        TestServer.stop(server);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SplashNewActivity.Companion.goToSplashNewActivity(caller, categories);
        SplashNewActivity picker = Robolectric.buildActivity(SplashNewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Running the posted main-looper work lets both lists bind their rows before holders are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * With one pick, submit starts nothing. Adding position 2 saves the ids of positions 0 and 2,
     * 11 and 13, and starts MainActivity.
     */
    @Test
    public void submitWaitsForTwoPicksThenSavesThem() throws Exception {
        SplashNewActivity picker = openPicker();
        RecyclerView male = picker.findViewById(R.id.ac_splash_new_recycler_one);
        assertEquals(3, male.getAdapter().getItemCount());

        male.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.ac_splash_new_submit).performClick();
        // A null here shows that a single pick is not enough to move on.
        assertNull(shadowOf(app).getNextStartedActivity());

        male.findViewHolderForAdapterPosition(2).itemView.performClick();
        picker.findViewById(R.id.ac_splash_new_submit).performClick();
        assertEquals("{\"type_one\":11,\"type_two\":13}", CommenTag.Companion.getBookTypes(app));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A holder picked at position 0 and then rebound to position 1 must show position 1 as not
     * selected. Clicking it then adds that type, so the pick list reads 11 then 12. The second
     * list is checked the same way with 21 and 22.
     */
    @Test
    public void aPickedRowsHolderShowingAnotherTypeShowsThatTypesOwnState() throws Exception {
        SplashNewActivity picker = openPicker();
        RecyclerView male = picker.findViewById(R.id.ac_splash_new_recycler_one);
        SplashMaleAdapter maleAdapter = (SplashMaleAdapter) male.getAdapter();
        SplashHolderMale maleHolder = (SplashHolderMale) male.findViewHolderForAdapterPosition(0);
        maleHolder.itemView.performClick();
        // The picked row's holder is bound to the next type, as when it is reused while scrolling.
        maleAdapter.onBindViewHolder(maleHolder, 1);
        // The holder's flag follows the newly bound type, not the click it took while bound to
        // position 0.
        assertFalse(maleHolder.getSeclected());
        maleHolder.itemView.performClick();
        assertEquals(Arrays.asList(11, 12), maleAdapter.getClikList());

        RecyclerView female = picker.findViewById(R.id.ac_splash_new_recycler_two);
        SplashFemaleAdapter femaleAdapter = (SplashFemaleAdapter) female.getAdapter();
        SplashHolderFemale femaleHolder = (SplashHolderFemale) female.findViewHolderForAdapterPosition(0);
        // The second list's holders and adapter are separate types from the first list's, and are
        // checked separately.
        femaleHolder.itemView.performClick();
        femaleAdapter.onBindViewHolder(femaleHolder, 1);
        assertFalse(femaleHolder.getSeclected());
        femaleHolder.itemView.performClick();
        assertEquals(Arrays.asList(21, 22), femaleAdapter.getClikList());
    }
}
