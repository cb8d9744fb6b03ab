/*
 * On a background thread, clears the is_new flag of every news row whose id is in
 * Constants.newNewsIds. Then, on the UI thread, it saves the badge count lowered by the number of
 * ids and empties the list. The list must not change while the task runs, because the subtraction
 * and the clear both depend on its size.
 */
package app.news.storage;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.core.CoreApplication;
import app.data.constants.Constants;

public class ClearNewFlagTask extends AsyncTask {

    @Override
    public Object doInBackground(Object[] objects) {

        CoreApplication.newsDb = CoreApplication.newsHelper.getWritableDatabase();

        for(int i =0 ; i<Constants.newNewsIds.size() ; i++)
        {
            ContentValues newsUpdateValues = new ContentValues();
            newsUpdateValues.put("is_new", 0);
            CoreApplication.newsDb.update("News", newsUpdateValues, "newsid= ?", new String[]{String.valueOf(Constants.newNewsIds.get(i))});
            Log.e("update is_new zero id: ",Constants.newNewsIds.get(i)+"");
        }

        // For example, a badge of 5 and three cleared ids leave 2.
        Constants.newsBudgeCount -= Constants.newNewsIds.size();
        return  "y";
    }

    @Override
    public void onPostExecute(Object o) {

        CoreApplication.prefsEditor.putInt(Constants.newsBudgeCountKey,Constants.newsBudgeCount);
        CoreApplication.prefsEditor.commit();
        // Clearing after the save stops a later run from subtracting the same ids again.
        Constants.newNewsIds.clear();

        super.onPostExecute(o);
    }

    /**
     * The context is not used.
     */
    public ClearNewFlagTask(Context context) {
    }
}
