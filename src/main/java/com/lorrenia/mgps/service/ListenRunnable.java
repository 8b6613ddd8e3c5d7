package com.lorrenia.mgps.service;

import com.lorrenia.mgps.socket.entity.SocketHearBeatEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * The local-fight server's accept loop: takes the joining player's socket into the binder and
 * posts each line it sends (its heartbeat) as a SocketHearBeatEvent. A lost player is posted as
 * error 3, and the server waits for the next one.
 */
public class ListenRunnable implements Runnable {

    private final SocketServerService.LocalBinder binder;

    public ListenRunnable(SocketServerService.LocalBinder binder) {
        this.binder = binder;
    }

    @Override
    public void run() {
        while (binder.running && binder.serverSocket != null && !binder.serverSocket.isClosed()) {
            Socket client;
            try {
                client = binder.serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            binder.clientSocket = client;
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    SocketHearBeatEvent event = new SocketHearBeatEvent();
                    event.content = line;
                    EventBus.getDefault().post(event);
                }
            } catch (IOException e) {
                // the other player's connection ended
            }
            try {
                client.close();
            } catch (IOException ignored) {
            }
            if (binder.running && !binder.serverSocket.isClosed()) {
                binder.clientSocket = null;
                binder.postError(3);
            }
        }
    }
}
