/*
 * Records whether a pooled object has been handed back, so code still holding it can call
 * checkNotReleased and get an IllegalStateException after release.
 */
package pool;

public abstract class ReleaseTracker {
	/**
	 * The private constructor leaves the nested class as the only subclass, and create is the only
	 * way to get one.
	 */
	private ReleaseTracker() {
	};
	
	public static ReleaseTracker create() {
		return new ReleaseTracker.ReleaseTrackerImpl();
	}
	
    public abstract void checkNotReleased();
    
    abstract void setReleased(boolean isReleased) ;

	private static class ReleaseTrackerImpl extends ReleaseTracker {
		/**
		 * Volatile, so a release made on one thread is seen by checks on another.
		 */
		private volatile boolean released;

		@Override
	    public void checkNotReleased() {
	      if (released) {
	        throw new IllegalStateException("Already released");
	      }
	    }

		@Override
		public void setReleased(boolean isReleased) {
			released = isReleased;
		}
	}
}
