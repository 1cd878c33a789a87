/*
 * Computes CPU load as the share of jiffies spent busy between two calls: each getter reads the
 * current counters, compares them with the ones its previous call stored, and then stores the new
 * ones. The machine-wide rate and the per-process rate keep separate last samples, so calling one
 * does not disturb the other. init seeds both, so the next calls can return a rate; after relase,
 * each getter returns -1 once more before a rate is available again.
 */
package cn.obvolor.butelopensdk.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU usage in whole percent between two samples of /proc/stat (the whole machine) and
 * /proc/self/stat (this process); -1 where a file can't be read or no earlier sample exists.
 */
public class CpuUsageUtil {

    private static final CpuUsageUtil INSTANCE = new CpuUsageUtil();

    private long mLastTotal = -1;
    private long mLastIdle;
    private long mLastTotalForProcess = -1;
    private long mLastProcess;

    public static CpuUsageUtil getInstance() {
        return INSTANCE;
    }

    /** Takes the first samples. */
    public synchronized void init() {
        getTotalCpuRate();
        getCurrentProcessCpuRate();
    }

    /** Forgets the samples. */
    public synchronized void relase() {
        mLastTotal = -1;
        mLastTotalForProcess = -1;
    }

    public synchronized int getTotalCpuRate() {
        long[] cpu = readCpu();
        if (cpu == null) {
            return -1;
        }
        long total = cpu[0];
        long idle = cpu[1];
        int rate = -1;
        // Needs an earlier sample and a grown total, which also rules out dividing by zero; e.g.
        // total 1000→1200 and idle 800→950 give 100*(200-150)/200 = 25.
        if (mLastTotal >= 0 && total > mLastTotal) {
            rate = (int) (100 * ((total - mLastTotal) - (idle - mLastIdle)) / (total - mLastTotal));
        }
        mLastTotal = total;
        mLastIdle = idle;
        return rate;
    }

    public synchronized int getCurrentProcessCpuRate() {
        long[] cpu = readCpu();
        String self = readLine("/proc/self/stat");
        if (cpu == null || self == null) {
            return -1;
        }
        // the fields after the command name in parentheses: state is field 3, utime 14, stime 15
        String[] f = self.substring(self.lastIndexOf(')') + 2).split("\\s+");
        long process = Long.parseLong(f[11]) + Long.parseLong(f[12]);
        int rate = -1;
        if (mLastTotalForProcess >= 0 && cpu[0] > mLastTotalForProcess) {
            // Process jiffies over machine jiffies in the same interval, truncated; e.g. 30
            // process jiffies over 200 total give 15.
            rate = (int) (100 * (process - mLastProcess) / (cpu[0] - mLastTotalForProcess));
        }
        mLastTotalForProcess = cpu[0];
        mLastProcess = process;
        return rate;
    }

    /** {total jiffies, idle jiffies (idle + iowait)} from the "cpu" line of /proc/stat. */
    private static long[] readCpu() {
        String line = readLine("/proc/stat");
        if (line == null || !line.startsWith("cpu ")) {
            return null;
        }
        String[] f = line.substring(4).trim().split("\\s+");
        long total = 0;
        for (String v : f) {
            total += Long.parseLong(v);
        }
        // Every column on the line counts toward the total, however many the kernel prints.
        long idle = Long.parseLong(f[3]) + (f.length > 4 ? Long.parseLong(f[4]) : 0);
        return new long[] {total, idle};
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
