/*
 * Keeps one shared registry of named fixed-size thread pools, so separate parts of the program can
 * reuse an executor by its name. The single instance is created eagerly and reached through
 * getInstance. Lookup, recreation and shutdown are synchronized on that instance, so one thread at
 * a time changes the map.
 */
package org.op.tools.threading;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NpThreadPool {
  // Static fields
  private static NpThreadPool instance = new NpThreadPool();
  
  // Static Constructors
  public static NpThreadPool getInstance() {
    return instance;
  }
  
  // Fields
  private HashMap<String, ExecutorService> executors = new HashMap<String, ExecutorService>();
  
  // Constructors
  private NpThreadPool() {
  }
  
  @Override
  protected void finalize() throws Throwable {
    for(ExecutorService exec : this.executors.values()) {
      try {
        exec.shutdown();
      }
      catch (Exception e) {
      }
    }
  }
  
  // Methods
  public ExecutorService getExecutor(String name, int threads) {
    return getExecutor(name, threads, false);
  }
  
  /**
   * A pool that already exists under the name is returned as it is and threads is ignored, so
   * asking for "x" with 4 and then with 8 gives the same 4-thread pool. A new pool gets one thread
   * per available processor when threads is zero or less.
   */
  public synchronized ExecutorService getExecutor(String name, int threads, boolean forceRecreate) {
    if (forceRecreate) terminateExecutor(name);
    
    // Create the executor if none exists under this name
    if (executors.containsKey(name) == false) {
      // Ensure thread allocation
      if (threads <= 0) threads = Runtime.getRuntime().availableProcessors();
      
      ExecutorService executor = Executors.newFixedThreadPool(threads);
      executors.put(name, executor);
    }

    return executors.get(name);
  }
  
  public synchronized void shutdownNow() {
    for(ExecutorService exec : this.executors.values()) exec.shutdownNow(); 
  }

  /**
   * Running tasks are interrupted and queued ones dropped before the name is freed for a new pool.
   */
  public synchronized void terminateExecutor(String name) {
    if (this.executors.containsKey(name)) {
      this.executors.get(name).shutdownNow();
      this.executors.remove(name);
    } 
  }
}
