/*
 * Holds one binding to a service class. start() starts and binds the service. Once connected, it
 * registers mIncoming as the reply Messenger so the service's send() reaches the caller's Handler.
 * unbind() unregisters that same Messenger before releasing the binding, and stop() does that and
 * then stops the service.
 */
package com.velvolia.core.Services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Starts an AbstractService, binds to it and hands each message the service sends to the given
 * Handler. stop() and unbind() may both be called, in either order.
 */
public class ServiceManager {

    private final Context mContext;
    private final Class<? extends AbstractService> mServiceClass;
    private final Messenger mIncoming;
    private Messenger mService = null;
    private boolean mIsBound = false;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Set here and cleared on disconnect; while null, unbind() skips the unregister
            // message.
            mService = new Messenger(service);
            try {
                Message msg = Message.obtain(null, AbstractService.MSG_REGISTER_CLIENT);
                msg.replyTo = mIncoming;
                mService.send(msg);
            } catch (RemoteException e) {
                // the service has already gone; nothing to register with
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    public ServiceManager(Context context, Class<? extends AbstractService> serviceClass, Handler incomingHandler) {
        mContext = context;
        mServiceClass = serviceClass;
        mIncoming = new Messenger(incomingHandler);
    }

    public void start() {
        mContext.startService(new Intent(mContext, mServiceClass));
        // The service is both started and bound, so it keeps running after unbind() until stop();
        // mIsBound holds bindService's result so only a successful bind is released.
        mIsBound = mContext.bindService(new Intent(mContext, mServiceClass), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void stop() {
        unbind();
        mContext.stopService(new Intent(mContext, mServiceClass));
    }

    public void unbind() {
        if (mIsBound) {
            // Before the connection arrives or after a disconnect there is nobody to unregister
            // from, but the binding itself is still released.
            if (mService != null) {
                try {
                    Message msg = Message.obtain(null, AbstractService.MSG_UNREGISTER_CLIENT);
                    msg.replyTo = mIncoming;
                    mService.send(msg);
                } catch (RemoteException e) {
                    // the service has already gone
                }
            }
            mContext.unbindService(mConnection);
            // Clearing the flag makes a second unbind(), or stop() after unbind(), skip
            // unbindService.
            mIsBound = false;
        }
    }
}
