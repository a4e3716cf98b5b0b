/*
 * A bounded store of CachedFrames keyed by frame index, filled by the buffering pipeline and read
 * by the player. A static field keeps only the newest instance; creating a new one cancels and
 * clears the previous one. addFrame makes the producer wait while the cache is full until enough
 * frames have been read for the least recently read one to be evicted. On a hit, getFrame returns
 * an image set. On a miss it trims entries toward the requested range and returns null, or it
 * throws when the frame cannot come from the running buffer.
 */
package org.op.video.player;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;

import org.op.tools.threading.ThreadTools;

public class FramesCache {

    /**
     * Limit on the number of cached frames; addFrame waits and getFrame trims once the size
     * reaches it.
     */
    public static final int CACHESIZE = 100;

    public static FramesCache getFramesCache(final VideoFramesBuffer buffer) {
        if (instance != null) {
            // Cancelling before clearing makes a producer that is waiting in addFrame on the old
            // instance skip its insert.
            instance.cancel();
            instance.clear();
        }
        instance = new FramesCache(buffer);
        return instance;
    }

    private static FramesCache instance = null;

    private ConcurrentHashMap<Integer, CachedFrame> frames = new ConcurrentHashMap<Integer, CachedFrame>();
    private volatile boolean cancelled = false;
    private final VideoFramesBuffer buffer;

    /**
     * Index of the last frame passed to addFrame; getFrame uses it to tell that a missing lower
     * index will not arrive.
     */
    private volatile int latestIndex = -1;

    private FramesCache(final VideoFramesBuffer buffer) {
        this.buffer = buffer;
    }

    public boolean addFrame(final CachedFrame cf) {
        latestIndex = cf.getFrameIndex();
        // Only frames that have been read (lastUse > 0) count. If more than a third of the limit
        // (over 33) have been read, the least recently read one is released and removed. Otherwise
        // the producer sleeps and tries again, so frames must be read before new ones are
        // admitted. A failed sleep breaks out, and the frame is then inserted even above the
        // limit.
        while (frames.size() >= CACHESIZE && !cancelled) {
            // Starting from the current time means only frames last read before this moment can be
            // chosen.
            long oldestUse = System.currentTimeMillis();
            int used = 0;
            CachedFrame oldest = null;
            for (final CachedFrame f : frames.values()) {
                if (f.getLastUse() > 0) {
                    used++;
                    if (f.getLastUse() < oldestUse) {
                        oldestUse = f.getLastUse();
                        oldest = f;
                    }
                }
            }
            boolean sleep;
            if (used > CACHESIZE / 3 && oldest != null) {
                sleep = false;
                oldest.releaseMat();
                frames.remove(oldest.getFrameIndex());
            } else {
                sleep = true;
            }
            if (sleep && !ThreadTools.sleep()) {
                break;
            }
        }
        // Returns false once the cache is cancelled, and the caller must then release the frame.
        if (!cancelled) {
            frames.put(cf.getFrameIndex(), cf);
            return true;
        }

        return false;
    }

    public void cancel() {
        cancelled = true;
    }

    public void clear() {
        for (final CachedFrame cf : frames.values()) {
            if (cf != null) {
                cf.releaseMat();
            }
        }
        frames.clear();
    }

    /**
     * On a hit with a positive output multiply count the frame is returned. A count of zero moves
     * on to the next index recursively, so a run of dropped frames resolves to the first kept
     * frame after it.
     */
    public PlayerShowingImageSet getFrame(final int index) throws FramesCacheException {
        final CachedFrame cf = frames.get(index);
        if (cf == null) {
            // Throws when the frame cannot arrive: the buffer is not running, the index is before
            // the run's start, or the producer has already gone past it. Example: start 100,
            // latestIndex 150, missing request 120 throws.
            if (!buffer.isRunning() || buffer.getStartBufferFrameIndex() > index || latestIndex > index) {
                throw new FramesCacheException(index, "startindex too high ("
                        + buffer.getStartBufferFrameIndex() + "), running=" + buffer.isRunning());
            }
            if (frames.size() >= CACHESIZE) {
                final ArrayList<Integer> keys = new ArrayList<>();
                keys.addAll(frames.keySet());
                // Ascending order puts the lowest indexes first and the highest key last.
                keys.sort(new Comparator<Integer>() {
                    @Override
                    public int compare(final Integer k1, final Integer k2) {
                        return Integer.compare(k1, k2);
                    }
                });
                final int max = keys.get(keys.size() - 1);
                // Example with keys 100..199 (max 199): a request for 350 throws, and a request
                // for 250 removes the 50 lowest keys, 100..149. A missing request below max
                // removes every key above it.
                if (index > max + FramesCache.CACHESIZE) {
                    // request a lot farer away
                    throw new FramesCacheException(index, "reqindex way off: " + index + ",max=" + max);
                } else if (index > max) {
                    // request farer away: delete the lower half
                    for (int nd = 0; nd < keys.size() / 2; nd++) {
                        final CachedFrame f = frames.get(keys.get(nd));
                        if (f != null) {
                            f.releaseMat();
                        }
                        frames.remove(keys.get(nd));
                    }
                } else if (index < max) {
                    // requesting a lower index, but not more then CACHESIZE
                    // lower
                    for (final Integer ind : keys) {
                        if (ind > index) {
                            final CachedFrame f = frames.get(ind);
                            if (f != null) {
                                f.releaseMat();
                            }
                            frames.remove(ind);
                        }
                    }
                }
            }
        } else {
            if (cf.getOutMultiplyCount() > 0) {
                return new PlayerShowingImageSet(cf.getFrame(), cf.getFrameMat(), cf.getFilteredFrame());
            }
            return getFrame(index + 1);
        }
        return null;
    }

    public boolean hasFrameInCache(final int index) {
        final CachedFrame cf = frames.get(index);
        if (null != cf) {
            return true;
        } else {
            return false;
        }
    }

    public int size() {
        return frames.size();
    }

}
