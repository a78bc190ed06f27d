package cn.lanrolin.data.thread;

import cn.lanrolin.data.thread.domain.DataThreadProgress;
import cn.lanrolin.data.thread.work.single.SingleDataThreadWork;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Stand-in for QuickDataThread (the maker's, not to be had here): only what the starter calls. */
public class QuickDataThread {
    private final Config config = new Config();
    private final List<DataThreadProgress> dataThreadProgressList = new CopyOnWriteArrayList<>();

    public static QuickDataThread newInstance() {
        return new QuickDataThread();
    }

    public Config config() {
        return config;
    }

    /** Runs the handler on every element on threadCount threads; throws the first failure once all ran. */
    @SuppressWarnings("unchecked")
    public void executeSingleDataThreadWork(SingleDataThreadWork work) throws Exception {
        DataThreadProgress progress = new DataThreadProgress();
        progress.id = dataThreadProgressList.size() + 1L;
        progress.name = work.name;
        progress.type = "SingleDataThreadWork";
        progress.status = "running";
        progress.startTime = new Timestamp(System.currentTimeMillis());
        progress.current = 0;
        progress.total = work.list.size();
        progress.percent = 0;
        dataThreadProgressList.add(progress);
        ExecutorService executorService = Executors.newFixedThreadPool(config.threadCount);
        List<Future<?>> futureList = new ArrayList<>();
        for (Object element : work.list) {
            futureList.add(executorService.submit(() -> {
                try {
                    work.singleDataThreadHandler.handleSingleList(element);
                } finally {
                    synchronized (progress) {
                        progress.current++;
                        progress.percent = progress.current * 100 / progress.total;
                    }
                }
                return null;
            }));
        }
        executorService.shutdown();
        Exception exception = null;
        for (Future<?> future : futureList) {
            try {
                future.get();
            } catch (ExecutionException e) {
                if (null == exception) {
                    exception = e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        progress.endTime = new Timestamp(System.currentTimeMillis());
        progress.status = null == exception ? "finished" : "failed";
        if (null != exception) {
            progress.exception = exception.toString();
            throw exception;
        }
    }

    public List<DataThreadProgress> getDataThreadProgressList() {
        return dataThreadProgressList;
    }

    public static class Config {
        private int threadCount = 1;

        public Config threadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }
    }
}
