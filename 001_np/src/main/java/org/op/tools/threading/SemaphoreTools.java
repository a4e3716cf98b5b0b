/*
 * Wraps semaphore acquisition so callers get false instead of an InterruptedException. A global
 * terminate switch makes every later acquire fail at once without blocking.
 */
package org.op.tools.threading;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SemaphoreTools {
  // Fields
  private static boolean terminated = false;

  // Static methods
  public static boolean acquire(Semaphore sem){
    return acquire(sem,1);
  }
  
  public static boolean acquire(Semaphore sem, int permits){
    if (terminated) return false;
    
    try{
      sem.acquire(permits);
    }catch (InterruptedException e) {
      return false;
    }
    
    return true;
  }

  /**
   * Waits at most timeout milliseconds; false means the permits were not obtained.
   */
  public static boolean acquire(Semaphore sem, int permits, long timeout){
    if (terminated) return false;
    
    try{
      return sem.tryAcquire(permits, timeout, TimeUnit.MILLISECONDS);
    }catch (InterruptedException e) {
      return false;
    }
  }
  
  public static void terminate(){
    terminated = true;
  }
}
