/*
 * Holds one process-wide list that addStats appends to under the instance's lock.
 */
package com.raltalix.digivents.ui.components;

import com.raltalix.digivents.domain.models.Statistica;

import java.util.ArrayList;
import java.util.List;

// Keeps the stats queued in memory.
public class StatsManager {
    public enum StatsType { USERLOGIN, UNKNOWN }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final StatsManager instance = new StatsManager();
    private final List<Statistica> stats = new ArrayList<>();

    public static StatsManager getInstance() {
        return instance;
    }

    /**
     * Synchronized so that callers on several threads don't corrupt the ArrayList.
     */
    public synchronized void addStats(Statistica stat) {
        stats.add(stat);
    }
}
