package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * The net-battle servers of a game: the UDP test responder, the match server and the invite server.
 */
public class NetGetBattleUdpPortBean implements Serializable {

    private NetBattleUdpPortBean test;
    private NetBattleUdpPortBean match;
    private NetBattleUdpPortBean invite;

    public NetBattleUdpPortBean getTest() {
        return test;
    }

    public void setTest(NetBattleUdpPortBean test) {
        this.test = test;
    }

    public NetBattleUdpPortBean getMatch() {
        return match;
    }

    public void setMatch(NetBattleUdpPortBean match) {
        this.match = match;
    }

    public NetBattleUdpPortBean getInvite() {
        return invite;
    }

    public void setInvite(NetBattleUdpPortBean invite) {
        this.invite = invite;
    }
}
