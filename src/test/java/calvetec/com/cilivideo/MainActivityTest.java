package calvetec.com.cilivideo;

import static calvetec.com.cilivideo.TestUtils.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calvetec.com.cilivideo.db.model.WebInfo;
import calvetec.com.cilivideo.tool.MApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> activity.adapter != null);
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void homeScreenShowsStoredLinksByName() {
        MApplication.settings.insert(new WebInfo(null, "Example", "example.com"));
        MApplication.settings.insert(new WebInfo(null, "Magnets", "http://localhost/m"));
        MainActivity activity = start();
        RecyclerView grid = recycler(activity.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(texts(grid).containsAll(java.util.Arrays.asList("Example", "Magnets")));
    }
}
