/*
 * Counts regular files below a directory in parallel. Each subdirectory becomes its own forked
 * task, and a task returns its own files plus its children's counts. A folder holding 2 files and
 * one subfolder of 3 gives 5.
 */
package cn.misatix.data.recover.core.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RecursiveTask;

/**
 * Counts the files under a directory, one fork-join task per subdirectory.
 */
public class FileDirUtils extends RecursiveTask<Long> {
    private final File dir;

    public FileDirUtils(File dir) {
        this.dir = dir;
    }

    @Override
    protected Long compute() {
        File[] entries = dir.listFiles();
        if (entries == null) {
            // An unreadable path, or one that is not a directory, counts as empty.
            return 0L;
        }
        long count = 0;
        List<FileDirUtils> tasks = new ArrayList<>();
        for (File entry : entries) {
            if (entry.isDirectory()) {
                FileDirUtils task = new FileDirUtils(entry);
                // All children are forked before any join, so sibling folders are counted at the
                // same time.
                task.fork();
                tasks.add(task);
            } else {
                count++;
            }
        }
        for (FileDirUtils task : tasks) {
            count += task.join();
        }
        return count;
    }
}
