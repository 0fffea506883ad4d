/*
 * Opens one FalconSession by racing connections to several servers at once. start dials every
 * profile the ServerListSelector returns and tracks each attempt in tryingSessions under a
 * read-write lock. The first success sets hasSuccessSession, stamps the token, closes the
 * remaining attempts and reports onSessionOpened; any later success or failure is simply closed.
 * Each failure before a winner asks the selector for the profiles after the failed server and
 * dials them. onFailure is reported with the last reason only when none remain and no attempt is
 * pending.
 */
package com.tencent.bible.falcon.session;

import com.tencent.bible.falcon.data.ErrorConst;
import com.tencent.bible.falcon.id.IdentityManager;
import com.tencent.bible.falcon.util.info.Device;
import com.tencent.bible.falcon.util.log.FLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Session 连接步骤类
 */
public class CreateSessionStep {

	/**
	 * The counter is static, so each step in the process gets a distinct seq; it is used only in
	 * log lines to tell overlapping steps apart.
	 */
	private static AtomicInteger seqGenerator = new AtomicInteger(1);

	public interface CreateSessionStepCallback {
		void onSessionOpened(FalconSession session);

		void onFailure(int errorCode);
	}

	/**
	 * The field is volatile so that listener callbacks on other threads see that a winner exists.
	 */
	private volatile boolean hasSuccessSession;
	private CreateSessionStepCallback callback;
	private int stepSeq = 0;

	//试出多路连接对象
	private ArrayList<FalconSession> tryingSessions = new ArrayList<FalconSession>();
	private ReentrantReadWriteLock sessionLock = new ReentrantReadWriteLock();

	private FalconSession.OpenSessionListener openListener = new FalconSession.OpenSessionListener() {
		@Override
		public void onOpenSuccess(FalconSession session) {
			if (!hasSuccessSession) {
				hasSuccessSession = true;
				FLog.logWarn("Session.Create", "[CreateStepSeq:" + stepSeq + "] open session success :" + session);
				//设置TK值
				session.setTokenInfo(IdentityManager.getInstance().getTokenInfo());
				// The winner must leave the list before closeOtherSessions runs, otherwise it
				// would be closed along with the losers.
				removeSession(session);
				closeOtherSessions();
				// If the winner was closed in the meantime, neither callback fires for this step.
				if (!session.isClosed()) {
					notifySessionOpened(session);
				} else {
					FLog.logWarn("Session.Create", "session " + session + " is closed,stop session incubate.");
				}
			} else {
				removeSession(session);
				FLog.logWarn("Session.Create", "[CreateStepSeq:" + stepSeq + "] open session success :" + session + ",but exist success session ,try close .");
				session.close();
			}
		}

		@Override
		public void onOpenFailure(FalconSession session, int reason) {
			removeSession(session);
			if (!hasSuccessSession) {
				// The next candidates are chosen relative to the failed session's own profile.
				ServerProfile[] profiles = serverSelector.selectNextProfiles(session.getServerProfile());
				if (hasProfile(profiles)) {
					FLog.logWarn("Session.Create", "[CreateStepSeq:" + stepSeq + "] open session failed :" + session + ", try next server ips.");
					for (ServerProfile prof : profiles) {
						if (null != prof) {
							connectProfile(prof);
						}
					}
				} else {
					//地址全部失败,并且没有试出的连接时，通知失败
					if (!hasTryingSession() && !hasSuccessSession) {
						FLog.logWarn("Session.Create", "[CreateStepSeq:" + stepSeq + "] open session failed :" + session + ", but no server ip available ,notify create session failed.");
						notifyFailure(reason);
					} else {
						FLog.logWarn("Session.Create", "[CreateStepSeq:" + stepSeq + "] open session failed :" + session + ", but still have session in trying [existSuccessSession:" + hasSuccessSession + "].");
					}
				}
			} else {
				FLog.logWarn("Session.Create", String.format("open session failed:%1$s, exist success session:%2$s ,try close.", session, hasSuccessSession));
				session.close();
			}
		}
	};

	private ServerListSelector serverSelector = new ServerListSelector();

	/**
	 * The selector leaves null slots for spent candidates, so only a non-null entry is one to dial.
	 */
	private static boolean hasProfile(ServerProfile[] profiles) {
		if (profiles != null) {
			for (ServerProfile p : profiles) {
				if (p != null) {
					return true;
				}
			}
		}
		return false;
	}

	public CreateSessionStep(CreateSessionStepCallback callback) {
		this.callback = callback;
		stepSeq = seqGenerator.getAndIncrement();
	}

	/**
	 * Each attempt is a fresh FalconSession sharing openListener, so every outcome comes back
	 * through the same handler.
	 */
	private void connectProfile(ServerProfile profile) {
		FalconSession session = new FalconSession();
		session.openSession(profile, openListener);
		addSession(session);
	}

	private boolean hasTryingSession() {
		try {
			sessionLock.readLock().lock();
			return tryingSessions != null && tryingSessions.size() > 0;
		} finally {
			sessionLock.readLock().unlock();
		}
	}

	private void addSession(FalconSession session) {
		try {
			sessionLock.writeLock().lock();
			tryingSessions.add(session);
		} finally {
			sessionLock.writeLock().unlock();
		}
	}

	private void closeOtherSessions() {
		ArrayList<FalconSession> clone;
		try {
			sessionLock.writeLock().lock();
			// The list is copied and cleared under the write lock, then the sessions are closed
			// outside it, so close work never holds the lock.
			clone = new ArrayList<FalconSession>(tryingSessions);
			tryingSessions.clear();
		} finally {
			sessionLock.writeLock().unlock();
		}
		for (FalconSession session : clone) {
			if (null != session) {
				FLog.logWarn("Session.Create", "closeOtherTryingSession ==>" + session);
				session.close();
			}
		}
	}

	private void notifySessionOpened(FalconSession session) {
		if (null != callback) {
			callback.onSessionOpened(session);
		}
	}

	private void notifyFailure(int reason) {
		if (null != callback) {
			callback.onFailure(reason);
		}
	}

	private void removeSession(FalconSession session) {
		try {
			sessionLock.writeLock().lock();
			tryingSessions.remove(session);
		} finally {
			sessionLock.writeLock().unlock();
		}
	}

	public void start() {
		// Without a network, the step fails at once and dials nothing.
		if (Device.Network.isAvailable()) {
			ServerProfile[] profiles = serverSelector.selectProfiles(false);
			if (null != profiles && profiles.length > 0) {
				for (ServerProfile prof : profiles) {
					connectProfile(prof);
				}
			} else {
				// A null or empty first profile list reports -10542 without any attempt.
				notifyFailure(-10542);
			}
		} else {
			notifyFailure(ErrorConst.ERROR_MESSAGE_NETWORK_UNAVAILABLE);
		}
	}
}
