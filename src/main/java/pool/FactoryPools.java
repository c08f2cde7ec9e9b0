/*
 * Wraps an androidx Pools.Pool so that acquire falls back to a Factory when the inner pool has
 * nothing stored, instead of returning null. On release, a Poolable object is marked released
 * through its ReleaseTracker and passed to a Resetter before it is offered back to the inner pool.
 * On acquire, it is marked not released again. create builds a synchronized pool that does no
 * reset. createListPool builds a synchronized pool of ArrayLists that are cleared on release.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {

    public interface Poolable {
        ReleaseTracker getReleaseTracker();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }
    private static Pools.Pool wrapPool(Pools.Pool pool, Factory factory) {
        return wrapPool(pool, factory, getNoOpResetter());
    }

    private static Pools.Pool wrapPool(Pools.Pool pool, Factory factory, Resetter resetter) {
        return new FactoryPool(pool, factory, resetter);
    }

    /**
     * One stateless instance is shared by every pool built without its own Resetter.
     */
    private static final Resetter NO_OP_RESETTER =  new Resetter() {

        @Override
        public void reset(Object object) {
            // no op
        }
        
    };
    /**
     * Hands back the shared no-op instance under whatever element type the caller asks for,
     * through an unchecked conversion.
     */
    private @SuppressWarnings({ "unchecked", "unused" }) static <T extends Poolable> Resetter<T> getNoOpResetter() {
        return NO_OP_RESETTER;
    }

    @SuppressWarnings("unchecked")
	public static Pools.Pool create(int maxPoolSize, Factory factory) {
        return wrapPool(new Pools.SynchronizedPool(maxPoolSize), factory);
    }
    
    /**
     * Holds at most 20 idle lists.
     */
    public static Pools.Pool createDefaultListPool() {
    	return createListPool(20);
    }

	public static <T> Pools.Pool createListPool(int maxPoolSize) {
		return wrapPool(new Pools.SynchronizedPool<List<T>>(maxPoolSize), new Factory<List<T>>() {
			@Override
			public List<T> create() {
				return new ArrayList<T>();
			}
		}, new Resetter<List<T>>() {
			@Override
			public void reset(List<T> object) {
				// Clearing runs on every release, before the inner pool accepts or refuses the
				// list, so a reacquired list always starts empty.
				object.clear();
			}
		});
	}
	
    private static final class FactoryPool implements Pools.Pool {
        private final Pools.Pool pool;
        private final Factory factory;
        private final Resetter resetter;

        FactoryPool(Pools.Pool pool,  Factory factory, Resetter resetter) {
          this.pool = pool;
          this.factory = factory;
          this.resetter = resetter;
        }

        @Override
        public Object acquire() {
          // The inner pool yields null when it holds no idle object, which is the signal to build
          // a fresh one.
          Object result = pool.acquire();
          if (result == null) {
            result = factory.create();
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
				new StringBuilder().append( "Created new ").append( result.getClass());
            }
          }
          // Reused and newly built objects are both marked in use, so checkNotReleased passes
          // until the next release.
          if (result instanceof Poolable) {
            ((Poolable) result).getReleaseTracker().setReleased(false);
          }
          return result;
        }

        @Override
        public boolean release(Object instance) {
          if (instance instanceof Poolable) {
        	  ((Poolable) instance).getReleaseTracker().setReleased(true);
          }
          // Reset runs before the object is offered back. The result is the inner pool's answer,
          // which for the androidx pools is false when the pool is already full.
          resetter.reset(instance);
          return pool.release(instance);
        }
      }
}
