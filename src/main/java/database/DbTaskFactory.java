/*
 * Runs database work synchronously on one queue per DAO class. submit reuses the cached DAO, or
 * builds and opens a new one by reflection when none is cached or the cached one reports
 * isChanged. It then hands the DAO and the parameter to the task, enqueues the task and blocks
 * until it finishes. On the queue, execute takes the DAO's lock, runs the task unless the DAO has
 * changed, stores the result and wakes the waiting caller.
 */
package database;

import app.net.task.QueuedTask;
import app.net.task.TaskQueue;

import com.log.core.Logger;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class DbTaskFactory {
    /**
     * Keyed by DAO class name, so each class shares one DAO and one queue.
     */
    public static ConcurrentHashMap<String, BaseDao> daoCache = new ConcurrentHashMap<>(10);
    public static ConcurrentHashMap<String,TaskQueue> queueCache = new ConcurrentHashMap<>(10);

    public static <DAO extends BaseDao> TaskRunner<DAO> forDao(Class<DAO> type) {
        TaskRunner<DAO> runner = new TaskRunner<DAO>();
        runner.daoClass = type;
        return runner;
    }

    public static class ResultHolder<T> {
        public T value;
    }

    public static class TaskRunner<DAO extends BaseDao> {
        public Class<DAO> daoClass;

        public <Param,Result> ResultHolder<Result> submit(Param param, DaoTask<DAO,Param, Result> task) {
            task.param = param;
            final Class<DAO> daoClass = this.daoClass;
            BaseDao baseDao = daoCache.get(daoClass.getName());
            boolean needInitDao = baseDao == null;
            if(!needInitDao && baseDao.isChanged()) {
                needInitDao = true;
            }
            if(needInitDao) {
                try {
                    // The DAO class needs a no-arg constructor; setAccessible lets it be private.
                    Constructor<DAO> constructor = daoClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    DAO newDao = constructor.newInstance();
                    baseDao = newDao;
                    // The DAO is cached before open runs, so one whose open throws is still cached
                    // and used.
                    daoCache.put(daoClass.getName(),newDao);
                    newDao.open();
                } catch (Exception e) {
                    // If construction fails, baseDao keeps its old value: null if nothing was
                    // cached, otherwise the changed DAO.
                    Logger.error("DbTaskFactory 数据库打开错误 " + e.getMessage());
                }
            }
            // Without a DAO the task can't run: the holder comes back empty, as when it fails.
            if(baseDao == null) {
                return new ResultHolder<Result>();
            }
            task.dao = (DAO) baseDao;
            TaskQueue taskQueue = queueCache.get(daoClass.getName());
            if(taskQueue == null) {
                // Of two threads creating the first queue together, both keep the one put first.
                TaskQueue created = new TaskQueue(false);
                taskQueue = queueCache.putIfAbsent(daoClass.getName(),created);
                if(taskQueue == null) {
                    taskQueue = created;
                }
            }
            taskQueue.enqueue(task);
            // done is checked under the task's monitor, which execute also takes to notify, so a
            // task that finished before this point is not waited on, and a later finish can't be
            // missed.
            synchronized (task) {
                try {
                    if(task.done) {
                        return task.result;
                    } else {
                        task.wait();
                    }
                } catch (InterruptedException e) {
                    // After an interrupt the method returns task.result, which may not be set yet.
                    e.printStackTrace();
                }
            }
            // The holder's value is null when run threw or the DAO had changed.
            return task.result;
        }
    }

    public interface DaoAction<DAO extends BaseDao, Param,Result> {
        public Result run(Param param,DAO dao);
    }

    public static abstract class DaoTask<DAO extends BaseDao, Param,Result> extends QueuedTask implements DaoAction<DAO,Param,Result>{
        public Param param;
        public ResultHolder<Result> result;
        public boolean done = false;
        public DAO dao;

        @Override
        public boolean execute() {
            dao.awaitReady();
            final ResultHolder<Result> resultHolder = new ResultHolder<Result>();
            try {
                final boolean needReopen = dao.isChanged();
                if(needReopen) {
                    // the DAO has changed since it was handed to this task; the task is not run
                    resultHolder.value = null;
                } else {
                    resultHolder.value = run(param, dao);
                }
            } catch (Exception e) {
                resultHolder.value = null;
                Logger.error("数据库执行异常 dao "+dao+",error: "+e.getMessage());
            }
            // result and done are set before notifyAll so the woken caller sees them.
            result = resultHolder;
            dao.release();
            done = true;
            synchronized (this) {
                notifyAll();
            }
            notifyQueue();
            return false;
        }
    }
}
