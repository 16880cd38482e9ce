/*
 * The job base under AbstractCoroutine: its state (new or active, cancelling, completed), its
 * parent and children, and its completion. makeCompletingOnce(proposed) completes the job, or keeps the proposed
 * state and answers CoroutineRunState.COMPLETING_WAITING_CHILDREN while children still run; the last child to end then completes it. The
 * final state goes to onCompletionInternal. A failure other than a cancellation cancels the children and the parent,
 * which handles it. cancel cancels the children too, and completes a job that never became active.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

public class JobSupport implements Job {
    private static final Object NONE = new Object();
    private final boolean active;
    private final ArrayList<JobSupport> children = new ArrayList<>();
    private JobSupport parent;
    private Throwable cause;
    private Object pending = NONE;
    private boolean completed;

    public JobSupport(boolean active) {
        this.active = active;
    }

    /** Makes this a child of parent: parent waits for it and cancels it. */
    public final void initParentJob(JobSupport parent) {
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
    public String cancellationExceptionMessage() {
        return "Job was cancelled";
    }

    /** Gets what went wrong while cancelling the children. */
    public void handleOnCompletionException(UnexpectedStateException cause) {
        throw cause;
    }

    /** Gets the final state: a CompletedExceptionally after a failure or cancellation, else the value. */
    public void onCompletionInternal(Object state) {
    }

    /** Runs after a resume that completed the job. */
    public void afterResume(Object state) {
    }

    @Override
    public final void cancel(CancellationException cause) {
        cancelWith(cause != null ? cause : new CancellationException(cancellationExceptionMessage()));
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
            makeCompletingOnce(new CompletedExceptionally(cause, false));
        }
    }

    private void cancelChildren(Throwable cause) {
        ArrayList<JobSupport> kids;
        synchronized (this) {
            kids = new ArrayList<>(children);
        }
        UnexpectedStateException failure = null;
        for (JobSupport kid : kids) {
            try {
                kid.cancelWith(cause);
            } catch (RuntimeException e) {
                if (failure == null) {
                    failure = new UnexpectedStateException("Exception in child cancellation of " + this, e);
                }
            }
        }
        if (failure != null) {
            handleOnCompletionException(failure);
        }
    }

    public final Object makeCompletingOnce(Object proposed) {
        boolean failed;
        synchronized (this) {
            if (completed || pending != NONE) {
                throw new IllegalStateException("Job " + this + " is already complete or completing");
            }
            failed = cause == null && proposed instanceof CompletedExceptionally;
            if (failed) {
                cause = ((CompletedExceptionally) proposed).cause;
            }
            pending = proposed;
        }
        if (failed) {
            cancelChildren(((CompletedExceptionally) proposed).cause);
        }
        Object state = finish();
        return state != NONE ? state : CoroutineRunState.COMPLETING_WAITING_CHILDREN;
    }

    /** Completes the job once it has a proposed state and no running child; answers NONE otherwise. */
    private Object finish() {
        Object state;
        synchronized (this) {
            if (completed || pending == NONE || !children.isEmpty()) {
                return NONE;
            }
            completed = true;
            state = cause != null && !(pending instanceof CompletedExceptionally) ? new CompletedExceptionally(cause, false) : pending;
        }
        if (parent != null && state instanceof CompletedExceptionally && !(((CompletedExceptionally) state).cause instanceof CancellationException)) {
            parent.cancelWith(((CompletedExceptionally) state).cause);
            ((CompletedExceptionally) state).makeHandled();
        }
        onCompletionInternal(state);
        if (parent != null) {
            synchronized (parent) {
                parent.children.remove(this);
            }
            parent.finish();
        }
        return state;
    }
}
