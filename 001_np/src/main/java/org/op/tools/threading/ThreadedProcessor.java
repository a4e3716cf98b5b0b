/*
 * Runs a subclass's doProcess over a shared task queue, using worker runnables on a pool that
 * NpThreadPool names. beginProcess queues the input and submits one worker per pool thread. Each
 * worker takes a semaphore slot, polls a task, counts success or failure, reports progress and
 * frees the slot. Workers leave when the queue is empty (unless endless looping is on), when
 * aborted, or when no slot is granted, and the finished listeners are then told once.
 */
package org.op.tools.threading;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;

import org.op.tools.observers.Delegs;
import org.op.tools.web.HttpClientPool;

public abstract class ThreadedProcessor {
  // Fields
  private volatile boolean finished = false;
  private volatile int processedOk = 0;
  private volatile int processedError = 0;
  private int totalToProcess = 0;
  private volatile boolean aborted = false;
  private boolean endlessLoop = false;
  
  // Observable
  public ArrayList<Delegs.IntIntObserver> observersProgress = new ArrayList<Delegs.IntIntObserver>();
  public ArrayList<Delegs.StringObserver> observersStatus = new ArrayList<Delegs.StringObserver>();
  public ArrayList<Delegs.IntObserver> observersFinished = new ArrayList<Delegs.IntObserver>();
  public ArrayList<Delegs.ObjectObserver> observersError = new ArrayList<Delegs.ObjectObserver>();
  
  // Fields
  protected HttpClientPool availableClients = new HttpClientPool(getThreadPoolSize());
  /**
   * Holds getThreadPoolSize permits; a worker holds one while it handles a task, which lets the
   * final wait see when no task is in flight.
   */
  private Semaphore threadSlots;
  
  protected ConcurrentLinkedQueue<Object> objectsToProcess = new ConcurrentLinkedQueue<Object>();

  // Abstract methods
  public abstract String getThreadPoolName();
  public abstract int getThreadPoolSize();
  /**
   * Returns true when the task succeeded; false counts it as an error and passes it to the error
   * listeners.
   */
  public abstract boolean doProcess(Object task);

  // Methods
  public void abort() {
    this.aborted = true;
  }
  
  public void beginProcess() {
    this.beginProcess(new ArrayList<Object>());
  }
  
  /**
   * Items join whatever is still queued and the total grows, so a second call before reset extends
   * the same run.
   */
  public void beginProcess(Collection<? extends Object> objects) {
    this.aborted = false;
    
    // Get objects to process
    this.objectsToProcess.addAll(objects);
    this.totalToProcess += objects.size();
    
    // Start one worker per pool thread
    ExecutorService executor = NpThreadPool.getInstance().getExecutor(this.getThreadPoolName(), this.getThreadPoolSize());
    for (int i = 0; i < this.getThreadPoolSize(); i++) {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          // Check for next item
          while (aborted == false && 
              (isEndlessLoop() == true || objectsToProcess.size() > 0)) {

            // Acquire one slot; a worker that gets none stops
            if (!SemaphoreTools.acquire(threadSlots,1)) break;

            // Another worker may take the last item between the size check and this poll, so a
            // null task only reports progress.
            Object task = objectsToProcess.poll();
            if (task != null){
              if (doProcess(task)) {
                incrementOk();
              }
              else {
                incrementError();
                for (Delegs.ObjectObserver obs : observersError) {
                  obs.invoke(task);
                }
              }
            }
              
            // Update progress
            for (Delegs.IntIntObserver obs : observersProgress) {
              obs.invoke(processedOk+processedError, totalToProcess);
            }
              
            threadSlots.release();
              
            if (isEndlessLoop() && objectsToProcess.size() == 0) 
            {
              // 1 second for endless loop
              ThreadTools.sleep(1000);
            }
          }
          
          // Wait till all threads are finished
          if (SemaphoreTools.acquire(threadSlots, getThreadPoolSize())) threadSlots.release(getThreadPoolSize());

          // A worker that leaves the loop first waits until it can hold every slot, that is until
          // no worker is mid-task. Every worker gets here, but triggerFinished notifies only on
          // its first call since reset.
          triggerFinished();
        }
      });
    }
  }

  public void enqueue(Object task) {
    this.objectsToProcess.add(task);
    this.totalToProcess++;
  }
  
  protected int getProcessedError() {
    return processedError;
  }
  
  protected int getProcessedOk() {
    return processedOk;
  }
  
  protected int getTotalToProcess() {
    return totalToProcess;
  }
  
  private synchronized void incrementError() {
    this.processedError++;
  }
  
  private synchronized void incrementOk() {
    this.processedOk++;
  }

  public boolean isEndlessLoop() {
    return endlessLoop;
  }
  
  // Constructors
  public ThreadedProcessor() {
    // getThreadPoolSize is called here and by a field initializer before subclass fields are set,
    // so its value must not depend on them.
    this.threadSlots = new Semaphore(this.getThreadPoolSize());
  }
  
  /**
   * Clears the queue, counters and flags for a new run; the listeners and the semaphore stay as
   * they are.
   */
  public void reset() {
    this.finished = false;
    this.aborted = false;
    this.objectsToProcess.clear();
    this.processedOk = 0;
    this.processedError = 0;
    this.totalToProcess = 0;
  }
  
  public void setEndlessLoop(boolean endlessLoop) {
    this.endlessLoop = endlessLoop;
  }
  
  protected synchronized void triggerFinished(){
    if (finished == false) {
      finished = true;
      for (Delegs.IntObserver obs : observersFinished) {
        obs.invoke(processedOk);
      }
    }
  }
  
  /**
   * Any exception from notifying, including a list that changed during iteration, is swallowed, so
   * status reports never fail the caller.
   */
  protected synchronized void triggerStatus(String status){
    try{
    for (Delegs.StringObserver obs : observersStatus) {
      obs.invoke(status);
    }
    }catch (ConcurrentModificationException e){
    }catch (Exception e){
    }
  }
}
