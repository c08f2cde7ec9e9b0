/*
 * Starts a supplied piece of work and, if anything thrown reaches the start step, reports the
 * throwable through resumeWith on a given object and then rethrows it unchanged. Each start method
 * wraps its inputs with o4.b_2 helpers, passes the result to h_2 with n_2.a(u_2.a), and routes any
 * failure to resumeWithException.
 */
package app.coroutine;

import f5.h_2;

import k4.n_2;
import k4.o_2;
import k4.u_2;

import n4.d_2;

import u4.l_2;
import u4.p_2;

public abstract class CoroutineStartKt {
    private static final void resumeWithException(d_2 continuation, Throwable th) {
        n_2.a_2 companion = n_2.d;
        // The throwable is first passed to resumeWith, wrapped by n_2.a and o_2.a, and then
        // rethrown, so the failure is both delivered and propagated to the caller.
        continuation.resumeWith(n_2.a(o_2.a(th)));
        throw sneakyThrow(th);
    }

    public static final void startCoroutineSafely(d_2 continuation, d_2 fatalCompletion) {
        try {
            d_2 completion = o4.b_2.c(continuation);
            n_2.a_2 companion = n_2.d;
            h_2.c(completion, n_2.a(u_2.a), null, 2, null);
        } catch (Throwable th) {
            // Failures here are reported to fatalCompletion, not to the continuation that was
            // being started.
            resumeWithException(fatalCompletion, th);
        }
    }

    public static final void startSuspendFunction(l_2 block, d_2 continuation) {
        try {
            d_2 completion = o4.b_2.c(o4.b_2.a(block, continuation));
            n_2.a_2 companion = n_2.d;
            h_2.c(completion, n_2.a(u_2.a), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    public static final void startReceiverSuspend(p_2 block, Object receiver, d_2 continuation, l_2 onCancellation) {
        try {
            d_2 completion = o4.b_2.c(o4.b_2.b(block, receiver, continuation));
            n_2.a_2 companion = n_2.d;
            h_2.b(completion, n_2.a(u_2.a), onCancellation);
        } catch (Throwable th) {
            resumeWithException(continuation, th);
        }
    }

    public static /* synthetic */ void startReceiverSuspend$default(p_2 block, Object receiver, d_2 continuation, l_2 onCancellation, int mask, Object marker) {
        // Bit value 4 of mask marks onCancellation as omitted; for example, mask 4 forces null,
        // while mask 0 keeps the passed value.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startReceiverSuspend(block, receiver, continuation, onCancellation);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
