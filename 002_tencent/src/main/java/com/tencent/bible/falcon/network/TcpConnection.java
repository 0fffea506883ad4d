package com.tencent.bible.falcon.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Plain-Java socket connection behind IConnection. Every callback, posted message and send runs on the
 * connection's own thread; a reader thread hands received bytes over to it. A send whose connection stays
 * silent for the receive timeout is reported as onTimeOut(seq, -10515), a failed write as onTimeOut(seq, -10514).
 */
public class TcpConnection implements IConnection {

    private static final int ERROR_SEND = -10514;
    private static final int ERROR_RECV = -10515;
    private static final int ERROR_CONNECT = -10516;

    private final IConnectionCallback callback;
    private final Set<Integer> sentSeqs = java.util.Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
    private ScheduledExecutorService worker;
    private volatile Socket socket;
    private volatile long lastRecvTime;

    public TcpConnection(IConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized boolean start() {
        if (worker != null) {
            return true;
        }
        worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "TcpConnection");
                t.setDaemon(true);
                return t;
            }
        });
        return post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        }, 0);
    }

    @Override
    public synchronized boolean stop() {
        closeSocket();
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
        return true;
    }

    private synchronized boolean post(Runnable task, long delayMs) {
        if (worker == null) {
            return false;
        }
        try {
            worker.schedule(task, delayMs, TimeUnit.MILLISECONDS);
            return true;
        } catch (RejectedExecutionException e) {
            return false;
        }
    }

    @Override
    public boolean connect(final String ip, final int port, String proxyIp, int proxyPort, int timeout, int timeoutSceneId) {
        final int timeoutMs = timeout < 1000 ? timeout * 1000 : timeout;
        return post(new Runnable() {
            @Override
            public void run() {
                closeSocket();
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(ip, port), timeoutMs);
                    s.setTcpNoDelay(true);
                } catch (IOException e) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                    callback.onConnect(false, ERROR_CONNECT);
                    return;
                }
                socket = s;
                startReader(s);
                callback.onConnect(true, 0);
            }
        }, 0);
    }

    private void startReader(final Socket s) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    InputStream in = s.getInputStream();
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        lastRecvTime = System.currentTimeMillis();
                        final byte[] data = Arrays.copyOf(buf, n);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onRecv(data);
                            }
                        }, 0);
                    }
                } catch (IOException ignored) {
                    // closed by disconnect or by the peer
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (socket == s) {
                            closeSocket();
                            callback.onDisconnect();
                        }
                    }
                }, 0);
            }
        }, "TcpConnection.Reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        sentSeqs.clear();
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public boolean disconnect() {
        return post(new Runnable() {
            @Override
            public void run() {
                if (socket != null) {
                    closeSocket();
                    callback.onDisconnect();
                }
            }
        }, 0);
    }

    @Override
    public boolean sendData(final byte[] data, final int seq, int sendTimeout, final int recvTimeout) {
        return post(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                callback.onSendBegin(seq);
                try {
                    if (s == null) {
                        throw new IOException("not connected");
                    }
                    OutputStream out = s.getOutputStream();
                    out.write(data);
                    out.flush();
                } catch (IOException e) {
                    callback.onTimeOut(seq, ERROR_SEND);
                    return;
                }
                sentSeqs.add(seq);
                final long sentAt = System.currentTimeMillis();
                callback.onSendEnd(seq);
                if (recvTimeout > 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (socket == s && lastRecvTime < sentAt) {
                                callback.onTimeOut(seq, ERROR_RECV);
                            }
                        }
                    }, recvTimeout * 1000L);
                }
            }
        }, 0);
    }

    @Override
    public boolean isSendDone(int seq) {
        return sentSeqs.contains(seq);
    }

    @Override
    public void wakeUp() {
        // sends run as soon as they are queued
    }

    @Override
    public boolean postMessage(final int msg, final Object msgData, final int param, final MessageHandler handler) {
        return post(new Runnable() {
            @Override
            public void run() {
                handler.process(msg, msgData, param);
            }
        }, 0);
    }
}
