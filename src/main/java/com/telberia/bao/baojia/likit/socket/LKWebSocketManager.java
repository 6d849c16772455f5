/*
 * Keeps one WebSocket client to a configured URL and tracks whether it is open, reconnecting after
 * an unexpected close or error and sending a ping every 10 seconds while open. connectServer
 * builds the client; its callbacks update isConnect and connectType, then either schedule a
 * reconnect with a doubling delay or, when the ping check fails, start a 1-second network test
 * loop that reconnects once the check passes. closeServer sets isActivelyClose so that callbacks
 * and pending tasks stop the cycle. The Handlers are static and are created with the Looper of
 * whichever thread first initializes this class.
 */
package com.telberia.bao.baojia.likit.socket;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;


/**
 * Used as a process-wide singleton through sharedManager, so every caller shares one client, one
 * reconnect delay and one set of timers.
 */
public class LKWebSocketManager
{
    private static final String TAG = "LKWebSocketManager";
    // webSocket
    private volatile WebSocketClient webSocket;

    // 判断是否连接,yes 连接,no 没有连接
    private volatile boolean isConnect;
    /**
     * Stays null until the first open, close, error or closeServer sets it, so getConnectType can
     * return null before then.
     */
    private volatile LKWebSocketConnectType connectType;

    //重练接时间
    private volatile int reConnectTime = 0;

    //服务器连接地址
    private String urlString;

    //是否主动关闭WebSocket
    private volatile boolean isActivelyClose = false;

    //UI Handler
    private static final Handler delayedHandler = new Handler();


    //-----------心跳-----------
    //心跳重连计时器
    private static Runnable heartBeatRunnable;
    /**
     * Static, like heartBeatRunnable, so the heartbeat timer is shared across the process rather
     * than owned by one client.
     */
    private static final Handler heartBeatHandler = new Handler();

    //网络连接监听定时器
    private static volatile Runnable networkTestRunnable;
    /**
     * Runs both the 1-second reachability timer and the posted result of each background ping.
     */
    private static final Handler networkTestHandler = new Handler();

    //-----------回调-----------
    //接收消息回调
    LKWebSocketListener webSocketListener;

    //MARK: - 公开方法
    public interface LKWebSocketListener
    {
        /**
         * Receives a String for text frames and a ByteBuffer for binary frames, on whatever thread
         * delivered the frame.
         */
        void webSocketManagerDidReceiveMessage(Object message);
    }


    public void setUrlString(String urlString)
    {
        this.urlString = urlString;
    }


    public boolean isConnect()
    {
        return isConnect;
    }


    public LKWebSocketConnectType getConnectType()
    {
        return connectType;
    }

    /**
     * 单例创建Manager
     */
    private static class LKWebSocketManagerInstance
    {
        /**
         * Holder idiom: the instance is built when sharedManager first loads this nested class,
         * and that also initializes the outer class's static Handlers.
         */
        private static final LKWebSocketManager instance = new LKWebSocketManager();
    }

    public static LKWebSocketManager sharedManager()
    {
        return LKWebSocketManagerInstance.instance;
    }


    /**
     * 设置WebSocket MessageListener
     *
     * @param listener 用于接收服务器消息
     */
    public void setWebSocketListener(LKWebSocketListener listener)
    {
        this.webSocketListener = listener;
    }

    /**
     * 连接服务器
     */
    public void connectServer()
    {
        // With no URL set, this does nothing and leaves any existing client untouched.
        if (urlString == null)
        {
            return;
        }
        isActivelyClose = false;

        // Nulling the field before the old client closes makes its onClose and onError see a
        // replaced client and return, so it cannot start its own reconnect.
        closeClient();
        // A malformed URL makes URI.create throw IllegalArgumentException here, after the previous
        // client has already been closed.
        URI url = URI.create(urlString);

        // WebSocket初始化
        webSocket = new WebSocketClient(url)
        {
            @Override
            public void onOpen(ServerHandshake handshake)
            {
                Log.d(TAG, "[WebSocket]连接成功");
                isConnect = true;
                connectType = LKWebSocketConnectType.LKWebSocketConnect;
                // A successful open restarts the backoff, so the next drop is retried with no
                // delay.
                reConnectTime = 0;

                //初始化心跳
                initHeartBeat();
            }

            @Override
            public void onMessage(String s)
            {
                webSocketdidReceiveMessage(s);
            }

            @Override
            public void onMessage(ByteBuffer bytes)
            {
                webSocketdidReceiveMessage(bytes);

            }

            @Override
            public void onClose(int code, String reason, boolean remote)
            {
                synchronized (LKWebSocketManager.this)
                {
                    // a client that connectServer or closeServer has since replaced: closed on purpose
                    if (webSocket != this)
                    {
                        return;
                    }
                    isConnect = false;
                    // A close requested through closeServer ends here as Default and starts no
                    // reconnect.
                    if (isActivelyClose)
                    {
                        connectType = LKWebSocketConnectType.LKWebSocketDefault;
                        return;
                    }
                    connectType = LKWebSocketConnectType.LKWebSocketDisconnect;
                }
                Log.w(TAG, String.format("[WebSocket]被关闭连接，code:%d, reason:%s, remote:%b", code, reason, remote));
                //断开心跳
                destoryHeartBeat();

                //判断网络是否可用ping www.baidu.com
                // 不可用：开启计时器不停检测
                //可用：关闭WebSocket，开启重连
                if (!ping())
                {
                    noNetworkStartTestTimer();
                } else
                {
                    synchronized (LKWebSocketManager.this)
                    {
                        // a client connectServer made during the ping stays
                        if (webSocket != this)
                        {
                            return;
                        }
                        // Clearing the field lets reConnectServer schedule an attempt instead of
                        // inspecting the dead client.
                        webSocket = null;
                    }
                    Log.d(TAG, "[WebSocket]关闭连接");
                    reConnectServer();
                }
            }

            @Override
            public void onError(Exception ex)
            {
                Log.e(TAG, "[WebSocket]连接失败");
                synchronized (LKWebSocketManager.this)
                {
                    // Errors from a replaced client or after closeServer are ignored so they
                    // cannot restart a connection.
                    if (webSocket != this || isActivelyClose)
                    {
                        return;
                    }
                    isConnect = false;
                    connectType = LKWebSocketConnectType.LKWebSocketDisconnect;
                }
                //判断网络是否可用ping www.baidu.com
                // 不可用：开启计时器不停检测
                //可用：开启重连
                if (!ping())
                {
                    noNetworkStartTestTimer();
                } else
                {
                    // The errored client stays in the field; the scheduled attempt's connectServer
                    // call closes it before building a new one.
                    reConnectServer();
                }
            }
        };
        webSocket.connect();
    }

    /**
     * 重新连接服务器
     */
    public void reConnectServer()
    {
        // An open client means nothing to do, which also absorbs duplicate requests after a
        // successful reconnect.
        if (webSocket != null)
        {
            if (webSocket.getReadyState() == ReadyState.OPEN)
            {
                return;
            }
        }

        // Delays run 0, 2, 4, … 1024 ms; after the 1024 ms attempt the value is 2048, so the next
        // call resets it to 0 and schedules nothing.
        if (reConnectTime > 1024)
        {
            reConnectTime = 0;
            return;
        }
        // Clearing every pending task keeps at most one reconnect queued, so repeated requests
        // replace each other rather than stacking.
        delayedHandler.removeCallbacksAndMessages(null);
        delayedHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // closed on purpose after this reconnect was asked for
                if (isActivelyClose)
                {
                    return;
                }
                if (webSocket != null)
                {
                    if (webSocket.getReadyState() == ReadyState.OPEN)
                    {
                        return;
                    }
                }
                // The delay doubles only after an attempt has been started, so the first attempt
                // after a reset waits 0 ms and the second waits 2 ms.
                connectServer();
                //重连接时间叠加
                if (reConnectTime == 0)
                {
                    reConnectTime = 2;
                } else
                {
                    reConnectTime *= 2;
                }
            }
        }, reConnectTime);
    }

    /**
     * 关闭服务器
     */
    public void closeServer()
    {
        // Set first, so a delayed reconnect that is already running and any later error callback
        // both see the close as intentional.
        isActivelyClose = true;
        delayedHandler.removeCallbacksAndMessages(null);
        isConnect = false;
        connectType = LKWebSocketConnectType.LKWebSocketDefault;
        closeClient();
        destoryHeartBeat();
        // Stops the reachability loop too, so an unreachable network does not later trigger a
        // reconnect.
        destoryNetworkStartTest();
    }

    /**
     * Takes the client out under the lock and closes it outside: the library calls onClose holding
     * the client's own lock, and onClose takes this one.
     */
    private void closeClient()
    {
        WebSocketClient client;
        synchronized (this)
        {
            client = webSocket;
            webSocket = null;
        }
        if (client != null)
        {
            client.close();
        }
    }

    /**
     * 发送ping
     */
    public void sendPing()
    {
        webSocket.sendPing();
    }

    /**
     * 发送数据给服务器
     *
     * @param data 需要发送的数据
     */
    public void sendDataToServer(Object data)
    {
        // Without a client, this only starts a connection; the data is neither sent nor kept.
        if (webSocket != null)
        {
            if (webSocket.getReadyState() == ReadyState.OPEN)
            {
                // Anything that is not a String or a byte[] is cast to ByteBuffer.
                if (data instanceof String)
                {
                    webSocket.send((String) data);
                } else if (data instanceof byte[])
                {
                    webSocket.send((byte[]) data);
                } else
                {
                    webSocket.send((ByteBuffer) data);
                }
            } else if (webSocket.getReadyState() == ReadyState.CLOSING || webSocket.getReadyState() == ReadyState.CLOSED)
            {
                reConnectServer();
                return;
            }
        } else
        {
            connectServer();
        }

    }

    private void webSocketdidReceiveMessage(Object message)
    {
        Log.d(TAG, String.format("[WebSocket]接收到消息==>%s", message));
        // With no listener set, messages are only logged.
        if (LKWebSocketManager.this.webSocketListener != null)
        {
            LKWebSocketManager.this.webSocketListener.webSocketManagerDidReceiveMessage(message);
        }

    }
    //MARK: - 心跳
    private void initHeartBeat()
    {

        // An existing runnable means a heartbeat loop is already running, so another open does not
        // start a second one.
        if (LKWebSocketManager.heartBeatRunnable != null)
        {
            return;
        }
        destoryHeartBeat();
        //心跳间隔时间设置10s
        long delay = 1000 * 10;
        // The runnable reposts itself every 10 s until destoryHeartBeat nulls the static field;
        // the null check stops a run already in progress from rescheduling.
        LKWebSocketManager.heartBeatRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                senderheartBeat();
                if (LKWebSocketManager.heartBeatRunnable != null)
                {
                    LKWebSocketManager.heartBeatHandler.postDelayed(LKWebSocketManager.heartBeatRunnable, delay);
                }
            }
        };

        LKWebSocketManager.heartBeatHandler.postDelayed(LKWebSocketManager.heartBeatRunnable, delay);
    }

    private void senderheartBeat()
    {
        // Pings are skipped while the client is missing or not open, but the loop keeps running.
        if (webSocket == null || webSocket.getReadyState() != ReadyState.OPEN)
        {
            return;
        }
        sendPing();

    }

    private void destoryHeartBeat()
    {
        if (LKWebSocketManager.heartBeatRunnable != null)
        {
            LKWebSocketManager.heartBeatHandler.removeCallbacks(LKWebSocketManager.heartBeatRunnable);
            LKWebSocketManager.heartBeatRunnable = null;
        }
    }

    private void noNetworkStartTestTimer()
    {
        // Cancels any earlier loop so that only one reachability timer runs at a time.
        destoryNetworkStartTest();
        long delay = 1000;
        LKWebSocketManager.networkTestRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                noNetworkStartTest();
            }
        };

        LKWebSocketManager.networkTestHandler.postDelayed(LKWebSocketManager.networkTestRunnable, delay);
    }

    private void noNetworkStartTest()
    {
        // The runnable that is current when the test starts serves as a token; results from a loop
        // that has since been replaced or destroyed are then discarded.
        final Runnable timer = LKWebSocketManager.networkTestRunnable;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // ping blocks, so it runs on a new thread and its result is posted back to the
                // Handler thread.
                final boolean available = ping();
                LKWebSocketManager.networkTestHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (timer == null || LKWebSocketManager.networkTestRunnable != timer)
                        {
                            return;
                        }
                        if (available)
                        {
                            destoryNetworkStartTest();
                            reConnectServer();
                        } else
                        {
                            // Unreachable: the same runnable is reposted, so the check repeats
                            // every second plus the time the ping itself takes.
                            LKWebSocketManager.networkTestHandler.postDelayed(timer, 1000);
                        }
                    }
                });
            }
        }).start();
    }

    private void destoryNetworkStartTest()
    {
        if (LKWebSocketManager.networkTestRunnable != null)
        {
            LKWebSocketManager.networkTestHandler.removeCallbacks(LKWebSocketManager.networkTestRunnable);
            LKWebSocketManager.networkTestRunnable = null;
        }
    }

    /**
     * ping
     *
     * @return true:可用，false:不可用
     */
    public static boolean ping()
    {
        // ping 的地址：设置 "baojia.ping"（系统属性），默认本机
        String ip = System.getProperty("baojia.ping", "127.0.0.1");
        // Each call runs three pings to the address in the "baojia.ping" system property, or to
        // loopback when the property is unset.
        Process p = null;
        BufferedReader in = null;
        try
        {
            // ping -c 3 -w 100  中 ，-c 是指ping的次数 3是指ping 3次 ，-w 100  以秒为单位指定超时间隔，是指超时时间为100秒
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);
            InputStream input = p.getInputStream();
            in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // Output is read to the end before waitFor so the child process cannot stall on a full
            // pipe.
            while ((content = in.readLine()) != null)
            {
                stringBuffer.append(content);
            }
            Log.d(TAG, "------ping----- result content : " + stringBuffer.toString());
            // ping的状态
            int status = p.waitFor();
            // Only exit status 0 counts as reachable; a non-zero status, an IOException or an
            // interrupt all return false.
            if (status == 0)
            {
                return true;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        } finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (p != null)
            {
                // The process is destroyed on every path, including when an exception occurs.
                p.destroy();
            }
        }
        return false;
    }
}
