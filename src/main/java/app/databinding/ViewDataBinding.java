/*
 * Base class for view bindings that merges change requests into one rebind per frame. A change
 * calls requestRebind, which climbs containingBinding to the outermost binding, sets the posted
 * flag and posts a Choreographer frame callback. The callback clears the flag and calls
 * executePendingBindings, which also forwards to the outermost binding and runs the subclass's
 * executeBindings only when hasPendingChanges reports work. The posted flag is guarded by the
 * instance monitor, and the rebinding flag turns a request made during executeBindings into a
 * fresh frame request instead of a nested pass.
 */
package app.databinding;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.view.Choreographer;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.ReferenceQueue;

import bindingapi.BindingContract;
import bindingres.BindingIds;

public abstract class ViewDataBinding extends ObservableBase
        implements BindingContract {
    private LifecycleOwner lifecycleOwner;
    private Handler handler;
    private Runnable rebindRunnable;

    static int sdkVersion = Build.VERSION.SDK_INT;
    private static final boolean USE_CHOREOGRAPHER = true;

    private static final ListenerCreator CREATE_PROPERTY_LISTENER =
            new ListenerCreator() {};

    private static final ListenerCreator CREATE_LIST_LISTENER =
            new ListenerCreator() {};

    private static final ListenerCreator CREATE_MAP_LISTENER =
            new ListenerCreator() {};


    private static final ListenerCreator CREATE_SET_LISTENER =
            new ListenerCreator() {};

    private static final WeakListenerFactory<Object, ViewDataBinding, Void> WEAK_LISTENER_FACTORY =
            new WeakListenerFactory<Object, ViewDataBinding, Void>() {};

    private static final ReferenceQueue<ViewDataBinding> REFERENCE_QUEUE = new ReferenceQueue<>();

    private ViewDataBinding containingBinding;

    /**
     * On the first attach this runs the binding's rebind runnable, then unregisters itself so
     * later attaches do nothing.
     */
    private static final View.OnAttachStateChangeListener ATTACH_LISTENER
            = new View.OnAttachStateChangeListener() {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onViewAttachedToWindow(View v) {
            ViewDataBinding viewDataBinding = getBinding(v);
            viewDataBinding.rebindRunnable.run();
            v.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };

    private boolean rebinding = false;

    private Choreographer choreographer = USE_CHOREOGRAPHER ? Choreographer.getInstance() : null;

    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Clearing posted under the same lock as requestRebind, before binding starts, lets
            // changes made during this pass post another frame.
            synchronized (ViewDataBinding.this) {
                posted = false;
            }
            executePendingBindings();
        }
    };

    private boolean pending = false;

    private boolean posted = false;

    public void executePendingBindings() {
        if (containingBinding == null) {
            executePendingRebind();
        } else {
            containingBinding.executePendingBindings();
        }
    }

    private void executePendingRebind() {
        // A rebind requested while executeBindings is running is deferred to the next frame rather
        // than run recursively.
        if (rebinding) {
            requestRebind();
            return;
        }
        if (!hasPendingChanges()) {
            return;
        }
        rebinding = true;
        // Pending is cleared before executeBindings, so changes raised during the pass are not
        // wiped out.
        pending = false;
        executeBindings();
        rebinding = false;
    }

    public abstract boolean hasPendingChanges();


    protected abstract void executeBindings();

    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
        } else {
            // With a lifecycle owner below STARTED the request is dropped and no frame is posted.
            if (lifecycleOwner != null
                    && !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                return;
            }
            // Only one frame callback is queued at a time; further requests before it runs return
            // here.
            synchronized (this) {
                if (posted) {
                    return;
                } else {
                    posted = true;
                }
            }
            if (USE_CHOREOGRAPHER) {
                choreographer.postFrameCallback(frameCallback);
            } else {
                handler.post(rebindRunnable);
            }
        }
    }

    private View root;

    public View getRoot() {
        return root;
    }

    public abstract boolean onFieldChange(int localFieldId, Object object);

    /**
     * Reads the binding stored on the view under the BindingIds.bindingTag key; a null view gives
     * null.
     */
    static ViewDataBinding getBinding(View v) {
        if (v != null) {
            return (ViewDataBinding) v.getTag(BindingIds.bindingTag);
        }
        return null;
    }
}
