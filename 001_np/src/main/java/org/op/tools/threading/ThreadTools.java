/*
 * Static helpers for running work under a time limit, starting plain threads and sleeping. Timed
 * work goes as a FutureTask to one shared cached thread pool, and the caller blocks on its result
 * for the given milliseconds. A terminated flag, set by terminate and never cleared, makes sleep
 * return false at once.
 */
package org.op.tools.threading;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.op.tools.logging.Logger;

public class ThreadTools {
  // Fields
  private static final java.util.concurrent.ExecutorService EXECUTOR = java.util.concurrent.Executors.newCachedThreadPool();
  private static boolean terminated = false;

  // Public constants
  public static final int DEFAULTWAIT = 10;
  
  // Static methods
  public static <T> T executeTimeout(final java.util.concurrent.Callable<T> callable, int timeout, String message) throws TimeoutException, InterruptedException, ExecutionException{
    try {
      java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<T>(callable);
      EXECUTOR.execute(task);
      return task.get(timeout, TimeUnit.MILLISECONDS);
      
    }catch(TimeoutException e){
      Logger.getLogger().log(e);
      Logger.getLogger().log(message);
      throw e;
      
    }catch(InterruptedException e){
      throw e;
      
    }catch(ExecutionException e){
      Logger.getLogger().log(e);
      Logger.getLogger().log(message);
      throw e;
    }
  }

  public static void executeTimeout(final Runnable runnable, int timeout) throws TimeoutException, InterruptedException, ExecutionException{
    executeTimeout(runnable, timeout, "");
  }
  /**
   * The Runnable is turned into a Callable that returns null, so it shares the timed path above.
   */
  public static void executeTimeout(final Runnable runnable, int timeout, String message) throws TimeoutException, InterruptedException, ExecutionException{
    executeTimeout(new java.util.concurrent.Callable<Object>(){
      @Override
      public Object call() throws Exception {
        runnable.run();
        return null;
      }
    }, timeout, message);
  }

  /**
   * Returns null when the action finished in time; otherwise returns the exception that ended the
   * wait.
   */
  public static Exception executeTimeoutSafely(final Runnable action, int timeout){
    try{
      ThreadTools.executeTimeout(action, timeout);
      return null;
    }
    catch (Exception e) {
      return e;
    }
  }
  
  public static Thread getThread(final Runnable runnable){
    return new Thread(runnable);
  }

  public static Thread runInThread(final Runnable runnable){
    Thread thread = ThreadTools.getThread(runnable);
    thread.start();
    return thread;
  }
  
  public static boolean sleep(){
    return sleep(DEFAULTWAIT);
  }

  /**
   * Returns false without sleeping after terminate, and false when interrupted, so loops can stop
   * on the result.
   */
  public static boolean sleep(int millis){
    if (terminated) return false;
    
    try{
      Thread.sleep(millis);
      return true;
    }catch (InterruptedException e) {
      return false;
    }
  }
  
  public static void terminate(){
    terminated = true;
  }
}
