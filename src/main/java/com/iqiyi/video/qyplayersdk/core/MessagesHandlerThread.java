/*
 * Runs IMessage tasks one at a time, in arrival order, on a single background worker that the
 * constructor starts. Any thread may call addMessage, which enqueues under mQueueLock and signals
 * the worker. When the queue is empty and not terminated, the worker waits on that lock. Each
 * message runs beforeExecute, execute and afterExecute outside the lock. terminate sets a flag and
 * signals. After that, addMessage drops new messages, and the worker drains what is already queued
 * before it exits.
 */
package com.iqiyi.video.qyplayersdk.core;

import com.iqiyi.video.qyplayersdk.core.message.IMessage;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.velreren.android.corejar.debug.DebugLog;

public class MessagesHandlerThread {
	private static final String TAG = "MessagesHandlerThread";

	private final boolean mShowLogs = true;

	private final PlayerQueueLock mQueueLock;

	private final Queue<IMessage> mPlayerMessagesQueue;

	/**
	 * Set only by terminate. Read by the worker loop and by addMessage to reject late messages.
	 */
	private final AtomicBoolean mTerminated;

	public MessagesHandlerThread() {
		mPlayerMessagesQueue = new ConcurrentLinkedQueue<IMessage>();
		mQueueLock = new PlayerQueueLock();
		mTerminated = new AtomicBoolean(false);

		// The executor gets this one long-running task. Shutting it down right away blocks further
		// tasks and lets its thread end once the loop returns.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setName("MessageHandlerThread");
				DebugLog.d("PLAY_SDK_CORE", TAG,
						"; start worker thread.");
				do {
					performMessages();
				} while (!mTerminated.get());

				// Messages queued before terminate still run here, in order, until the queue is
				// empty.
				while (!mPlayerMessagesQueue.isEmpty()) {
					performRemainderMessageInQueue();
				}

				DebugLog.d("PLAY_SDK_CORE", TAG,
						"; finish worker thread.");
			}
		});
		executor.shutdown();
	}

	/**
	 * perform the following messages, if it's empty, logic will be synchronized
	 * and wait until a new message arrives. The worker thread keeps doing this
	 * until terminate is called
	 */
	private void performMessages() {
		mQueueLock.lock();

		if (mShowLogs)
			DebugLog.d("PLAY_SDK_CORE", TAG,
					"; mPlayerMessagesQueue " + mPlayerMessagesQueue);
		// The emptiness check and the wait both happen while holding mQueueLock, the same lock
		// addMessage and terminate hold when they signal. After a wakeup from terminate, clear or
		// an interrupt, poll can still return null, which the check below handles.
		if (mPlayerMessagesQueue.isEmpty() && !mTerminated.get()) {
			try {
				if (mShowLogs)
					DebugLog.d("PLAY_SDK_CORE", TAG,
							"; queue is empty, wait for new messages");
				mQueueLock.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
				DebugLog.e("PLAY_SDK_CORE", TAG,
						"; InterruptedException");
			}
		}
		final IMessage message = mPlayerMessagesQueue.poll();
		// The lock is released before the message runs, so producers calling addMessage are not
		// held up by a slow message.
		mQueueLock.unlock();

		if (mShowLogs)
			DebugLog.d("PLAY_SDK_CORE", TAG,
					"; poll message " + message);
		if (message != null) {
			message.beforeExecute();
			message.execute();
			message.afterExecute();
		}
	}

	private void performRemainderMessageInQueue() {
		mQueueLock.lock();

		if (mShowLogs)
			DebugLog.d("PLAY_SDK_CORE", TAG,
					"; mPlayerMessagesQueue " + mPlayerMessagesQueue);
		final IMessage message = mPlayerMessagesQueue.poll();
		mQueueLock.unlock();

		if (mShowLogs)
			DebugLog.d("PLAY_SDK_CORE", TAG,
					"; poll message " + message);

		// the queue may have been cleared by another thread since it was checked
		if (message != null) {
			message.beforeExecute();
			message.execute();
			message.afterExecute();
		}
	}


	/**
	 * add your message to pending queue
	 */
	public void addMessage(IMessage message) {
		mQueueLock.lock();
		// When terminated, the message is dropped with a log line rather than queued, and the lock
		// is released on this branch as well.
		if (mTerminated.get()) {
			mQueueLock.unlock();
			DebugLog.d("PLAY_SDK_CORE",TAG,
					" ==>> MessagesHanderThread has been terminated. ", message);
		} else {
			DebugLog.d("PLAY_SDK_CORE", TAG,
					">> addMessage, lock " + message);
			mPlayerMessagesQueue.add(message);
			mQueueLock.signal();
			DebugLog.d("PLAY_SDK_CORE", TAG,
					"<< addMessage, unlock " + message);
			mQueueLock.unlock();
		}
	}
	
	public void clearAllPendingMessages(){
		DebugLog.d("PLAY_SDK_CORE",TAG,
				">> clearAllPendingMessages, mPlayerMessagesQueue " + mPlayerMessagesQueue);
		
		mQueueLock.lock();
		// Discards only queued messages. One the worker has already polled still runs to
		// completion.
		mPlayerMessagesQueue.clear();
		mQueueLock.unlock();
		
		DebugLog.d("PLAY_SDK_CORE", TAG,
				"<< clearAllPendingMessages, mPlayerMessagesQueue " + mPlayerMessagesQueue);
	}

	public void terminate() {
		DebugLog.d("PLAY_SDK_CORE", TAG,
				" >> terminate the MessageHanderThread");
		mQueueLock.lock();
		// The worker sees the flag after its current performMessages call, leaves the main loop,
		// then drains the queue.
		mTerminated.set(true);
		mQueueLock.signal();// try signal and let it check whether
		// mTerminated is changed
		mQueueLock.unlock();
	}
}
