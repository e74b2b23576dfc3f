package com.dranotec.snowjun.bookstore.book_splash;

import static org.junit.Assert.assertEquals;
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

import stubserver.StubServer;
import stubserver.TestServer;

/** Job 4: two favourite categories picked from the server's category list. */
@RunWith(RobolectricTestRunner.class)
public class SplashNewActivityTest {

    @Test
    public void submitWaitsForTwoPicksThenSavesThem() throws Exception {
        FreshInstall.reset();
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestServer.start();
        String categories = TestServer.call(RxHttpUtils.getSInstance().createSApi(BookService.class)
                .bookType("{\"channel\":\"cc27\"}"))[0];
        TestServer.stop(server);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SplashNewActivity.Companion.goToSplashNewActivity(caller, categories);
        SplashNewActivity picker = Robolectric.buildActivity(SplashNewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView male = picker.findViewById(R.id.ac_splash_new_recycler_one);
        assertEquals(3, male.getAdapter().getItemCount());

        male.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.ac_splash_new_submit).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        male.findViewHolderForAdapterPosition(2).itemView.performClick();
        picker.findViewById(R.id.ac_splash_new_submit).performClick();
        assertEquals("{\"type_one\":11,\"type_two\":13}", CommenTag.Companion.getBookTypes(app));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
