/*
 * Runs the data refresh off the UI thread. doInBackground takes the Context passed to execute,
 * checks connectivity, and asks a DataUpdater built from the local repository's versions to fetch
 * newer data. The outcome is one of four int codes, delivered to the IOnPostHandler on the UI
 * thread along with progress messages and cancellation.
 */
package com.weldaren.tvguide;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.weldaren.tvguide.repository.DataUpdater;
import com.weldaren.tvguide.repository.Repository;

public class LoadDataAsync extends AsyncTask<Context, String, Integer> {
    /**
     * Result codes passed to IOnPostHandler.OnPostExecute.
     */
    public static final int DataIsUpToDate = 2;
    public static final int DataUpdated = 1;
    IOnPostHandler _handlers;
    public static final int NoConnection = 3;
    public static final int NotUpdatedBecauseOfError = 0;

    public LoadDataAsync(String dataDirectory, IOnPostHandler handlers) {
        _dataDirectory = dataDirectory;
        _handlers = handlers;
    }
    String _dataDirectory;

    @Override
    protected Integer doInBackground(Context... params) {
        // Only the first Context is used, so execute must be given at least one.
        return prepareData(params[0]);
    }

    private int prepareData(Context context) {
        // Stays DataUpdated only when TryAmazon reports that it changed the data.
        int result = DataUpdated;
        Repository rep = new Repository(_dataDirectory);
        Log.d(GlobalConstants.LOG_TAG, "Check if connection is active");
        if (DataUpdater.isInternetConnectionActive(context)) {
            try {
                Log.d(GlobalConstants.LOG_TAG, "Getting data from Amazon");
                DataUpdater dataUpdater = new DataUpdater(rep.GetVersions(), this._dataDirectory);
                boolean wasUpdated = dataUpdater.TryAmazon();
                if(!wasUpdated){
                    result = DataIsUpToDate;
                }
            } catch (AmazonClientException ex) {
                publishProgress("Can't update data from server.");
                ex.printStackTrace();
                Log.d(GlobalConstants.LOG_TAG, ex.toString());
                result = NotUpdatedBecauseOfError;
            } catch (Exception ex) {
                publishProgress("Can't update data from server.");
                ex.printStackTrace();
                Log.d(GlobalConstants.LOG_TAG, ex.toString());
                result = NotUpdatedBecauseOfError;
            }
        } else {
            Log.d(GlobalConstants.LOG_TAG, "No internet connection");
            // No download is attempted while offline.
            result = NoConnection;
        }
        return  result;
    }

    protected void onProgressUpdate(String... progress) {
        // Runs on the UI thread; only the first message of each publish call is forwarded.
        _handlers.OnUpdateProgress(progress[0]);
    }

    protected void onPostExecute(Integer result) {
        _handlers.OnPostExecute(result);
    }

    protected void onCancelled(Integer result) {
        // Called instead of onPostExecute when the task is cancelled.
        _handlers.onCancel();
    }

    public interface IOnPostHandler{
        public void OnPostExecute(Integer result);
        public void OnUpdateProgress(String progress);
        public void onCancel();
    }
}
