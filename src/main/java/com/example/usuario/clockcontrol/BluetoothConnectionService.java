package com.example.usuario.clockcontrol;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The app's link to the clock controller, an RFCOMM client socket. Every byte the controller sends
 * is broadcast locally as "incomingMessage" with the int extra "incomingNumeber".
 */
public class BluetoothConnectionService {

    private static final String TAG = "BluetoothConnectionServ";

    private final Context mContext;
    private BluetoothSocket mSocket;
    private boolean mFinished = false;

    public BluetoothConnectionService(Context context) {
        mContext = context;
    }

    /**
     * Connects to the device off the main thread, then reads from it for as long as the link is up.
     */
    public void startClient(final BluetoothDevice device, final UUID uuid) {
        Log.d(TAG, "startClient: Started.");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (BluetoothConnectionService.this) {
                        if (mFinished) {
                            return;
                        }
                        mSocket = device.createRfcommSocketToServiceRecord(uuid);
                    }
                    mSocket.connect();
                    Log.d(TAG, "run: connected.");
                    InputStream in = mSocket.getInputStream();
                    int number;
                    while ((number = in.read()) != -1) {
                        Intent incoming = new Intent("incomingMessage");
                        incoming.putExtra("incomingNumeber", number);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(incoming);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "run: link down: " + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Writes one byte to the controller. Before the link is up, or after finish, it is only logged.
     */
    public synchronized void writeHex(int value) {
        if (mSocket == null || !mSocket.isConnected()) {
            Log.d(TAG, "writeHex: not connected, " + value + " not written");
            return;
        }
        try {
            mSocket.getOutputStream().write(value);
        } catch (IOException e) {
            Log.e(TAG, "writeHex: " + e.getMessage());
        }
    }

    /**
     * Closes the link, which also ends the reading.
     */
    public synchronized void finish() {
        mFinished = true;
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "finish: " + e.getMessage());
            }
        }
    }
}
