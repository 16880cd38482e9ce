/*
 * The job base under AbstractCoroutine: its state (new or active, cancelling, completed), its
 * parent and children, and its completion. A(proposed) completes the job, or keeps the proposed
 * state and answers m5.i while children still run; the last child to end then completes it. The
 * final state goes to D. A failure other than a cancellation cancels the children and the parent,
 * which handles it. cancel cancels the children too, and completes a job that never became active.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

public class xk implements Job {
    private static final Object NONE = new Object();
    private final boolean active;
    private final ArrayList<xk> children = new ArrayList<>();
    private xk parent;
    private Throwable cause;
    private Object pending = NONE;
    private boolean completed;

    public xk(boolean active) {
        this.active = active;
    }

    /** Makes this a child of parent: parent waits for it and cancels it. */
    public final void y(xk parent) {
        if (parent == null) {
            return;
        }
        this.parent = parent;
        Throwable parentCause;
        synchronized (parent) {
            if (!parent.completed) {
                parent.children.add(this);
            }
            parentCause = parent.cause;
        }
        if (parentCause != null) {
            cancelWith(parentCause);
        }
    }

    /** The message of the cancellation that cancel(null) makes. */
    public String o() {
        return "Job was cancelled";
    }

    /** Gets what went wrong while cancelling the children. */
    public void x(m7 cause) {
        throw cause;
    }

    /** Gets the final state: a k7 after a failure or cancellation, else the value. */
    public void D(Object state) {
    }

    /** Runs after a resume that completed the job. */
    public void k(Object state) {
    }

    @Override
    public final void cancel(CancellationException cause) {
        cancelWith(cause != null ? cause : new CancellationException(o()));
    }

    private void cancelWith(Throwable cause) {
        boolean neverActive;
        synchronized (this) {
            if (completed || this.cause != null) {
                return;
            }
            this.cause = cause;
            neverActive = !active && pending == NONE;
        }
        cancelChildren(cause);
        if (neverActive) {
            A(new k7(cause, false));
        }
    }

    private void cancelChildren(Throwable cause) {
        ArrayList<xk> kids;
        synchronized (this) {
            kids = new ArrayList<>(children);
        }
        m7 failure = null;
        for (xk kid : kids) {
            try {
                kid.cancelWith(cause);
            } catch (RuntimeException e) {
                if (failure == null) {
                    failure = new m7("Exception in child cancellation of " + this, e);
                }
            }
        }
        if (failure != null) {
            x(failure);
        }
    }

    public final Object A(Object proposed) {
        boolean failed;
        synchronized (this) {
            if (completed || pending != NONE) {
                throw new IllegalStateException("Job " + this + " is already complete or completing");
            }
            failed = cause == null && proposed instanceof k7;
            if (failed) {
                cause = ((k7) proposed).a;
            }
            pending = proposed;
        }
        if (failed) {
            cancelChildren(((k7) proposed).a);
        }
        Object state = finish();
        return state != NONE ? state : m5.i;
    }

    /** Completes the job once it has a proposed state and no running child; answers NONE otherwise. */
    private Object finish() {
        Object state;
        synchronized (this) {
            if (completed || pending == NONE || !children.isEmpty()) {
                return NONE;
            }
            completed = true;
            state = cause != null && !(pending instanceof k7) ? new k7(cause, false) : pending;
        }
        if (parent != null && state instanceof k7 && !(((k7) state).a instanceof CancellationException)) {
            parent.cancelWith(((k7) state).a);
            ((k7) state).makeHandled();
        }
        D(state);
        if (parent != null) {
            synchronized (parent) {
                parent.children.remove(this);
            }
            parent.finish();
        }
        return state;
    }
}
