/*
 * Holds the reply of an app version check as a plain mutable bean. It carries version names, codes
 * and download addresses for the app, its config and its plugin source, the lowest version each
 * interface accepts, and a set of int switches and account flags. It has no logic: every value
 * goes in through a constructor or a setter and comes back unchanged through the matching getter.
 * Any field that a constructor does not take stays null for strings and zero for numbers until a
 * setter fills it.
 */
package com.lorrenia.mgps.dto;

public class CheckAppVersionBean {
	private String ver_name;    //后台显示的版本名称
	/**
	 * Version codes here and in the fields below are kept as strings, so this bean never compares
	 * them. A caller that orders versions must parse them first, because text order puts "10"
	 * before "9".
	 */
	private String ver;  //版本代码
	private String plugin_lowest_ver_name; // 插件后台版本
	private String plugin_lowest_ver; // 插件最低版本代码
	/**
	 * crc_sign_id and the download addresses next to it are stored exactly as given, with no check
	 * on format or emptiness.
	 */
	private String crc_sign_id;
	private String down_url_remote;
	private String cfg_ver_name;
	private String cfg_ver;
	private String cfg_down_url;
	private String screenshot_pic;
	//插件
	private String source_ver_name;   //后台显示的版本名称
	private String source_ver;
	private String source_down_url;

	private String rom_lowest_ver; //游戏玩法接口版本代码
	private String source_lowest_ver; //插件接口版本代码
	private String cfg_lowest_ver; //参数接口版本代码
	/**
	 * Held as a long, unlike the int switches below, so the id is not limited to the int range.
	 */
	private long forum_id; //论坛
	/**
	 * The switch and account fields are plain ints with no range check. What each value means is
	 * left to the code that reads it, and a field that was never set reads as zero.
	 */
	private int plugin_screenshot;  //新插件开关
	private int is_fight; //对战平台开关
	private int forum_switch;  //论坛开关
	private int is_world; //全球交易开关
	private int world_shop; //当前用户是否已开启账户
	private int world_area;//当前用户是否已绑定账户号
	private int is_network; //摇摇交易开关
	private int fight_type;  //游戏对战平台版本开关
	private String fight_funv2; //游戏对战平台  v2接口

	/**
	 * Only the full constructor or its setter fills this field; the shorter constructors leave it
	 * at zero.
	 */
	private int  lock_sp; //下载进度同步开关

	private String sync_memory; //同步游戏进度
	/**
	 * A long, so the size is not capped at the int range.
	 */
	private long actual_size; //总游戏大小

	/**
	 * Leaves every field at its default, for code that fills the bean one field at a time through
	 * the setters.
	 */
	public CheckAppVersionBean() {
		super();
	}

	/**
	 * Sets only the core app and config fields. The plugin versions, source fields, lowest
	 * interface versions, forum id, every switch, lock_sp, sync_memory and actual_size keep their
	 * defaults of null or 0.
	 */
	public CheckAppVersionBean(String ver_name, String ver, String crc_sign_id,
			String down_url_remote, String cfg_ver_name, String cfg_ver,
			String cfg_down_url, String screenshot_pic) {
		super();
		this.ver_name = ver_name;
		this.ver = ver;
		this.crc_sign_id = crc_sign_id;
		this.down_url_remote = down_url_remote;
		this.cfg_ver_name = cfg_ver_name;
		this.cfg_ver = cfg_ver;
		this.cfg_down_url = cfg_down_url;
		this.screenshot_pic = screenshot_pic;
	}

	/**
	 * Fills every field, but the parameters do not follow the field order. After cfg_lowest_ver
	 * come is_world, is_network, plugin_screenshot, forum_switch, forum_id, world_shop,
	 * world_area, is_fight and fight_type, then fight_funv2, lock_sp, sync_memory and actual_size.
	 * Many neighbouring parameters share the int type, so two swapped arguments still compile and
	 * quietly land in the wrong fields. Check each argument against this order when calling or
	 * editing this constructor.
	 */
	public CheckAppVersionBean(String ver_name, String ver,
							   String plugin_lowest_ver_name,String plugin_lowest_ver,
			String crc_sign_id,String down_url_remote, String cfg_ver_name,
			String cfg_ver, String cfg_down_url, String screenshot_pic,
			String source_ver_name, String source_ver, String source_down_url,
			String rom_lowest_ver, String source_lowest_ver, String cfg_lowest_ver,int is_world
			,int is_network,int plugin_screenshot,int forum_switch,long forum_id,int world_shop,int world_area,
							   int is_fight,
							   int fight_type,
							   String fight_funv2 ,int lock_sp,String sync_memory,long actual_size) {
		super();
		this.ver_name = ver_name;
		this.ver = ver;
		this.plugin_lowest_ver_name = plugin_lowest_ver_name;
		this.plugin_lowest_ver = plugin_lowest_ver;
		this.crc_sign_id = crc_sign_id;
		this.down_url_remote = down_url_remote;
		this.cfg_ver_name = cfg_ver_name;
		this.cfg_ver = cfg_ver;
		this.cfg_down_url = cfg_down_url;
		this.screenshot_pic = screenshot_pic;
		this.source_ver_name = source_ver_name;
		this.source_ver = source_ver;
		this.source_down_url = source_down_url;
		this.rom_lowest_ver = rom_lowest_ver;
		this.source_lowest_ver = source_lowest_ver;
		this.cfg_lowest_ver = cfg_lowest_ver;
		this.is_world = is_world;
		this.is_network = is_network;
		this.plugin_screenshot = plugin_screenshot;
		this.forum_switch = forum_switch;
		this.forum_id = forum_id;
		this.world_shop = world_shop;
		this.world_area = world_area;
		this.is_fight = is_fight;
		this.fight_type = fight_type;
		this.fight_funv2 = fight_funv2;
		this.lock_sp = lock_sp;
		this.sync_memory = sync_memory;
		this.actual_size = actual_size;
	}

	/**
	 * Getters return the stored value as is, including null for a string that was never set. They
	 * are listed by name, not in field order.
	 */
	public long getActual_size() {
		return actual_size;
	}

	public String getCfg_down_url() {
		return cfg_down_url;
	}

	public String getCfg_lowest_ver() {
		return cfg_lowest_ver;
	}

	public String getCfg_ver() {
		return cfg_ver;
	}

	public String getCfg_ver_name() {
		return cfg_ver_name;
	}

	public String getCrc_sign_id() {
		return crc_sign_id;
	}

	public String getDown_url_remote() {
		return down_url_remote;
	}

	public String getFight_funv2() {
		return fight_funv2;
	}

	public int getFight_type() {
		return fight_type;
	}

	public long getForum_id() {
		return forum_id;
	}

	public int getForum_switch() {
		return forum_switch;
	}

	public int getIs_fight() {
		return is_fight;
	}

	public int getIs_network() {
		return is_network;
	}

	public int getIs_world() {
		return is_world;
	}

	public int getLock_sp() {
		return lock_sp;
	}

	public String getPlugin_lowest_ver() {
		return plugin_lowest_ver;
	}

	public String getPlugin_lowest_ver_name() {
		return plugin_lowest_ver_name;
	}

	public int getPlugin_screenshot() {
		return plugin_screenshot;
	}

	public String getRom_lowest_ver() {
		return rom_lowest_ver;
	}

	public String getScreenshot_pic() {
		return screenshot_pic;
	}

	public String getSource_down_url() {
		return source_down_url;
	}

	public String getSource_lowest_ver() {
		return source_lowest_ver;
	}

	public String getSource_ver() {
		return source_ver;
	}

	public String getSource_ver_name() {
		return source_ver_name;
	}

	public String getSync_memory() {
		return sync_memory;
	}

	public String getVer() {
		return ver;
	}

	public String getVer_name() {
		return ver_name;
	}

	public int getWorld_area() {
		return world_area;
	}

	public int getWorld_shop() {
		return world_shop;
	}

	/**
	 * Setters store the argument without any check, so null or any int is accepted and replaces
	 * the previous value.
	 */
	public void setActual_size(long actual_size) {
		this.actual_size = actual_size;
	}

	public void setCfg_down_url(String cfg_down_url) {
		this.cfg_down_url = cfg_down_url;
	}

	public void setCfg_lowest_ver(String cfg_lowest_ver) {
		this.cfg_lowest_ver = cfg_lowest_ver;
	}

	public void setCfg_ver(String cfg_ver) {
		this.cfg_ver = cfg_ver;
	}

	public void setCfg_ver_name(String cfg_ver_name) {
		this.cfg_ver_name = cfg_ver_name;
	}

	public void setCrc_sign_id(String crc_sign_id) {
		this.crc_sign_id = crc_sign_id;
	}

	public void setDown_url_remote(String down_url_remote) {
		this.down_url_remote = down_url_remote;
	}

	public void setFight_funv2(String fight_funv2) {
		this.fight_funv2 = fight_funv2;
	}

	public void setFight_type(int fight_type) {
		this.fight_type = fight_type;
	}

	public void setForum_id(long forum_id) {
		this.forum_id = forum_id;
	}

	public void setForum_switch(int forum_switch) {
		this.forum_switch = forum_switch;
	}

	public void setIs_fight(int is_fight) {
		this.is_fight = is_fight;
	}

	public void setIs_network(int is_network) {
		this.is_network = is_network;
	}

	public void setIs_world(int is_world) {
		this.is_world = is_world;
	}

	public void setLock_sp(int lock_sp) {
		this.lock_sp = lock_sp;
	}

	public void setPlugin_lowest_ver(String plugin_lowest_ver) {
		this.plugin_lowest_ver = plugin_lowest_ver;
	}

	public void setPlugin_lowest_ver_name(String plugin_lowest_ver_name) {
		this.plugin_lowest_ver_name = plugin_lowest_ver_name;
	}

	public void setPlugin_screenshot(int plugin_screenshot) {
		this.plugin_screenshot = plugin_screenshot;
	}

	public void setRom_lowest_ver(String rom_lowest_ver) {
		this.rom_lowest_ver = rom_lowest_ver;
	}

	public void setScreenshot_pic(String screenshot_pic) {
		this.screenshot_pic = screenshot_pic;
	}

	public void setSource_down_url(String source_down_url) {
		this.source_down_url = source_down_url;
	}

	public void setSource_lowest_ver(String source_lowest_ver) {
		this.source_lowest_ver = source_lowest_ver;
	}

	public void setSource_ver(String source_ver) {
		this.source_ver = source_ver;
	}

	public void setSource_ver_name(String source_ver_name) {
		this.source_ver_name = source_ver_name;
	}

	public void setSync_memory(String sync_memory) {
		this.sync_memory = sync_memory;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setVer_name(String ver_name) {
		this.ver_name = ver_name;
	}

	public void setWorld_area(int world_area) {
		this.world_area = world_area;
	}

	public void setWorld_shop(int world_shop) {
		this.world_shop = world_shop;
	}

	// The game's id as the app's downloads keep it (my games' update check).
	private String crc_link_type_val;

	public String getCrc_link_type_val() {
		return crc_link_type_val;
	}
}
