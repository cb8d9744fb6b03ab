/*
 * Merges a downloaded news list into the local News table on a background thread and rebuilds the
 * new-item badge count. An item whose id is absent from existingNews is inserted, with is_new set
 * to 1 unless skipNewMark is true. An item already present is updated in place and keeps its
 * stored flag. onPostExecute then writes the count to preferences and shows it on the optional
 * status view.
 */
package app.news.storage;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.core.CoreApplication;
import app.data.constants.Constants;

import com.ralsarex.topclasher.clashbaselayoutlink.News.News;
import com.ralsarex.topclasher.clashbaselayoutlink.News.NewsDatabase;

import java.util.List;

public class NewsSaveTask extends AsyncTask {
    /**
     * Must be non-null. An empty list writes nothing and leaves the badge at 0.
     */
    public List<News> newsList  ;
    /**
     * When true, new rows are stored with is_new 0, so they add nothing to the badge.
     */
    public boolean skipNewMark;
    /**
     * Rows already stored locally. They are used only to choose between insert and update and to
     * read the current flag.
     */
    public List<News> existingNews;
    public NewsDatabase database;

    public TextView statusView;
    @Override
    public Object doInBackground(Object[] objects) {

        CoreApplication.newsDb = CoreApplication.newsHelper.getWritableDatabase();
        // Reset so the count covers only this list; stored rows absent from newsList are not
        // counted. For example, four items with two unknown ids, skipNewMark false, and one known
        // row still flagged 1 give a badge of 3.
        Constants.newsBudgeCount = 0;
        int isNew = 1;
        if(skipNewMark)
            isNew = 0;


        if(newsList.size()>0)
        {


            for(int i=0;i<newsList.size();i++)
            {

                ContentValues values = new ContentValues();

                values.put("newsid", newsList.get(i).getId());
                values.put("news_link", newsList.get(i).getNews_link());
                values.put("news_img_link", newsList.get(i).getNews_img_link());
                values.put("news_title", newsList.get(i).getNews_title());
                values.put("news_description", newsList.get(i).getNews_description());
                values.put("news_date", newsList.get(i).getNews_date());


                // is_new is put only on insert, so the update branch leaves a row's stored flag
                // unchanged.
                if(! database.exists_news_id(newsList.get(i).getId(),existingNews))
                {
                    values.put("is_new", isNew);
                    CoreApplication.newsDb.insert("News", null, values);
                    if(isNew==1)
                    {   Constants.newsBudgeCount ++;
                        Log.e("insert is new news:",newsList.get(i).getId()+"");
                    }
                    else
                    {
                        Log.e("insert news :",newsList.get(i).getId()+"");
                    }
                }
                else
                {
                    // The flag is read from the existingNews snapshot, not from the table.
                    int mIsNew = database.getNewsById(newsList.get(i).getId(),existingNews).getIs_new();

                    if( mIsNew ==1)
                    {    Constants.newsBudgeCount ++;
                        Log.e("update is new news :",newsList.get(i).getId()+"is :  "+mIsNew);
                    }
                    // Refreshes the link, image, title, description and date of every row with
                    // this newsid.
                    CoreApplication.newsDb.update("News", values, "newsid= ?", new String[]{String.valueOf(newsList.get(i).getId())});
                }


            }

        }
        return "y";
    }

    @Override
    public void onPostExecute(Object o) {

        // Records that news has been saved at least once; an empty list leaves the key untouched.
        if(newsList.size()>0)
        {

            CoreApplication.prefsEditor.putBoolean(Constants.newsDoneKey, true);
            CoreApplication.prefsEditor.commit();
        }

        // The view is shown only for a positive count; a zero count leaves it in its current
        // state.
        if(statusView!=null && Constants.newsBudgeCount>0 )
        {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(""+Constants.newsBudgeCount);
        }

        // Saved even when it is zero, so any older stored badge count is overwritten.
        CoreApplication.prefsEditor.putInt(Constants.newsBudgeCountKey,Constants.newsBudgeCount);
        CoreApplication.prefsEditor.commit();


        super.onPostExecute(o);
    }

    /**
     * The context is not used.
     */
    public NewsSaveTask(TextView view,Context context, List<News> newsList, List<News> existingNews, NewsDatabase database, boolean skipNewMark) {
        this.newsList =  newsList;
        this.existingNews = existingNews;
        this.database = database;
        this.skipNewMark = skipNewMark;
        this.statusView = view;
    }
}
