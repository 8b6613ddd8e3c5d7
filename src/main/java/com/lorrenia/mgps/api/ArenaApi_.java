/*
 * Implements every ArenaApi call the same way: a form POST to a fixed path under the server root,
 * with the reply read back as text and parsed by Gson into the generic response type given for
 * that call. All calls go through post, which turns alternating name and value strings into the
 * form body. The calls are synchronous, so they block the calling thread; on Android they must not
 * be made on the main thread, or the platform throws NetworkOnMainThreadException. RestTemplate
 * throws a RestClientException on transport errors and, with its default error handler, on 4xx and
 * 5xx replies.
 */
package com.lorrenia.mgps.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.lorrenia.mgps.rpc.RpcRoot;

import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import java.lang.reflect.Type;
import java.util.List;

/**
 * ArenaApi over HTTP: form posts to the game-world paths under the server root, JSON answers.
 */
public final class ArenaApi_ implements ArenaApi {

    /**
     * One RestTemplate and one Gson are shared by all calls on this instance.
     */
    private final RestTemplate restTemplate = new RestTemplate();
    private final String rootUrl;
    private final Gson gson = new Gson();

    public ArenaApi_(Context context) {
        // Read once here, so a later change to the root does not reach this instance.
        rootUrl = RpcRoot.get(context);
        // The default converters are replaced: the form converter writes the MultiValueMap as an
        // application/x-www-form-urlencoded body, and the string converter reads the reply as
        // plain text for Gson to parse.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    /**
     * nameValues alternate name, value, name, value. For example, ("uid", "5", "token", "t") gives
     * the form uid=5&token=t.
     */
    private <T> T post(String path, Type type, String... nameValues) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<String, String>();
        // The i + 1 < length test means an odd trailing name with no value after it is dropped.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            form.add(nameValues[i], nameValues[i + 1]);
        }
        // rootUrl and path are joined as they are, with no separator added between them.
        String json = restTemplate.postForObject(rootUrl + path, form, String.class);
        // Gson returns null for a null reply body, so callers can receive null instead of a
        // response object.
        return gson.fromJson(json, type);
    }

    @Override
    public GameWorldResponse<ArenaWelcomeLobby> getWelcomeLobby(int uid, String token) {
        // The anonymous TypeToken subclass keeps the full generic type, which Gson needs to build
        // the inner bean instead of a map.
        return post("arena/welcome_lobby", new TypeToken<GameWorldResponse<ArenaWelcomeLobby>>() { }.getType(),
                "uid", String.valueOf(uid), "token", token);
    }

    @Override
    public GameWorldResponse<List<ArenaSelectServer>> selectServer(String ping1, String ping2, String ping3, int uid, String token) {
        // The three ping values are sent as strings, unchanged, along with the user's uid and
        // token.
        return post("arena/select_server", new TypeToken<GameWorldResponse<List<ArenaSelectServer>>>() { }.getType(),
                "ping1", ping1, "ping2", ping2, "ping3", ping3, "uid", String.valueOf(uid), "token", token);
    }

    @Override
    public GameWorldResponse<List<ArenaGameInfo>> getGameInfos(String gameIds) {
        // gameIds is sent as one string value; any joining of several ids is left to the caller.
        return post("arena/game_infos", new TypeToken<GameWorldResponse<List<ArenaGameInfo>>>() { }.getType(),
                "game_ids", gameIds);
    }

    @Override
    public GameWorldResponse<ArenaLobbyPlayCheck> checkLobbyPlay(int uid, String token) {
        // Sends the same uid and token as the lobby call, to a different path.
        return post("arena/lobby_check", new TypeToken<GameWorldResponse<ArenaLobbyPlayCheck>>() { }.getType(),
                "uid", String.valueOf(uid), "token", token);
    }

    // net battles

    @Override
    public GameWorldResponse<NetGetBattleUdpPortBean> getBattleUdpPort(String gameId) {
        // One of the calls that send no user credentials, only the game id.
        return post("netbattle/udp_port", new TypeToken<GameWorldResponse<NetGetBattleUdpPortBean>>() { }.getType(),
                "game_id", gameId);
    }

    @Override
    public GameWorldResponse<NetBattleStartBattleBean> startBattle(int uid, String token, String gameId) {
        // Sends the user's uid and token together with the game id.
        return post("netbattle/start", new TypeToken<GameWorldResponse<NetBattleStartBattleBean>>() { }.getType(),
                "uid", String.valueOf(uid), "token", token, "game_id", gameId);
    }

    @Override
    public GameWorldResponse<NetBattleUserInfoResultBean> getBattleUserInfo(String gameId, int tuid, int uid, String token) {
        // tuid is sent as its own field, separate from the calling user's uid.
        return post("netbattle/user_info", new TypeToken<GameWorldResponse<NetBattleUserInfoResultBean>>() { }.getType(),
                "game_id", gameId, "tuid", String.valueOf(tuid), "uid", String.valueOf(uid), "token", token);
    }

    @Override
    public GameWorldResponse<GameworldFightRecoderResultBean> getFightRecord(String gameId, int uid, String token) {
        // Sends the game id together with the user's uid and token.
        return post("netbattle/record", new TypeToken<GameWorldResponse<GameworldFightRecoderResultBean>>() { }.getType(),
                "game_id", gameId, "uid", String.valueOf(uid), "token", token);
    }

    @Override
    public GameWorldResponse<NetBattleOnlineCount> getOnlineCount(String gameId) {
        // Sends only the game id, with no user fields.
        return post("netbattle/online", new TypeToken<GameWorldResponse<NetBattleOnlineCount>>() { }.getType(),
                "game_id", gameId);
    }

    @Override
    public GameWorldResponse<List<PspBattleServer>> getPspServers() {
        // No fields are given, so an empty form is posted.
        return post("netbattle/psp_servers", new TypeToken<GameWorldResponse<List<PspBattleServer>>>() { }.getType());
    }

    // one game's battle hub

    @Override
    public GameWorldResponse<com.lorrenia.mgps.dto.GameMainDataBean> getGameMain(String gameId) {
        // Like the other hub calls, this sends only the game id.
        return post("netbattle/game_main", new TypeToken<GameWorldResponse<com.lorrenia.mgps.dto.GameMainDataBean>>() { }.getType(),
                "game_id", gameId);
    }

    @Override
    public GameWorldResponse<com.lorrenia.mgps.dto.MatchBattleManagementBean> getMatchManagement(String gameId) {
        // Sends only the game id to the management path.
        return post("netbattle/management", new TypeToken<GameWorldResponse<com.lorrenia.mgps.dto.MatchBattleManagementBean>>() { }.getType(),
                "game_id", gameId);
    }

    @Override
    public GameWorldResponse<com.lorrenia.mgps.dto.GameMainSimulatorResponse> getGameSimulator(String gameId) {
        // Sends only the game id to the simulator path.
        return post("netbattle/simulator", new TypeToken<GameWorldResponse<com.lorrenia.mgps.dto.GameMainSimulatorResponse>>() { }.getType(),
                "game_id", gameId);
    }
}
