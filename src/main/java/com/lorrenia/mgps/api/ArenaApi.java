package com.lorrenia.mgps.api;

import com.lorrenia.mgps.dto.ArenaGameInfo;
import com.lorrenia.mgps.dto.ArenaLobbyPlayCheck;
import com.lorrenia.mgps.dto.ArenaSelectServer;
import com.lorrenia.mgps.dto.ArenaWelcomeLobby;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.GameworldFightRecoderResultBean;
import com.lorrenia.mgps.dto.NetBattleOnlineCount;
import com.lorrenia.mgps.dto.NetBattleStartBattleBean;
import com.lorrenia.mgps.dto.NetBattleUserInfoResultBean;
import com.lorrenia.mgps.dto.NetGetBattleUdpPortBean;
import com.lorrenia.mgps.dto.PspBattleServer;

import java.util.List;

/**
 * The arena calls of the game-world REST server: the lobby to start from, the servers to pick
 * from by their ping, the games shown on rooms and whether the player's coins allow a room.
 */
public interface ArenaApi {

    GameWorldResponse<ArenaWelcomeLobby> getWelcomeLobby(int uid, String token);

    GameWorldResponse<List<ArenaSelectServer>> selectServer(String ping1, String ping2, String ping3, int uid, String token);

    GameWorldResponse<List<ArenaGameInfo>> getGameInfos(String gameIds);

    GameWorldResponse<ArenaLobbyPlayCheck> checkLobbyPlay(int uid, String token);

    // net battles: the servers of a game, the start of a match, profiles, records, online count, PSP servers

    GameWorldResponse<NetGetBattleUdpPortBean> getBattleUdpPort(String gameId);

    GameWorldResponse<NetBattleStartBattleBean> startBattle(int uid, String token, String gameId);

    GameWorldResponse<NetBattleUserInfoResultBean> getBattleUserInfo(String gameId, int tuid, int uid, String token);

    GameWorldResponse<GameworldFightRecoderResultBean> getFightRecord(String gameId, int uid, String token);

    GameWorldResponse<NetBattleOnlineCount> getOnlineCount(String gameId);

    GameWorldResponse<List<PspBattleServer>> getPspServers();

    // one game's battle hub

    GameWorldResponse<com.lorrenia.mgps.dto.GameMainDataBean> getGameMain(String gameId);

    GameWorldResponse<com.lorrenia.mgps.dto.MatchBattleManagementBean> getMatchManagement(String gameId);

    GameWorldResponse<com.lorrenia.mgps.dto.GameMainSimulatorResponse> getGameSimulator(String gameId);
}
