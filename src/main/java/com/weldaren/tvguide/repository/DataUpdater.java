/*
 * Keeps the local schedule data files in step with an Amazon S3 bucket. TryAmazon fetches the
 * server's versions.plist and compares each version number with the local map given to the
 * constructor. It then downloads every file whose server number is higher, in parallel, through
 * AmazonS3FileDownloader tasks on a thread pool. The versions fetch and each task build their own
 * client through newS3Client, and all of those clients share one credentials object.
 * isInternetConnectionActive is a separate static check that callers can make before an update.
 */
package com.weldaren.tvguide.repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.weldaren.tvguide.GlobalConstants;
import com.weldaren.tvguide.util.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataUpdater {


    AWSCredentials myCredentials = new BasicAWSCredentials(ACCESS_KEY_ID, SECRET_KEY);

    /**
     * Directory that receives both the downloaded data files and versions.plist; each file is
     * written under its bucket key name.
     */
    String _outputDirectory;

    /**
     * Work queue for the pool in TryAmazon; as an instance field, it is the same queue for every
     * call on this object. It is unbounded, so tasks beyond the processor count wait here rather
     * than being rejected.
     */
    private final BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
    static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    static final String SECRET_KEY = "YOUR_SECRET_KEY";
    static final String BUCKET_ID = "tvschedulebucket";
    /**
     * Local version number per file name, where the names double as S3 object keys; only names
     * present here are checked against the server.
     */
    HashMap<String, Integer> _version;

    /**
     * Downloads one bucket object into the output directory under the same name; it returns true
     * or throws, and any exception surfaces from Future.get in TryAmazon.
     */
    class AmazonS3FileDownloader implements Callable<Boolean> {
        String _filename;
        String _outputDirectory;

        AmazonS3FileDownloader(String filename, String outputDirectory) {
            _filename = filename;
            _outputDirectory = outputDirectory;
        }

        public Boolean call() throws Exception {
            AmazonS3Client s3Client = newS3Client();
            File newFile = new File(_outputDirectory, _filename);
            s3Client.getObject(
                    new GetObjectRequest(BUCKET_ID, _filename), newFile);

            Log.d(GlobalConstants.LOG_TAG, "Downloading new version of " + _filename);
            return true;
        }
    }


    /**
     * The endpoint in the tvguide.s3.endpoint system property, when one is given, replaces the
     * SDK's default.
     */
    AmazonS3Client newS3Client() {
        AmazonS3Client s3Client = new AmazonS3Client(myCredentials);
        String endpoint = System.getProperty("tvguide.s3.endpoint");
        if (endpoint != null)
            s3Client.setEndpoint(endpoint);
        return s3Client;
    }

    public DataUpdater(HashMap<String, Integer> version, String outputDirectory) {
        _version = version;
        _outputDirectory = outputDirectory;
    }

    /**
     * The server's versions.plist replaces the local copy only after every data file it names as
     * newer has been downloaded, so a failed download is tried again on the next check.
     */
    public boolean TryAmazon() throws IOException, PListInvalidFormatException, InterruptedException, ExecutionException {
        AmazonS3Client s3Client = newS3Client();
        String versionsFileName = "versions.plist";


        File newVersionsFile = new File(_outputDirectory, versionsFileName + ".new");
        Common.LogD("Loading and saving down versions.plist");
        s3Client.getObject(new GetObjectRequest(BUCKET_ID, versionsFileName), newVersionsFile);
        InputStream stream = new FileInputStream(newVersionsFile);
        HashMap<String, Integer> serverVersions;
        try {
            serverVersions = Repository.ParseVersions(stream);
        } finally {
            stream.close();
        }
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors(),  // Initial pool size
                Runtime.getRuntime().availableProcessors(),  // Max pool size
                1,
                TimeUnit.SECONDS,
                mDecodeWorkQueue);
        boolean isDataWereUpdated = false;
        ArrayList<AmazonS3FileDownloader> downloaderList = new ArrayList<AmazonS3FileDownloader>();
        // Example: local matchdata.plist at 3 and server at 4 queues a download and makes the
        // result true; equal or lower server numbers are skipped.
        for (String key : _version.keySet()) {
            if (serverVersions.get(key) > _version.get(key)) {
                downloaderList.add(new AmazonS3FileDownloader(key, _outputDirectory));
                isDataWereUpdated= true;
            }
        }

        // Blocks until every download has finished or failed. A failed download is rethrown here,
        // wrapped in an ExecutionException.
        List<Future<Boolean>> downloads = executor.invokeAll(downloaderList);
        executor.shutdown();
        for (Future<Boolean> download : downloads)
            download.get();
        // renameTo reports failure by returning false rather than throwing, so the failure is
        // turned into an IOException here.
        if (!newVersionsFile.renameTo(new File(_outputDirectory, versionsFileName)))
            throw new IOException("Can't replace " + versionsFileName);
        Common.LogD("TryAmazon finished it's work");
        return isDataWereUpdated;
    }

    public static boolean isInternetConnectionActive(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as disconnected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }
}
