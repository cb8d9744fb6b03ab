/*
 * Shows the stored news at once, then starts NewsLoader. NewsLoadHandler receives the loader's
 * result, runs NewsSaveTask to write it, rereads the table into the list, and queues the ids of
 * the shown new items in Constants for ClearNewFlagTask. storedNews is passed to the save task as
 * the rows already present. newsList is the single list that both the adapter and the tap handler
 * read, and showNews replaces it each time.
 */
package com.ralsarex.topclasher.clashbaselayoutlink.News;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsarex.topclasher.clashbaselayoutlink.R;

import app.MapItemTouchListener;
import app.core.CoreApplication;
import app.data.constants.Constants;
import app.data.remote.NewsLoader;
import app.news.storage.ClearNewFlagTask;
import app.news.storage.NewsSaveTask;

import java.util.List;

/**
 * The news screen: the stored news first, then the server's news saved by NewsSaveTask and shown
 * with the count of new items; a tap opens the item's link.
 */
public class Activity_news extends AppCompatActivity {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView newCountView;
    public NewsAdapter adapter;
    /**
     * The table's rows as read in onCreate, before any load, handed to NewsSaveTask as what is
     * already stored.
     */
    public List<News> storedNews;
    /**
     * The list the rows and taps index; a null load result keeps it, so the stored list is then
     * saved back.
     */
    public List<News> newsList;

    /**
     * Gets the loaded news (null on failure) from NewsCallback.
     */
    public class NewsLoadHandler implements NewsLoader.NewsResultListener {
        public void onNewsLoaded(List<News> list) {
            if (list != null) {
                newsList = list;
            }
            // Nothing is marked new until the first load has been stored.
            boolean skipNewMark = !CoreApplication.prefs.getBoolean(Constants.newsDoneKey, false);
            // The anonymous subclass chains the display onto the save: onPostExecute runs on the
            // main thread once the task finishes.
            new NewsSaveTask(newCountView, Activity_news.this, newsList, storedNews, CoreApplication.newsDatabase, skipNewMark) {
                @Override
                public void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // The list is reread from the database so it carries the stored is_new values;
                    // showNews makes it the newsList that the loop below reads.
                    showNews(CoreApplication.newsDatabase.getNewsList());
                    // The new items are shown now, so their flags are cleared.
                    for (News news : Activity_news.this.newsList) {
                        if (news.getIs_new() == 1) {
                            // Ids are appended, not replaced, so an id already in the list is
                            // added again.
                            Constants.newNewsIds.add(news.getId());
                        }
                    }
                    // For example, a load with 2 new items adds 2 ids and starts one task; when no
                    // id is queued, no task runs.
                    if (Constants.newNewsIds.size() > 0) {
                        new ClearNewFlagTask(Activity_news.this).execute();
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        toolbar = findViewById(R.id.news_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        newCountView = findViewById(R.id.news_new_count);
        progressBar = findViewById(R.id.news_progress);
        recyclerView = findViewById(R.id.news_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        storedNews = CoreApplication.newsDatabase.getNewsList();
        // Showing the stored list first gives rows before the network answers.
        showNews(storedNews);
        // The loader instance is not kept; results come back through NewsLoadHandler.
        new NewsLoader(new NewsLoadHandler(), progressBar, " ORDER BY news_date DESC");

        // NewsAdapter sets no click of its own, so taps come through MapItemTouchListener. The
        // position indexes newsList, so that list must match the rows shown.
        recyclerView.addOnItemTouchListener(new MapItemTouchListener(this, recyclerView, new MapItemTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // An empty link opens nothing.
                if (newsList.get(position).getNews_link().length() > 0) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsList.get(position).getNews_link())));
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    public void showNews(List<News> list) {
        // newsList and the adapter are replaced together, keeping tap positions and rows on the
        // same list.
        newsList = list;
        adapter = new NewsAdapter(this, newsList);
        // A new adapter on each call rebuilds every row instead of updating the old ones.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
