/*
 * Holds state shared by the app's screens for the whole process: a Repository created on first use
 * and rooted in the files directory, and the current TvSchedule. CashSchedule stores the schedule
 * with Java serialization in a file in the cache directory. get_TvSchedule reads that file back
 * only when the in-memory schedule is null, so a schedule saved earlier can be recovered after the
 * field has been lost.
 */
package com.weldaren.tvguide;

import android.app.Application;

import com.weldaren.tvguide.repository.Repository;
import com.weldaren.tvguide.repository.TvSchedule;
import com.weldaren.tvguide.util.Common;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TVGuideApplication extends Application {
    Repository _repository;
    TvSchedule _schedule;

    public Repository get_repository() {
        // The repository is created on the first call and reused after that. Its path is the files
        // directory followed by "/Data/".
        if (_repository == null) {
            String path = getDataDirectory();
            _repository = new Repository(path);
        }

        return _repository;
    }

    public String getDataDirectory() {
        return getFilesDir() + "/Data/";
    }

    public void set_TvSchedule(TvSchedule schedule) {
        _schedule = schedule;
    }

    public TvSchedule get_TvSchedule() {
        // If the schedule isn't in memory, try to restore it from the cache file
        if (_schedule == null) {
            try {
                FileInputStream fis = new FileInputStream(getCacheFileName());
                // The inner finally closes the file stream even when reading or casting the object
                // throws.
                try {
                    ObjectInputStream is = new ObjectInputStream(fis);
                    _schedule = (TvSchedule) is.readObject();
                    is.close();
                } finally {
                    fis.close();
                }
                Common.LogD("Took tv_schedule from cache");
            } catch (Exception e) {
                Common.LogD("Error while restoring from cache. Error: " + e.getMessage());
            }
        }

        return _schedule;
    }

    /**
     * Does nothing when no schedule is set. Write errors are logged and not thrown, so callers are
     * never interrupted by a failed save.
     */
    public void CashSchedule() {
        if (_schedule != null) {
            try {
                FileOutputStream fos = new FileOutputStream(getCacheFileName());
                try {
                    ObjectOutputStream os = new ObjectOutputStream(fos);
                    os.writeObject(_schedule);
                    os.close();
                } finally {
                    fos.close();
                }
                Common.LogD("Tv_schedule stored in cache");
            } catch (Exception e) {
                Common.LogD("Error during saving to cache. Error: ", e);
            }
        }
    }

    public String getCacheFileName() {
        return getCacheDir() + "/tvSchedule.cache";
    }


}
