/*
 * Packs many small jobs into one Runnable type, where the int kind fixed at construction picks the
 * branch that run executes, and payload and owner carry that branch's inputs, cast to whatever
 * type the branch expects. The branches cover several areas: results from bound services, Play
 * services connection and sign-in outcomes, task listener callbacks, coroutine resumption,
 * batching events and perf records before a delayed upload, and a tiny-data file that is locked,
 * moved aside, decrypted record by record and uploaded in batches. Some kinds hand off to private
 * helper methods, and the rest run inline in run. Kind 4 replaces payload as it drains a queue.
 * The default kind reposts itself on a view, so one instance can run several times.
 */
package app.task;

import app.ads.AppUtils;
import app.ads.BoundServiceConnection;
import app.ads.ByteArrayUtils;
import app.ads.ContextSingleton;
import app.ads.ContextWrapperHolder;
import app.ads.DisconnectStats;
import app.ads.EventUploadTask;
import app.ads.FileUtils;
import app.ads.PerfUploadTask;
import app.ads.PowerStatsUtil;
import app.ads.PushJobs;
import app.ads.PushMessage;
import app.ads.ServiceConnectionHolder;
import app.ads.ServiceRegistry;
import app.ads.Task;
import app.ads.TinyDataFlags;
import app.ads.TinyDataState;
import app.ads.feed.FeedAdView;
import app.auth.AccountAccessor;
import app.auth.AccountAccessorProxy;
import app.auth.AccountConstants;
import app.auth.AccountResolution;
import app.auth.Checks;
import app.auth.ErrorMessages;
import app.runtime.AnrTrigger;
import app.runtime.VerbAnrHandler;
import app.receiver.IslandSessionFactory;
import app.receiver.PushBundleHolder;
import app.receiver.PushScenePusher;
import app.receiver.PushScheduleTask;
import app.receiver.PushScheduler;
import app.receiver.ScenePushHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;


import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zabx;
import com.xiaomi.mipush.sdk.BaseScenePushService;
import com.xiaomi.mipush.sdk.api.PushSdkService;
import com.xiaomi.push.service.C_2;
import com.xiaomi.push.service.W0_2;
import com.xiaomi.push.service.W_2;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.l0;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import apiclient.ClientConnection;
import apimanager.ClientEntry;
import apimanager.ConnectionEvent;
import apimanager.ConnectionFailureHelper;
import apimanager.FragmentHost;
import apimanager.LifecycleHelperState;
import apimanager.LifecycleHelperTask;
import apimanager.SignInCoordinator;
import apimanager.SignInCoordinatorState;
import applog.PushLog;
import coroutinecontext.CoroutineContextKey;
import coroutines.CoroutineDispatcherRef;
import coroutines.CoroutineExceptionLogger;
import coroutines.DispatcherTarget;
import coroutines.ResumableContinuation;
import futurefailure.ListenableFutureCompat;
import futures.CountdownNotifier;
import logging.Logger;
import mainthread.CoroutineParam;
import playservices.ConnectionStatus;
import playservices.GoogleApiAvailabilityHelper;
import playservices.PlayServicesChecker;
import reporting.AdEventReporter;
import scheduling.CoroutineDispatcherTask;
import signin.SignInResultHolder;
import statsdata.BaseEvent;
import statsdata.ConfirmableEvent;
import statsdata.Event;
import statsmanager.EventManager;
import statsmanager.PerformanceCallback;
import statsupload.PerfUploader;
import tasks.FailureListener;
import tasks.TaskApiHolder;
import tasks.TaskHolder;
import tasks.TaskResult;
import text.ChannelUtil;

/**
 * Runnable whose work is selected by {@code kind}.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Set once by the constructor and read by run and toString. Kinds 0 through 26 each have their
     * own branch in run, and any other value takes the default feed-ad branch. Only kind 0 has its
     * own toString text.
     */
    public final int kind;
    /**
     * Main input of the selected branch. Its runtime type depends on kind, so a kind paired with
     * the wrong object fails with ClassCastException when run reaches the cast. Kind 4 overwrites
     * it with each next queued task. The default kind expects a one-element int array that it uses
     * as a retry counter.
     */
    public Object payload;
    /**
     * The object the selected branch acts on or reports to, such as a manager, a holder, a
     * continuation or a view. The constructors are the only place the shown code assigns it.
     */
    public Object owner;

    /**
     * Leaves payload and owner null. Both are public and non-final, so they can be set before the
     * runnable is posted.
     */
    public TaskRunnable(final int kind) {
        this.kind = kind;
    }

    /**
     * Argument order is kind, payload, owner. Compare the four-argument form below, which puts
     * owner first.
     */
    public TaskRunnable(final int kind, final Object payload, final Object owner) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Stores the same three fields as the constructor above but takes owner first and kind third.
     * The boolean is not stored, so it only gives this overload a distinct signature.
     */
    public TaskRunnable(final Object owner, final Object payload, final int kind, final boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Always produces kind 7, the scene push branch. The bundle argument is not stored.
     */
    public TaskRunnable(final ScenePushHolder owner, final PushBundleHolder payload, final Bundle bundle) {
        this.kind = 7;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Kind 12 branch. It reads the package name and id from the connection's client and binds the
     * received binder through DisconnectStats.bind. The result is published as the client's
     * service. Whether binding works or throws, the finally block unbinds, marks the client state
     * 2 and wakes every thread waiting on client.lock, so a waiter is never left blocked by a
     * failed bind. Kind 11 follows the same cleanup pattern.
     */
    private void connectService() {
        try {
            final String packageName = ((ServiceConnectionHolder) ((BoundServiceConnection) this.owner).client).context.getPackageName();
            final String id = ServiceConnectionHolder.resolveId((ServiceConnectionHolder) ((BoundServiceConnection) this.owner).client);
            final ContextSingleton holder = new ContextSingleton();
            holder.value = null;
            // The holder is only assigned to client.service after bind returns, so a throwing bind
            // leaves the client's previous service value in place.
            holder.value = DisconnectStats.bind((IBinder) this.payload, packageName, id);
            ((ServiceConnectionHolder) ((BoundServiceConnection) this.owner).client).service = holder;
        } catch (Exception ignored) {
        } finally {
            // Re-reads the client from owner so that the cleanup does not depend on any local
            // variable from the try block, which may never have been set.
            final ServiceConnectionHolder client = (ServiceConnectionHolder) ((BoundServiceConnection) this.owner).client;
            final BoundServiceConnection connection = (BoundServiceConnection) client.connection;
            try {
                // Unbind failures are swallowed so that the state change and the wake-up below
                // still happen.
                client.context.unbindService(connection);
            } catch (Exception ignored) {
            }
            // State 2 is written before notifyAll. A waiter that wakes up and rechecks state under
            // the lock therefore sees the finished value.
            client.state = 2;
            synchronized (client.lock) {
                try {
                    client.lock.notifyAll();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Kind 18 branch. It only acts while the helper is started and tries the paths in a fixed
     * order. First, a nonzero code with a pending intent launches GoogleApiActivity for a result.
     * Second, a code for which availability can build a resolution intent shows the standard error
     * dialog. Third, any other code except 18 clears the failing connection and reports the
     * failure. Code 18 shows a progress dialog and waits on a package-added receiver.
     */
    private void resolveConnectionFailure() {
        if (((ConnectionFailureHelper) this.owner).started) {
            final ConnectionStatus status = ((ConnectionEvent) this.payload).result;
            // Code 0 is success. A nonzero result that carries its own PendingIntent can be
            // resolved by the user through GoogleApiActivity.
            if (status.code != 0 && status.resolution != null) {
                final LifecycleCallback callback = (ConnectionFailureHelper) this.owner;
                final Object fragment = callback.b;
                final Activity activity = callback.getActivity();
                final PendingIntent resolution = status.resolution;
                Checks.checkNotNull(resolution);
                final int clientId = ((ConnectionEvent) this.payload).clientId;
                final int activityFlag = GoogleApiActivity.c;
                // The intent carries the pending intent, the failing client id and notify_manager
                // set to false.
                final Intent intent = new Intent(activity, GoogleApiActivity.class);
                intent.putExtra("pending_intent", resolution);
                intent.putExtra("failing_client_id", clientId);
                intent.putExtra("notify_manager", false);
                ((FragmentHost) fragment).startActivityForResult(intent, 1);
                return;
            }
            final ConnectionFailureHelper helper = (ConnectionFailureHelper) this.owner;
            final Activity activity = helper.getActivity();
            // Asks availability whether an error resolution intent exists for this code. If one
            // does, the error dialog is shown on the helper's fragment, with the helper passed as
            // the final argument.
            if (helper.availability.getErrorResolutionIntent(activity, status.code, null) != null) {
                final Activity current = helper.getActivity();
                final Object fragment = helper.b;
                helper.availability.showErrorDialog(current, (FragmentHost) fragment, status.code, helper);
                return;
            }
            // A code that reaches this point and is not 18 cannot be resolved. The failing
            // connection is cleared and the status goes to apiManager together with the client id.
            if (status.code != 18) {
                final int clientId = ((ConnectionEvent) this.payload).clientId;
                helper.failingConnection.set(null);
                helper.apiManager.reportFailure(status, clientId);
                return;
            }
            // Play services is being updated: show a progress dialog and wait for the package to come back
            final Activity current = helper.getActivity();
            // An indeterminate large progress bar becomes the dialog's whole view, next to the
            // message for code 18.
            final ProgressBar bar = new ProgressBar(current, null, android.R.attr.progressBarStyleLarge);
            bar.setIndeterminate(true);
            bar.setVisibility(View.VISIBLE);
            final AlertDialog.Builder builder = new AlertDialog.Builder(current);
            builder.setView(bar);
            builder.setMessage(ErrorMessages.getMessage(current, 18));
            // Adds a positive button with empty text and no listener.
            builder.setPositiveButton("", null);
            final AlertDialog dialog = builder.create();
            // Shown under the tag GooglePlayServicesUpdatingDialog, with the helper passed along.
            GoogleApiAvailabilityHelper.showDialog(current, dialog, "GooglePlayServicesUpdatingDialog", helper);
            final Context applicationContext = helper.getActivity().getApplicationContext();
            // The listener stores this runnable and the dialog, and is wrapped by the receiver
            // registered below.
            final l0 listener = new l0();
            listener.c = this;
            listener.b_3 = dialog;
            // PACKAGE_ADDED broadcasts carry a package: data URI. A filter without the package
            // data scheme would not match them.
            final IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            filter.addDataScheme("package");
            final zabx receiver = new zabx(listener);
            // From API 33, registerReceiver takes an export flag, and the receiver is registered
            // as exported there. Older releases use the two-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                applicationContext.registerReceiver(receiver, filter);
            }
            // The receiver keeps the context it was registered on, so that unregistration later
            // uses that same context.
            receiver.a = applicationContext;
            // If the update already finished before the receiver was registered, no broadcast will
            // arrive. Cleanup therefore happens here: clear the failing connection, send message 3
            // to the manager's handler, dismiss the dialog and unregister.
            if (!PlayServicesChecker.isUpdating(applicationContext)) {
                helper.failingConnection.set(null);
                final Handler handler = helper.apiManager.handler;
                handler.sendMessage(handler.obtainMessage(3));
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Reading and clearing the stored context under the receiver's monitor means that
                // a second pass through this block finds null and does not unregister again.
                synchronized (receiver) {
                    final Context registered = receiver.a;
                    if (registered != null) {
                        registered.unregisterReceiver(receiver);
                    }
                    receiver.a = null;
                }
            }
        }
    }

    /**
     * Kind 20 branch. It replays lifecycle calls on the helper according to how far task.state has
     * progressed. The checks add up: state 1 calls only b, state 3 calls b, e and c in that order,
     * state 4 adds f, and state 0 calls nothing. Kind 19 does the same for a LifecycleHelperState
     * owner.
     */
    private void restoreLifecycleState() {
        final LifecycleHelperTask task = (LifecycleHelperTask) this.owner;
        final int state = task.state;
        final ConnectionFailureHelper helper = (ConnectionFailureHelper) this.payload;
        if (state > 0) {
            final Bundle saved = task.savedState;
            // When there is no saved state, b still runs and receives null instead of being
            // skipped.
            helper.b(saved != null ? saved.getBundle("ConnectionlessLifecycleHelper") : null);
        }
        if (task.state >= 2) {
            helper.e();
        }
        if (task.state >= 3) {
            helper.c();
        }
        if (task.state >= 4) {
            helper.f();
        }
    }

    /**
     * Kind 23 branch. It holds two locks while calling W_2.y with the payload context and the
     * owner message. The monitor on W_2.e covers threads in this process, and an exclusive
     * FileLock on tiny_data.lock covers other processes. Kind 14 takes the same lock file before
     * renaming tiny_data.data. Errors are only logged. The lock is released and the file closed in
     * finally, so a failed write does not leave the lock held.
     */
    private void persistTinyData() {
        synchronized (W_2.e) {
            FileLock fileLock = null;
            RandomAccessFile randomAccessFile = null;
            try {
                final File file = new File(((Context) this.payload).getFilesDir(), "tiny_data.lock");
                FileUtils.prepare(file);
                randomAccessFile = new RandomAccessFile(file, "rw");
                // FileChannel.lock blocks until this process holds the exclusive lock on the whole
                // file.
                fileLock = randomAccessFile.getChannel().lock();
                W_2.y((Context) this.payload, (PushMessage) this.owner);
            } catch (Exception ex) {
                Logger.error(ex);
            } finally {
                // fileLock stays null if opening or locking failed, and it is only released while
                // it is still valid.
                if (fileLock != null && fileLock.isValid()) {
                    try {
                        fileLock.release();
                    } catch (IOException ex) {
                        Logger.error(ex);
                    }
                }
                // Closing the RandomAccessFile also closes the channel the lock came from. For
                // that reason the release comes first.
                FileUtils.closeQuietly(randomAccessFile);
            }
        }
    }

    /**
     * Kind 24 branch. It passes the task result to the holder's onComplete listener while holding
     * the holder's lock, which serialises the call with other code that synchronizes on that lock.
     */
    private void notifyComplete() {
        synchronized (((TaskHolder) this.owner).lock) {
            ((TaskApiHolder) ((TaskHolder) this.owner).listener).onComplete((TaskResult) this.payload);
        }
    }

    /**
     * Kind 25 branch. The lock order is the holder's lock first, then the result's own lock. The
     * exception is read under the result's lock, and checkNotNull throws if the result recorded no
     * exception before onFailure is called.
     */
    private void notifyFailure() {
        synchronized (((TaskHolder) this.owner).lock) {
            final FailureListener onFailureListener = (FailureListener) ((TaskHolder) this.owner).listener;
            final TaskResult taskResult = (TaskResult) this.payload;
            final Exception exception;
            synchronized (taskResult.lock) {
                exception = taskResult.exception;
            }
            Checks.checkNotNull(exception);
            onFailureListener.onFailure(exception);
        }
    }

    /**
     * Kind 26 branch. It reads the task's result while holding the holder's lock and passes it to
     * the Function1 stored in the listener's b field.
     */
    private void notifySuccess() {
        synchronized (((TaskHolder) this.owner).lock) {
            final androidx.credentials.playservices.a_2 callback =
                    (androidx.credentials.playservices.a_2) ((TaskHolder) this.owner).listener;
            final Object result = ((TaskResult) this.payload).getResult();
            // callback.a names the request whose success listener this is; each hands the result to
            // its function b.
            switch (callback.a) {
                case 0:
                    ((kotlin.jvm.functions.Function1) callback.b).invoke(result);
                    break;
                case 1:
                    ((kotlin.jvm.functions.Function1) callback.b).invoke(result);
                    break;
                case 2:
                    ((kotlin.jvm.functions.Function1) callback.b).invoke(result);
                    break;
                case 3:
                    ((kotlin.jvm.functions.Function1) callback.b).invoke(result);
                    break;
                default:
                    ((kotlin.jvm.functions.Function1) callback.b).invoke(result);
                    break;
            }
        }
    }

    /**
     * Each case handles one kind and returns when it is done. Nothing falls through into the next
     * case.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 delivers the outcome of a finished future to the callback owner. Futures of
            // the compat type can report their failure directly, without the blocking get. Any
            // other future must already be done. A future that is not done raises
            // IllegalStateException, which the Throwable catch passes on as a failure.
            // ExecutionException is unwrapped so the callback sees the original cause.
            case 0: {
                final Future future = (ListenableFutureType) this.payload;
                final boolean hasFastPath = future instanceof ListenableFutureCompat;
                final FutureCallbackHolder callback = (FutureCallbackHolder) this.owner;
                if (hasFastPath) {
                    final Throwable failure = ((ListenableFutureCompat) future).tryGetFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                final Object value;
                try {
                    if (!future.isDone()) {
                        throw new IllegalStateException(ChannelUtil.format("Future was expected to be done: %s", future));
                    }
                    value = CountdownNotifier.getDone(future);
                } catch (ExecutionException ex) {
                    // The callback receives the exception the future actually failed with, not the
                    // ExecutionException wrapper.
                    callback.onFailure(ex.getCause());
                    return;
                } catch (Throwable t) {
                    callback.onFailure(t);
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess propagates out of
                // run and is not reported back as a failure of the future.
                callback.onSuccess(value);
                return;
            }
            // Kind 1 resumes the owner continuation undispatched with the payload target and Unit.
            case 1: {
                final DispatcherTarget target = (DispatcherTarget) this.payload;
                final Unit unit = Unit.INSTANCE;
                ((ResumableContinuation) this.owner).resumeUndispatched(target, unit);
                return;
            }
            // Kind 2 does the same as kind 1 with the roles swapped: the continuation is in
            // payload and the parameter is in owner.
            case 2: {
                final Unit unit = Unit.INSTANCE;
                ((ResumableContinuation) this.payload).resumeUndispatched((CoroutineParam) this.owner, unit);
                return;
            }
            // Kind 3 loads the verbanr native library at most once per handler, using its loaded
            // flag, and then starts the handler with the payload trigger. Both steps run under
            // VerbAnrHandler.LOCK. Catching Throwable also covers UnsatisfiedLinkError, which is
            // an Error and not an Exception. Any failure disables the handler.
            case 3:
                try {
                    synchronized (VerbAnrHandler.LOCK) {
                        final VerbAnrHandler handler = (VerbAnrHandler) this.owner;
                        if (!handler.loaded) {
                            System.loadLibrary("verbanr");
                            handler.loaded = true;
                        }
                        VerbAnrHandler.start((VerbAnrHandler) this.owner, (AnrTrigger) this.payload);
                    }
                } catch (Throwable t) {
                    PushLog.warn("w", "startVerb() >>> init verb anr failed. ", t);
                    ((VerbAnrHandler) this.owner).enabled = false;
                    final String message = androidx.camera.core.processing.util.a_2.o(t,
                            new StringBuilder().append(t).append(":"));
                    // The error line reaches logcat only while AdEventReporter.loggingEnabled is
                    // set. The warning above is logged either way.
                    if (AdEventReporter.loggingEnabled) {
                        Log.e("AnrHandler", "VerbAnr failed: code=0, msg=" + message);
                    }
                }
                return;
            // Kind 4 runs the payload task, then keeps pulling tasks from the owner's queue. For
            // example, after the 16th task runs and a 17th is pending, count reaches 16 and the
            // dispatcher is asked whether it needs a dispatch. If it says no, the loop keeps going
            // and asks again after every later task. If it says yes, this runnable is dispatched
            // with payload already set to the pending task.
            case 4: {
                int count = 0;
                CoroutineDispatcherTask coroutineDispatcherTask;
                CoroutineDispatcherRef dispatcher;
                // Run queued tasks inline; after 16 of them, hand back to the dispatcher if it wants to
                while (true) {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable t) {
                        // A throwing task goes to the coroutine exception handler so that one
                        // failure does not stop the queue from draining.
                        CoroutineExceptionLogger.handle(CoroutineContextKey.INSTANCE, t);
                    }
                    coroutineDispatcherTask = (CoroutineDispatcherTask) this.owner;
                    final Runnable next = coroutineDispatcherTask.nextTask();
                    // An empty queue ends the run without redispatching.
                    if (next == null) {
                        return;
                    }
                    // Storing the next task in payload before any break means that a later
                    // dispatch of this runnable starts exactly where this run stopped.
                    this.payload = next;
                    if (++count < 16) {
                        continue;
                    }
                    dispatcher = coroutineDispatcherTask.dispatcher;
                    if (dispatcher.isDispatchNeeded(coroutineDispatcherTask)) {
                        break;
                    }
                }
                dispatcher.dispatch(coroutineDispatcherTask, this);
                return;
            }
            // Kind 5 caches an event under the string form of its type and then either flushes or
            // schedules an upload. With nine cached events, a PerformanceCallback of type 0 is
            // scheduled after uploadDelay. Once eventCount reaches 10, the events are flushed and
            // job 100888 is removed. Nothing happens when the manager has no eventCache. If only
            // the events map is null, the event is dropped but the count check still runs.
            case 5: {
                final EventManager eventManager = (EventManager) this.owner;
                final EventUploadTask eventCache = eventManager.eventCache;
                if (eventCache != null) {
                    final BaseEvent event = (Event) this.payload;
                    if (eventCache.events != null) {
                        final String key = String.valueOf(event.type);
                        ArrayList list = (ArrayList) eventCache.events.get(key);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(event);
                        // The list goes back into the map on every call, so a list that was just
                        // created is also stored.
                        eventCache.events.put(key, list);
                    }
                    if (eventManager.eventCount() >= 10) {
                        eventManager.flushEvents();
                        PushJobs.getInstance(eventManager.context).remove("100888");
                    } else {
                        final PerformanceCallback performanceCallback = new PerformanceCallback(eventManager, 0);
                        final int delay = EventManager.uploadDelay;
                        PushJobs.getInstance(eventManager.context).schedule(performanceCallback, delay);
                    }
                }
                return;
            }
            // Kind 6 merges perf records, first by type#name and then by keyOf. A record that
            // already exists under the same key is folded into the new one. For example, a
            // previous count of 2 with total 150 and a new count of 1 with total 40 leave the new
            // object holding count 3 and total 190. Flushing and scheduling follow kind 5, using
            // perfCount, job 100889 and callback type 1.
            case 6: {
                final EventManager eventManager = (EventManager) this.owner;
                final PerfUploadTask perfCache = eventManager.perfCache;
                if (perfCache != null) {
                    final ConfirmableEvent confirmableEvent = (ConfirmableEvent) this.payload;
                    if (perfCache.perfs != null) {
                        final String typeAndName = String.valueOf(confirmableEvent.type) + "#" + confirmableEvent.name;
                        final String key = IslandSessionFactory.keyOf(confirmableEvent);
                        HashMap map = (HashMap) perfCache.perfs.get(typeAndName);
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        final ConfirmableEvent previous = (ConfirmableEvent) map.get(key);
                        if (previous != null) {
                            // The incoming event object itself is changed and replaces the
                            // previous entry in the inner map.
                            confirmableEvent.count += previous.count;
                            confirmableEvent.total += previous.total;
                        }
                        map.put(key, confirmableEvent);
                        perfCache.perfs.put(typeAndName, map);
                    }
                    if (eventManager.perfCount() >= 10) {
                        eventManager.flushPerfs();
                        PushJobs.getInstance(eventManager.context).remove("100889");
                    } else {
                        final PerformanceCallback performanceCallback = new PerformanceCallback(eventManager, 1);
                        final int delay = EventManager.uploadDelay;
                        PushJobs.getInstance(eventManager.context).schedule(performanceCallback, delay);
                    }
                }
                return;
            }
            case 7:
                try {
                    // keeps the RemoteException handler reachable
                    if (false) {
                        throw (RemoteException) null;
                    }
                    new PushScenePusher(this);
                    ((BaseScenePushService) ((ScenePushHolder) this.owner).service).b();
                } catch (RemoteException ex) {
                    // Only RemoteException is caught here. Any other exception from b propagates
                    // out of run.
                    Logger.warn("BaseScenePushService queryPushMessageInfo exception: " + ex.getMessage());
                }
                return;
            // Kind 8 appends the message to the scheduler's pending list. If no future is stored
            // yet, it starts the scheduler task at a fixed rate, first after 1000 ms and then
            // every 1000 ms. Storing the future means later messages only append.
            case 8: {
                final PushScheduler pushScheduler = (PushScheduler) this.owner;
                ((ArrayList) pushScheduler.pending).add((PushMessage) this.payload);
                if ((ScheduledFuture) pushScheduler.future == null) {
                    final ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) pushScheduler.executor;
                    final TimeUnit unit = TimeUnit.MILLISECONDS;
                    pushScheduler.future = executor.scheduleAtFixedRate((PushScheduleTask) pushScheduler.task, 1000L, 1000L, unit);
                }
                return;
            }
            case 9:
                ((Intent) this.payload).getStringExtra("token");
                ((PushSdkService) this.owner).c();
                return;
            case 10:
                ((ServiceRegistry) this.owner).handle((Task) this.payload);
                return;
            // Kind 11 stores the open device id read from the binder as the client's service and
            // then sets up tracking on the same binder. Its finally block follows connectService:
            // unbind, set state 2 and notify the waiters on client.lock.
            case 11:
                try {
                    ((ServiceConnectionHolder) ((BoundServiceConnection) this.owner).client).service = AppUtils.getOpenDeviceId((IBinder) this.payload);
                    AppUtils.setOpenDeviceTracking((IBinder) this.payload);
                } catch (Exception ignored) {
                } finally {
                    final ServiceConnectionHolder client = (ServiceConnectionHolder) ((BoundServiceConnection) this.owner).client;
                    final BoundServiceConnection connection = (BoundServiceConnection) client.connection;
                    try {
                        client.context.unbindService(connection);
                    } catch (Exception ignored) {
                    }
                    client.state = 2;
                    synchronized (client.lock) {
                        try {
                            client.lock.notifyAll();
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            case 12:
                this.connectService();
                return;
            // Kind 13 runs the payload's upload when payload is not null. It then stores the
            // current time as event_last_upload_time or perf_last_upload_time, depending on the
            // payload's type. A throwing upload skips the timestamp. A payload of neither type
            // uploads without recording a time.
            case 13:
                try {
                    final Object uploader = this.payload;
                    if (uploader != null) {
                        ((PerfUploader) uploader).upload();
                    }
                    Logger.info("begin read and send perf / event");
                    final Object task = this.payload;
                    if (task instanceof EventUploadTask) {
                        ContextSingleton.get((Context) this.owner).putLong("event_last_upload_time", System.currentTimeMillis());
                    } else if (task instanceof PerfUploadTask) {
                        ContextSingleton.get((Context) this.owner).putLong("perf_last_upload_time", System.currentTimeMillis());
                    }
                } catch (Exception ex) {
                    Logger.error(ex);
                }
                return;
            // Kind 14 uses the static extracting flag to turn away a run that starts while another
            // is still going. The flag is cleared again on each of the three normal endings below.
            case 14:
                if (!TinyDataFlags.extracting) {
                    TinyDataFlags.extracting = true;
                    final XMPushService xmPushService = (XMPushService) this.payload;
                    final File file = new File(xmPushService.getFilesDir(), "tiny_data.data");
                    // With no data file there is nothing to read, so the flag is cleared and the
                    // run ends.
                    if (!file.exists()) {
                        Logger.debug("TinyData no ready file to get data.");
                        TinyDataFlags.extracting = false;
                    } else {
                        // The data file is moved into tdReadTemp under the lock and then read
                        // there after the lock is released.
                        final File tempDir = new File(xmPushService.getFilesDir() + "/tdReadTemp");
                        if (!tempDir.exists()) {
                            tempDir.mkdirs();
                        }
                        // The key is fetched once and used to decrypt every record in the file.
                        final byte[] key = W_2.s(xmPushService);
                        RandomAccessFile randomAccessFile = null;
                        FileLock lock = null;
                        // Move the data file aside while holding the tiny data lock
                        try {
                            final File lockFile = new File(xmPushService.getFilesDir(), "tiny_data.lock");
                            FileUtils.prepare(lockFile);
                            randomAccessFile = new RandomAccessFile(lockFile, "rw");
                            lock = randomAccessFile.getChannel().lock();
                            // The result of renameTo is not checked. Whether reading goes ahead
                            // depends only on whether the temp file exists.
                            file.renameTo(new File(xmPushService.getFilesDir() + "/tdReadTemp/tiny_data.data"));
                        } catch (Exception ex) {
                            Logger.error(ex);
                        } finally {
                            if (lock != null && lock.isValid()) {
                                try {
                                    lock.release();
                                } catch (IOException ex) {
                                    Logger.error(ex);
                                }
                            }
                            FileUtils.closeQuietly(randomAccessFile);
                        }
                        // The temp file can exist because this rename worked, or because an
                        // earlier run's delete failed and left it behind.
                        final File readFile = new File(xmPushService.getFilesDir() + "/tdReadTemp/tiny_data.data");
                        if (!readFile.exists()) {
                            Logger.debug("TinyData no ready file to get data.");
                            TinyDataFlags.extracting = false;
                        } else {
                            final ArrayList list = new ArrayList<>();
                            final byte[] lengthBuffer = new byte[4];
                            BufferedInputStream stream = null;
                            try {
                                stream = new BufferedInputStream(new FileInputStream(readFile));
                                // Both counters go back to 0 after each batch is uploaded.
                                int itemCount = 0;
                                int totalSize = 0;
                                // Each record is a 4-byte length followed by an encrypted item
                                while (true) {
                                    // Returns -1 at end of file. Any other value that is not 4
                                    // means a truncated length prefix.
                                    final int read = stream.read(lengthBuffer);
                                    final W0_2 task = (W0_2) this.owner;
                                    if (read != -1) {
                                        // A short prefix, a length outside the allowed range or a
                                        // short record body all fall through to the final upload
                                        // and delete, ending the read. Only a decrypt failure
                                        // skips a single record and carries on.
                                        if (read != 4) {
                                            Logger.warn("TinyData read from cache file failed cause lengthBuffer error. size:" + read);
                                        } else {
                                            final int length = DisconnectStats.readInt(lengthBuffer);
                                            // Record bodies must be between 1 and 30720 bytes.
                                            if (length >= 1 && length <= 30720) {
                                                final byte[] buffer = new byte[length];
                                                final int bufferRead = stream.read(buffer);
                                                if (bufferRead == length) {
                                                    final byte[] decrypted = ByteArrayUtils.decrypt(key, buffer);
                                                    if (decrypted != null && decrypted.length != 0) {
                                                        final PushMessage pushMessage = new PushMessage();
                                                        PowerStatsUtil.deserializeFromBytes(pushMessage, decrypted);
                                                        final String size = String.valueOf(decrypted.length);
                                                        if (pushMessage.extras == null) {
                                                            pushMessage.extras = new HashMap<>();
                                                        }
                                                        // Each message records its decrypted size as a
                                                        // string under item_size, in extras created here if
                                                        // missing.
                                                        pushMessage.extras.put("item_size", size);
                                                        list.add(pushMessage);
                                                        itemCount++;
                                                        totalSize += decrypted.length;
                                                        // A batch is sent once it reaches 8 items or 30720
                                                        // decrypted bytes. With 5000-byte items, the 7th
                                                        // item brings the total to 35000, so 7 items go.
                                                        // With 100-byte items, every 8 items go.
                                                        if (itemCount < 8 && totalSize < 30720) {
                                                            continue;
                                                        }
                                                        DisconnectStats.upload(xmPushService, task, list);
                                                        list.clear();
                                                        itemCount = 0;
                                                        totalSize = 0;
                                                        continue;
                                                    }
                                                    Logger.warn("TinyData read from cache file failed cause decrypt fail");
                                                    continue;
                                                }
                                                Logger.warn("TinyData read from cache file failed cause buffer size not equal length. size:"
                                                        + bufferRead + "__length:" + length);
                                            } else {
                                                Logger.warn("TinyData read from cache file failed cause lengthBuffer < 1 || too big. length:"
                                                        + length);
                                            }
                                        }
                                    }
                                    // Sends whatever is left in the list, possibly nothing, and
                                    // then deletes the temp file. A failed delete is only logged.
                                    DisconnectStats.upload(xmPushService, task, list);
                                    if (readFile.exists() && !readFile.delete()) {
                                        Logger.debug("TinyData delete reading temp file failed");
                                    }
                                    break;
                                }
                            } catch (Exception ex) {
                                Logger.error(ex);
                            } finally {
                                FileUtils.closeQuietly(stream);
                            }
                            // These steps run even after a read error. The timestamp is stored in
                            // seconds, for example 1700000000123 ms becomes 1700000000, and commit
                            // writes it synchronously.
                            TinyDataState.pending = false;
                            final SharedPreferences.Editor edit = xmPushService.getSharedPreferences("mipush_extra", Context.MODE_MULTI_PROCESS).edit();
                            edit.putLong("last_tiny_data_upload_timestamp", System.currentTimeMillis() / 1000L);
                            edit.commit();
                            TinyDataFlags.extracting = false;
                        }
                    }
                } else {
                    // Another extraction holds the flag, so this run only logs.
                    Logger.debug("TinyData extractTinyData is running");
                }
                return;
            // Kind 15 stores the payload string as td_key in the mipush preferences of the owner's
            // context and commits it synchronously.
            case 15: {
                final SharedPreferences.Editor edit = ((Context) ((ContextWrapperHolder) this.owner).value)
                        .getSharedPreferences("mipush", Context.MODE_MULTI_PROCESS).edit();
                edit.putString("td_key", (String) this.payload);
                edit.commit();
                return;
            }
            // Kind 16 handles the connection result for the client registered under apiKey, and
            // ignores it if that entry is gone. Kinds 16 and 17 can finish in either order. Kind
            // 16 marks the state as connected and requests the service once an accessor is stored.
            // Kind 17 stores the accessor and requests the service only if the state is already
            // connected. Either way, whichever finishes second makes the request.
            case 16: {
                final SignInCoordinatorState signInCoordinatorState = (SignInCoordinatorState) this.owner;
                final ClientEntry clientEntry = (ClientEntry) signInCoordinatorState.manager.clients.get(signInCoordinatorState.apiKey);
                if (clientEntry != null) {
                    final ConnectionStatus connectionStatus = (ConnectionStatus) this.payload;
                    if (connectionStatus.code == 0) {
                        signInCoordinatorState.connected = true;
                        final ClientConnection client = signInCoordinatorState.client;
                        if (client.requiresSignIn()) {
                            if (signInCoordinatorState.connected) {
                                final AccountAccessor accessor = signInCoordinatorState.accessor;
                                if (accessor != null) {
                                    client.getRemoteService(accessor, signInCoordinatorState.scopes);
                                }
                            }
                        } else {
                            // A client that needs no sign-in is asked for its service right away,
                            // with no accessor and its own scopes.
                            try {
                                client.getRemoteService(null, client.getScopes());
                            } catch (SecurityException ex) {
                                // A SecurityException from the broker disconnects the client and
                                // reports a ConnectionStatus with code 10 to the entry.
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", ex);
                                client.disconnect("Failed to get service from broker.");
                                clientEntry.onConnectionFailed(new ConnectionStatus(10), null);
                            }
                        }
                    } else {
                        // A nonzero connection code goes straight to the entry's failure handler.
                        clientEntry.onConnectionFailed(connectionStatus, null);
                    }
                }
                return;
            }
            // Kind 17 applies a sign-in result to the coordinator's state. A failed sign-in fails
            // the state with its status. A sign-in that succeeded but could not resolve the
            // account fails with the resolve status. Otherwise the binder becomes an accessor, and
            // a missing accessor or scopes fails with code 4. Every path that returns normally
            // disconnects the sign-in client.
            case 17: {
                final SignInResultHolder signInResultHolder = (SignInResultHolder) this.payload;
                final ConnectionStatus connectionStatus = signInResultHolder.result;
                final boolean succeeded = connectionStatus.code == 0;
                final SignInCoordinator signInCoordinator = (SignInCoordinator) this.owner;
                if (succeeded) {
                    final AccountResolution resolution = signInResultHolder.response;
                    Checks.checkNotNull(resolution);
                    final ConnectionStatus resolveStatus = resolution.result;
                    if (resolveStatus.code != 0) {
                        final String value = String.valueOf(resolveStatus);
                        final Exception trace = new Exception();
                        Log.wtf("SignInCoordinator",
                                "Sign-in succeeded with resolve account failure: ".concat(value), trace);
                        signInCoordinator.state.fail(resolveStatus);
                        signInCoordinator.client.disconnect();
                        return;
                    }
                    final SignInCoordinatorState state = signInCoordinator.state;
                    final IBinder binder = resolution.binder;
                    AccountAccessor accessor = null;
                    if (binder != null) {
                        final int code = AccountConstants.code;
                        // queryLocalInterface returns the object itself when the binder lives in
                        // this process. Otherwise an AccountAccessorProxy wraps the remote binder.
                        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (queryLocalInterface instanceof AccountAccessor) {
                            accessor = (AccountAccessor) queryLocalInterface;
                        } else {
                            accessor = new AccountAccessorProxy(binder);
                        }
                    }
                    final Set scopes;
                    if (accessor != null && (scopes = signInCoordinator.scopes) != null) {
                        state.accessor = accessor;
                        state.scopes = scopes;
                        // If kind 16 has not marked the state connected yet, the stored accessor
                        // and scopes are used when it does.
                        if (state.connected) {
                            state.client.getRemoteService(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess",
                                new Exception());
                        state.fail(new ConnectionStatus(4));
                    }
                } else {
                    signInCoordinator.state.fail(connectionStatus);
                }
                signInCoordinator.client.disconnect();
                return;
            }
            case 18:
                this.resolveConnectionFailure();
                return;
            // Kind 19 replays the same calls as restoreLifecycleState, this time driven by a
            // LifecycleHelperState owner. For example, state 2 calls b with the saved bundle and
            // then e.
            case 19: {
                final LifecycleHelperState lifecycleHelperState = (LifecycleHelperState) this.owner;
                final int state = lifecycleHelperState.state;
                final ConnectionFailureHelper helper = (ConnectionFailureHelper) this.payload;
                if (state > 0) {
                    final Bundle saved = lifecycleHelperState.savedState;
                    helper.b(saved != null ? saved.getBundle("ConnectionlessLifecycleHelper") : null);
                }
                if (lifecycleHelperState.state >= 2) {
                    helper.e();
                }
                if (lifecycleHelperState.state >= 3) {
                    helper.c();
                }
                if (lifecycleHelperState.state >= 4) {
                    helper.f();
                }
                return;
            }
            case 20:
                this.restoreLifecycleState();
                return;
            case 21:
                NetworkStatusReceiver.a((NetworkStatusReceiver) this.owner, (Context) this.payload);
                return;
            case 22:
                ((C_2) this.owner).d((XMPushService) this.payload);
                return;
            case 23:
                this.persistTinyData();
                return;
            // Kinds 24 to 26 pass a task result to the holder's listener as completion, failure or
            // success, each under the holder's lock.
            case 24:
                this.notifyComplete();
                return;
            case 25:
                this.notifyFailure();
                return;
            case 26:
                this.notifySuccess();
                return;
            // The default kind acts only while the feed view is not disposed and its container has
            // children. It watches the container's layout and updates the view's height, then
            // counts the attempt in the shared payload array before deciding whether to repost.
            default: {
                final FeedAdView feedAdView = (FeedAdView) this.owner;
                if (!feedAdView.disposed) {
                    final FrameLayout frameLayout = feedAdView.container;
                    if (frameLayout.getChildCount() != 0) {
                        feedAdView.watchLayout(frameLayout);
                        FeedAdView.updateHeight(feedAdView);
                        // payload is a one-element array shared by every repost, so the count
                        // carries over between runs. Runs with counts 1 to 19 each repost after
                        // 200 ms, so there are at most 20 runs over about 3.8 s. Retries stop
                        // early once stableCount reaches 2, the view is destroyed or the container
                        // is empty.
                        final int attempts = ++((int[]) this.payload)[0];
                        if (feedAdView.stableCount < 2 && attempts < 20 && !feedAdView.disposed) {
                            frameLayout.postDelayed(this, 200L);
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * For kind 0, the text is built from a helper seeded with the class's simple name, with one
     * appended entry holding the callback owner. Every other kind uses Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                final ContextWrapperHolder toStringHelper = new ContextWrapperHolder(TaskRunnable.class.getSimpleName(), 8);
                final l0 entry = new l0();
                ((l0) toStringHelper.next).c = entry;
                toStringHelper.next = entry;
                entry.b_3 = (FutureCallbackHolder) this.owner;
                return toStringHelper.toString();
            }
            default:
                return super.toString();
        }
    }
}
