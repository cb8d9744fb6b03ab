/*
 * Exercises the news screen and its two background tasks against a local LayoutsServer and the
 * shared CoreApplication news table. storeNews seeds rows directly, and open() launches
 * Activity_news and waits for a whole load cycle. The helpers newMarks, allMarked and sorted turn
 * lists into "id:is_new" strings, so expectations compare as plain lists. Each test starts its own
 * server and first clears the static badge count and new-id list.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.News;

import static com.ralsarex.topclasher.clashbaselayoutlink.units.UnitsTest.tap;
import static com.ralsarex.topclasher.clashbaselayoutlink.startup.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.core.CoreApplication;
import app.data.constants.Constants;
import app.news.storage.ClearNewFlagTask;
import app.news.storage.NewsSaveTask;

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
import org.robolectric.android.controller.ActivityController;

import stubs.server.LayoutsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    LayoutsServer server;

    @Before
    public void startServer() throws Exception {
        server = LayoutsServer.start(0);
        System.setProperty("api.server", server.url());
        Constants.newsBudgeCount = 0;
        Constants.newNewsIds.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Every seeded row gets an empty link and the same old date, so a seeded item never opens
     * anything when tapped.
     */
    static void storeNews(int id, String title, int isNew) {
        ContentValues values = new ContentValues();
        values.put("newsid", id);
        values.put("news_title", title);
        values.put("news_link", "");
        values.put("news_date", "1990-01-01 00:00:00");
        values.put("is_new", isNew);
        CoreApplication.newsDb.insert("News", null, values);
    }

    /**
     * Reads each item's own flag, giving for example "9001:0".
     */
    static List<String> newMarks(List<News> list) {
        List<String> marks = new ArrayList<>();
        for (News news : list) {
            marks.add(news.getId() + ":" + news.getIs_new());
        }
        return marks;
    }

    /**
     * Same shape with one forced flag, which yields the expected list when every item should carry
     * isNew.
     */
    static List<String> allMarked(List<News> list, int isNew) {
        List<String> marks = new ArrayList<>();
        for (News news : list) {
            marks.add(news.getId() + ":" + isNew);
        }
        return marks;
    }

    /**
     * Static so that open() can expose the list the activity held before start(), which is the
     * stored news shown before the server load.
     */
    static List<News> firstShown;

    /** Starts the news screen and waits until the loaded news are stored, shown and cleared. */
    static Activity_news open() throws Exception {
        ActivityController<Activity_news> controller = Robolectric.buildActivity(Activity_news.class).create();
        Activity_news activity = controller.get();
        List<News> first = firstShown = activity.newsList;
        controller.start().resume().visible();
        // Waits for all four signs of a finished cycle: the adapter has a new list, the new-id
        // list is empty, rows are laid out, and no stored row still has is_new 1.
        waitFor(() -> activity.adapter.newsList != first && Constants.newNewsIds.isEmpty()
                && activity.recyclerView.getChildCount() > 0
                && !newMarks(CoreApplication.newsDatabase.getNewsList()).toString().contains(":1"));
        return activity;
    }

    @Test
    public void newsScreenStoresServerNewsMarksLaterOnesNewAndTapOpensLink() throws Exception {
        storeNews(9001, "Stored", 0);
        // First load: the stored news first; then every server item is stored, none of them new.
        Activity_news activity = open();
        assertEquals(Arrays.asList("9001:0"), newMarks(firstShown));
        List<News> shown = activity.newsList;
        assertTrue(shown.size() > 2);
        assertEquals(allMarked(shown, 0), newMarks(shown));
        assertEquals(View.GONE, activity.newCountView.getVisibility());

        // A later load that brings an item not stored yet marks and counts it, then clears its flag.
        int fresh = shown.get(0).getId() == 9001 ? shown.get(1).getId() : shown.get(0).getId();
        CoreApplication.newsDb.delete("News", "newsid= ?", new String[]{String.valueOf(fresh)});
        activity = open();
        List<String> expected = allMarked(activity.newsList, 0);
        // Only that item is expected to be flagged 1 in the shown list. The following asserts
        // check that the table already has every flag back at 0 and the badge preference at 0.
        expected.set(expected.indexOf(fresh + ":0"), fresh + ":1");
        assertEquals(expected, newMarks(activity.newsList));
        assertEquals(View.VISIBLE, activity.newCountView.getVisibility());
        assertEquals("1", activity.newCountView.getText().toString());
        assertEquals(allMarked(activity.newsList, 0), newMarks(CoreApplication.newsDatabase.getNewsList()));
        assertEquals(0, CoreApplication.prefs.getInt(Constants.newsBudgeCountKey, -1));

        int linked = 0;
        // Finds the first item whose link is not empty, since seeded rows have none.
        while (activity.newsList.get(linked).getNews_link().length() == 0) {
            linked++;
        }
        tap(activity.recyclerView, linked);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.newsList.get(linked).getNews_link(), opened.getDataString());
    }

    @Test
    public void newsSaveTaskMarksAndCountsNewOnlyAfterFirstLoadAndClearNewFlagTaskResets() {
        storeNews(1, "one", 1);
        storeNews(2, "two", 0);
        NewsDatabase database = CoreApplication.newsDatabase;
        TextView count = new TextView(RuntimeEnvironment.getApplication());
        count.setVisibility(View.GONE);

        // skipNewMark: the unknown item 3 is stored as not new; only the stored flag of 1 counts.
        List<News> stored = database.getNewsList();
        NewsSaveTask task = new NewsSaveTask(count, null, Arrays.asList(stored.get(0), stored.get(1), news(3)), stored, database, true);
        // Calling doInBackground and then onPostExecute directly runs the task on the test thread,
        // so the asserts see its writes at once.
        task.doInBackground(new Object[0]);
        task.onPostExecute("y");
        assertEquals(Arrays.asList("1:1", "2:0", "3:0"), sorted(database.getNewsList()));
        assertEquals(1, Constants.newsBudgeCount);
        assertTrue(CoreApplication.prefs.getBoolean(Constants.newsDoneKey, false));

        // Without skipNewMark the unknown item 4 is new and counted with 1.
        stored = database.getNewsList();
        // loaded copies stored and adds 4, so only item 4 is unknown to this save.
        List<News> loaded = new ArrayList<>(stored);
        loaded.add(news(4));
        task = new NewsSaveTask(count, null, loaded, stored, database, false);
        task.doInBackground(new Object[0]);
        task.onPostExecute("y");
        assertEquals(Arrays.asList("1:1", "2:0", "3:0", "4:1"), sorted(database.getNewsList()));
        // The count of 2 is item 1's kept flag plus the new item 4. It is written to the
        // preference and to the view's text and visibility.
        assertEquals(2, CoreApplication.prefs.getInt(Constants.newsBudgeCountKey, -1));
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());

        // ClearNewFlagTask works from the ids in Constants.newNewsIds. Afterwards flags 1 and 4
        // are 0, the badge preference is 0, and the list is empty.
        Constants.newNewsIds.addAll(Arrays.asList(1, 4));
        ClearNewFlagTask clear = new ClearNewFlagTask(null);
        clear.doInBackground(new Object[0]);
        clear.onPostExecute("y");
        assertEquals(Arrays.asList("1:0", "2:0", "3:0", "4:0"), sorted(database.getNewsList()));
        assertEquals(0, CoreApplication.prefs.getInt(Constants.newsBudgeCountKey, -1));
        assertTrue(Constants.newNewsIds.isEmpty());
    }

    /**
     * Only id, title and date are set, and the link is left as the object's default.
     */
    static News news(int id) {
        News news = new News();
        news.setId(id);
        news.setNews_title("n" + id);
        news.setNews_date("2000-01-0" + id);
        return news;
    }

    static List<String> sorted(List<News> list) {
        List<String> marks = newMarks(list);
        // Natural string order removes any dependence on the table's row order. With one-digit ids
        // this matches numeric order, but "10:0" would sort before "2:0".
        marks.sort(null);
        return marks;
    }
}
