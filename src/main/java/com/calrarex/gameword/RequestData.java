/*
 * Plain mutable holder for the four integer game attributes and for the uid, token and game id
 * that GenRequestParams reads when it encodes and signs a request.
 */
package com.calrarex.gameword;

public class RequestData {
	private int killMob;
	private int getPet;
	private int rank;
	private int medal;
	
	private int uid;
	/**
	 * This value is concatenated into the signed text and also sent as the token parameter; a null
	 * token appears as the text null in the signature string.
	 */
	private String token;
	private long gameId;
	
	public long getGameId() {
		return gameId;
	}
	public int getGetPet() {
		return getPet;
	}
	public int getKillMob() {
		return killMob;
	}
	public int getMedal() {
		return medal;
	}
	public int getRank() {
		return rank;
	}
	public String getToken() {
		return token;
	}
	public int getUid() {
		return uid;
	}
	public void setGameId(long gameId) {
		this.gameId = gameId;
	}
	public void setGetPet(int getPet) {
		this.getPet = getPet;
	}
	public void setKillMob(int killMob) {
		this.killMob = killMob;
	}
	public void setMedal(int medal) {
		this.medal = medal;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}
