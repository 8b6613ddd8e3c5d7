/*
 * Bound, sticky service that holds a TCP server socket inside its LocalBinder. A client binds,
 * receives the LocalBinder from onBind and calls startServer, which binds port 4000 and starts a
 * thread running a ListenRunnable built with the binder. getClientSocket returns the binder's
 * clientSocket field, which is null until set. onDestroy closes both sockets through closeSockets,
 * and errors reach other components as ErrorEvent objects handed to the default EventBus.
 */
package com.lorrenia.mgps.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.lorrenia.mgps.socket.event.ErrorEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketServerService extends Service {

    static final String logTag = SocketServerService.class.getSimpleName();

    /**
     * One binder per service instance, so every bound client shares the same sockets and running
     * flag.
     */
    private LocalBinder binder = new LocalBinder();

    void closeSockets(){
        // Each socket is closed only if it is present and still open; a close failure is printed
        // and does not stop the other socket from being closed.
        if (binder != null){
            if (binder.serverSocket!= null && !binder.serverSocket.isClosed()){
                try {
                    binder.serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (binder.clientSocket!= null && !binder.clientSocket.isClosed()){
                try {
                    binder.clientSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(logTag, "onBind: ");
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy: ");
        closeSockets();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(logTag, "onRebind: ");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onStartCommand: ");

        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(logTag, "onUnbind: ");
        // Returning true makes the system call onRebind rather than onBind when clients bind
        // again.
        return true;
    }

    public class LocalBinder extends Binder {
        ServerSocket serverSocket;
        boolean running = true;

        Socket clientSocket = null;

        private void startListening(){

            new Thread(new ListenRunnable(this)).start();
        }

        public void startServer(){
            try {
                if (serverSocket != null && !serverSocket.isClosed()) {
                    return;
                }
                Log.d(logTag, "newServerSocket: ");
                serverSocket = new ServerSocket();
                // Set before bind, which is required for a ServerSocket buffer above 64 KiB;
                // 1024*1024 is 1 MiB.
                serverSocket.setReceiveBufferSize(1024*1024);
                // Only a port is given, so the socket listens on every local address; if port 4000
                // is already in use, bind throws and the catch below handles it.
                serverSocket.bind(new InetSocketAddress(4000));

                // Reached only after a successful bind; listening runs on a new thread, so
                // startServer returns at once.
                startListening();


            } catch (IOException e) {
                // error code 2: the server socket could not be opened
                postError(2);
                e.printStackTrace();
            }
        }

        void postError(int code){
            ErrorEvent event = new ErrorEvent();
            event.code =code;
            EventBus.getDefault().post(event);
        }

        public Socket getClientSocket(){
            return clientSocket;
        }
    }
}
