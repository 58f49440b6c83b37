package com.velvolia.core.Services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Service that talks to its bound clients through Messengers. A client registers its Messenger
 * with MSG_REGISTER_CLIENT (ServiceManager does this on connect); send() reaches every registered
 * client, and any other message goes to onReceiveMessage.
 */
public abstract class AbstractService extends Service {

    static final int MSG_REGISTER_CLIENT = 9991;
    static final int MSG_UNREGISTER_CLIENT = 9992;

    // registered on the main thread, sent to from the timer's thread
    private final List<Messenger> mClients = new CopyOnWriteArrayList<Messenger>();

    private final Messenger mMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    mClients.add(msg.replyTo);
                    break;
                case MSG_UNREGISTER_CLIENT:
                    mClients.remove(msg.replyTo);
                    break;
                default:
                    onReceiveMessage(msg);
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        onStartService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onStopService();
    }

    /**
     * Sends msg to every registered client; a client that has gone away is dropped.
     */
    protected void send(Message msg) {
        for (Messenger client : mClients) {
            try {
                client.send(Message.obtain(msg));
            } catch (RemoteException e) {
                mClients.remove(client);
            }
        }
    }

    public abstract void onStartService();

    public abstract void onStopService();

    public abstract void onReceiveMessage(Message msg);
}
