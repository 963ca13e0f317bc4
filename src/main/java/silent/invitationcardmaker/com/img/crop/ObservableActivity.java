/*
 * Activity that forwards its create, start, stop and destroy callbacks to registered
 * LifecycleListeners, each one after the superclass call and in registration order. BitmapUtils'
 * progress task subscribes here to follow the activity's visibility.
 */
package silent.invitationcardmaker.com.img.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

public class ObservableActivity extends Activity {
    private final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    /**
     * Adding the same listener twice is ignored, so each listener is notified once per event.
     */
    public void addListener(LifecycleListener lifecycleListener) {
        if (!this.listeners.contains(lifecycleListener)) {
            this.listeners.add(lifecycleListener);
        }
    }

    public void removeListener(LifecycleListener lifecycleListener) {
        // Removing a listener that was never added does nothing.
        this.listeners.remove(lifecycleListener);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This loop and those in onStart and onStop walk the live list, so a listener that adds or
        // removes listeners inside these callbacks would cause a ConcurrentModificationException.
        Iterator<LifecycleListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A copy, since a listener may remove itself here (BitmapUtils' progress task does).
        Iterator<LifecycleListener> it = new ArrayList<>(this.listeners).iterator();
        while (it.hasNext()) {
            it.next().onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Iterator<LifecycleListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Iterator<LifecycleListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onActivityStopped(this);
        }
    }

    /**
     * Empty implementations of every callback, so a subclass overrides only the ones it needs.
     */
    public static class NoOpLifecycleListener implements LifecycleListener {
        @Override
        public void onActivityStopped(ObservableActivity observableActivity) {}

        @Override
        public void onActivityCreated(ObservableActivity observableActivity) {}

        @Override
        public void onActivityStarted(ObservableActivity observableActivity) {}

        @Override
        public void onActivityDestroyed(ObservableActivity observableActivity) {}
    }

    public interface LifecycleListener {
        void onActivityCreated(ObservableActivity observableActivity);

        void onActivityDestroyed(ObservableActivity observableActivity);

        void onActivityStarted(ObservableActivity observableActivity);

        void onActivityStopped(ObservableActivity observableActivity);
    }
}
