/*
 * Holds one persisted ORMLite banner row made of display strings, int values and version and
 * download strings, with each annotated field mapped to a column of the same name. Rows are built
 * with the full constructor, or with the empty constructor plus setters, and then written through
 * a DAO such as the one WarBannerTableManager wraps. When reading, ORMLite calls the no-argument
 * constructor and fills the fields directly. The database generates the id, and DownloadUrlTable
 * children hang off it as a lazy foreign collection.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

/**
 * Field names double as column names, so renaming a field such as MatchOrLocal or subtpl_type
 * changes the column ORMLite expects, and it no longer matches a table created under the old name.
 */
public class WarBannerTable {
    /**
     * The database assigns this on insert, and ORMLite writes it back into the object. A new
     * object holds 0 until created, and DAO update and delete find the row by this value.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String mainTitle;

    @DatabaseField
    private String mainLabel;

    @DatabaseField
    private String mainPicRemote;

    @DatabaseField
    private String mainIcoRemote;

    @DatabaseField
    private String mainTitleType;

    @DatabaseField
    private String mainMargin;

    @DatabaseField
    private String mainSubTitle;

    /**
     * Stored as an int column, so a row saved without setting it reads back as 0 rather than null,
     * unlike the String columns around it.
     */
    @DatabaseField
    private int mainOnline;

    @DatabaseField
    private int subLinkType;

    /**
     * This is a separate column from crc_link_type_val further down, and the constructor fills
     * each one from its own parameter, so the two values can differ.
     */
    @DatabaseField
    private String subCrcLinkTypeVal;

    @DatabaseField
    private int subJumpType;

    @DatabaseField
    private int subtpl_type;

    @DatabaseField
    private String crc_link_type_val;

    @DatabaseField
    private String showName;

    @DatabaseField
    private String fight_screenshot_pic;

    /**
     * Capitalised unlike every other field, so its column is named MatchOrLocal. Getters, setters
     * and the constructor use the lower-case matchOrLocal, and ORMLite maps this field itself, not
     * those methods.
     */
    @DatabaseField
    private int MatchOrLocal;

    @DatabaseField
    private String game_name;

    @DatabaseField
    private String ico_remote;

    @DatabaseField
    private String packageName;

    @DatabaseField
    private String appSize;

    @DatabaseField
    private String tips;

    @DatabaseField
    private String down_url_remote;


    @DatabaseField
    private String info;

    @DatabaseField
    private String ver;

    @DatabaseField
    private String ver_name;

    @DatabaseField
    private int plugin_num;

    @DatabaseField
    private int is_world;

    @DatabaseField
    private int is_network;

    @DatabaseField
    private String source_ver_name;

    @DatabaseField
    private String source_ver;

    @DatabaseField
    private String source_down_url;

    @DatabaseField
    private int plugin_screenshot;

    @DatabaseField
    private int plugin_area;

    @DatabaseField
    private int plugin_area_val;

    @DatabaseField
    private int world_shop;

    @DatabaseField
    private int world_area;

    @DatabaseField
    private int is_fight;

    @DatabaseField
    private int fight_type;

    @DatabaseField
    private String fight_fun;

    @DatabaseField
    private String plugin_lowest_ver_name;

    @DatabaseField
    private String plugin_lowest_ver;

    @DatabaseField
    private String cfg_ver_name;

    @DatabaseField
    private String cfg_ver;

    @DatabaseField
    private String cfg_down_url;

    @DatabaseField
    private String screenshot_pic;


    //锁机
    @DatabaseField
    private int lock_sp;
    //解压app大小
    @DatabaseField
    private String unzip_size;

    /**
     * The full constructor takes other_down_switch before cdn_down_switch, the reverse of the
     * declaration order here. Positional callers must follow the parameter list, not this field
     * order.
     */
    @DatabaseField
    private int cdn_down_switch;

    @DatabaseField
    private int other_down_switch;

    /**
     * Package-private rather than private, so other classes in com.lorrenia.mgps.db.tables can
     * read and change it without the setter. ORMLite still maps it to a column like the others.
     */
    @DatabaseField
    String game_info_tpl_type;


    /**
     * With eager = false, ORMLite supplies a lazy collection on objects loaded through a DAO.
     * Iterating it queries DownloadUrlTable for rows whose foreign field refers to this row's id,
     * instead of holding the children in memory. An iterator that is not run to the end should be
     * closed so the database connection is released.
     */
    @ForeignCollectionField(eager = false)
    ForeignCollection<DownloadUrlTable> tp_down_url;

    /**
     * Sets every mapped column except id, lock_sp and unzip_size, and leaves the foreign
     * collection unset. Those stay 0, null, null and null until set separately or filled by
     * ORMLite. All 48 arguments are positional and mix Strings and ints, so swapping two of the
     * same type still compiles. The first parameter is game_info_tpl_type, even though that field
     * is declared last.
     */
    public WarBannerTable(String game_info_tpl_type, String mainTitle, String mainLabel, String mainPicRemote, String mainIcoRemote, String mainTitleType, String mainMargin, String mainSubTitle, int mainOnline, int subLinkType, String subCrcLinkTypeVal, int subJumpType, int subtpl_type, String crc_link_type_val, String showName, String fight_screenshot_pic, int matchOrLocal, String game_name, String ico_remote, String packageName, String appSize, String tips, String down_url_remote, String info, String ver, String ver_name, int plugin_num, int is_world, int is_network, String source_ver_name, String source_ver, String source_down_url, int plugin_screenshot, int plugin_area, int plugin_area_val, int world_shop, int world_area, int is_fight, int fight_type, String fight_fun, String plugin_lowest_ver_name, String plugin_lowest_ver, String cfg_ver_name, String cfg_ver, String cfg_down_url, String screenshot_pic, int other_down_switch, int cdn_down_switch) {
        this.mainTitle = mainTitle;
        this.mainLabel = mainLabel;
        this.mainPicRemote = mainPicRemote;
        this.mainIcoRemote = mainIcoRemote;
        this.mainTitleType = mainTitleType;
        this.mainMargin = mainMargin;
        this.mainSubTitle = mainSubTitle;
        this.mainOnline = mainOnline;
        this.subLinkType = subLinkType;
        this.subCrcLinkTypeVal = subCrcLinkTypeVal;
        this.subJumpType = subJumpType;
        this.subtpl_type = subtpl_type;
        this.crc_link_type_val = crc_link_type_val;
        this.showName = showName;
        this.fight_screenshot_pic = fight_screenshot_pic;
        // No this. is needed, because the parameter is the lower-case matchOrLocal and does not
        // shadow the capitalised field.
        MatchOrLocal = matchOrLocal;
        this.game_name = game_name;
        this.ico_remote = ico_remote;
        this.packageName = packageName;
        this.appSize = appSize;
        this.tips = tips;
        this.down_url_remote = down_url_remote;
        this.info = info;
        this.ver = ver;
        this.ver_name = ver_name;
        this.plugin_num = plugin_num;
        this.is_world = is_world;
        this.is_network = is_network;
        this.source_ver_name = source_ver_name;
        this.source_ver = source_ver;
        this.source_down_url = source_down_url;
        this.plugin_screenshot = plugin_screenshot;
        this.plugin_area = plugin_area;
        this.plugin_area_val = plugin_area_val;
        this.world_shop = world_shop;
        this.world_area = world_area;
        this.is_fight = is_fight;
        this.fight_type = fight_type;
        this.fight_fun = fight_fun;
        this.plugin_lowest_ver_name = plugin_lowest_ver_name;
        this.plugin_lowest_ver = plugin_lowest_ver;
        this.cfg_ver_name = cfg_ver_name;
        this.cfg_ver = cfg_ver;
        this.cfg_down_url = cfg_down_url;
        this.screenshot_pic = screenshot_pic;
        // Each switch is assigned by name, so cdn_down_switch takes the 48th argument and
        // other_down_switch the 47th, whatever order the fields are declared in.
        this.cdn_down_switch = cdn_down_switch;
        this.other_down_switch = other_down_switch;
        this.game_info_tpl_type = game_info_tpl_type;
    }

    /**
     * ORMLite creates each queried row through this no-argument constructor and then sets fields
     * by reflection, so it has to stay. Objects made here start with every int column at 0 and
     * every String and the collection at null.
     */
    public WarBannerTable() {
    }

    /**
     * Returns the package-private field, which classes in the same package may also have changed
     * directly without going through the setter.
     */
    public String getGame_info_tpl_type() {
        return game_info_tpl_type;
    }

    public void setGame_info_tpl_type(String game_info_tpl_type) {
        this.game_info_tpl_type = game_info_tpl_type;
    }

    /**
     * Returns null on objects built by either constructor until setTp_down_url is called or a DAO
     * query supplies the collection. A queried collection reads from the database on each
     * iteration rather than returning a stored list.
     */
    public ForeignCollection<DownloadUrlTable> getTp_down_url() {
        return tp_down_url;
    }

    /**
     * Replacing the collection only changes this object. Updating this row through its DAO does
     * not write the collection's contents, so child rows are saved through the collection itself
     * or their own DAO.
     */
    public void setTp_down_url(ForeignCollection<DownloadUrlTable> tp_down_url) {
        this.tp_down_url = tp_down_url;
    }

    public int getOther_down_switch() {
        return other_down_switch;
    }

    public void setOther_down_switch(int other_down_switch) {
        this.other_down_switch = other_down_switch;
    }

    public int getCdn_down_switch() {
        return cdn_down_switch;
    }

    public void setCdn_down_switch(int cdn_down_switch) {
        this.cdn_down_switch = cdn_down_switch;
    }

    /**
     * Returns 0 for an object not yet created through the DAO, because the generated id is written
     * back only when the insert happens.
     */
    public int getId() {
        return id;
    }

    /**
     * Changing id points later DAO update, refresh or delete calls at the row with that id, so it
     * can overwrite or remove a different banner than the one this object came from.
     */
    public void setId(int id) {
        this.id = id;
    }


    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getMainLabel() {
        return mainLabel;
    }

    public void setMainLabel(String mainLabel) {
        this.mainLabel = mainLabel;
    }

    public String getMainPicRemote() {
        return mainPicRemote;
    }

    public void setMainPicRemote(String mainPicRemote) {
        this.mainPicRemote = mainPicRemote;
    }

    public String getMainIcoRemote() {
        return mainIcoRemote;
    }

    public void setMainIcoRemote(String mainIcoRemote) {
        this.mainIcoRemote = mainIcoRemote;
    }

    public String getMainTitleType() {
        return mainTitleType;
    }

    public void setMainTitleType(String mainTitleType) {
        this.mainTitleType = mainTitleType;
    }

    public String getMainMargin() {
        return mainMargin;
    }

    public void setMainMargin(String mainMargin) {
        this.mainMargin = mainMargin;
    }

    public String getMainSubTitle() {
        return mainSubTitle;
    }

    public void setMainSubTitle(String mainSubTitle) {
        this.mainSubTitle = mainSubTitle;
    }

    public int getMainOnline() {
        return mainOnline;
    }

    public void setMainOnline(int mainOnline) {
        this.mainOnline = mainOnline;
    }

    public int getSubLinkType() {
        return subLinkType;
    }

    public void setSubLinkType(int subLinkType) {
        this.subLinkType = subLinkType;
    }

    public String getSubCrcLinkTypeVal() {
        return subCrcLinkTypeVal;
    }

    public void setSubCrcLinkTypeVal(String subCrcLinkTypeVal) {
        this.subCrcLinkTypeVal = subCrcLinkTypeVal;
    }

    public int getSubJumpType() {
        return subJumpType;
    }

    public void setSubJumpType(int subJumpType) {
        this.subJumpType = subJumpType;
    }

    public int getSubtpl_type() {
        return subtpl_type;
    }

    public void setSubtpl_type(int subtpl_type) {
        this.subtpl_type = subtpl_type;
    }

    public String getCrc_link_type_val() {
        return crc_link_type_val;
    }

    public void setCrc_link_type_val(String crc_link_type_val) {
        this.crc_link_type_val = crc_link_type_val;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getFight_screenshot_pic() {
        return fight_screenshot_pic;
    }

    public void setFight_screenshot_pic(String fight_screenshot_pic) {
        this.fight_screenshot_pic = fight_screenshot_pic;
    }

    /**
     * Reads the capitalised MatchOrLocal field; the method name keeps the usual bean casing, while
     * the column keeps the field's casing.
     */
    public int getMatchOrLocal() {
        return MatchOrLocal;
    }

    /**
     * Writes the capitalised field without this., for the same reason as in the full constructor:
     * the lower-case parameter does not shadow it.
     */
    public void setMatchOrLocal(int matchOrLocal) {
        MatchOrLocal = matchOrLocal;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getIco_remote() {
        return ico_remote;
    }

    public void setIco_remote(String ico_remote) {
        this.ico_remote = ico_remote;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDown_url_remote() {
        return down_url_remote;
    }

    public void setDown_url_remote(String down_url_remote) {
        this.down_url_remote = down_url_remote;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getVer_name() {
        return ver_name;
    }

    public void setVer_name(String ver_name) {
        this.ver_name = ver_name;
    }

    public int getPlugin_num() {
        return plugin_num;
    }

    public void setPlugin_num(int plugin_num) {
        this.plugin_num = plugin_num;
    }

    public int getIs_world() {
        return is_world;
    }

    public void setIs_world(int is_world) {
        this.is_world = is_world;
    }

    public int getIs_network() {
        return is_network;
    }

    public void setIs_network(int is_network) {
        this.is_network = is_network;
    }

    public String getSource_ver_name() {
        return source_ver_name;
    }

    public void setSource_ver_name(String source_ver_name) {
        this.source_ver_name = source_ver_name;
    }

    public String getSource_ver() {
        return source_ver;
    }

    public void setSource_ver(String source_ver) {
        this.source_ver = source_ver;
    }

    public String getSource_down_url() {
        return source_down_url;
    }

    public void setSource_down_url(String source_down_url) {
        this.source_down_url = source_down_url;
    }

    public int getPlugin_screenshot() {
        return plugin_screenshot;
    }

    public void setPlugin_screenshot(int plugin_screenshot) {
        this.plugin_screenshot = plugin_screenshot;
    }

    public int getPlugin_area() {
        return plugin_area;
    }

    public void setPlugin_area(int plugin_area) {
        this.plugin_area = plugin_area;
    }

    public int getPlugin_area_val() {
        return plugin_area_val;
    }

    public void setPlugin_area_val(int plugin_area_val) {
        this.plugin_area_val = plugin_area_val;
    }

    public int getWorld_shop() {
        return world_shop;
    }

    public void setWorld_shop(int world_shop) {
        this.world_shop = world_shop;
    }

    public int getWorld_area() {
        return world_area;
    }

    public void setWorld_area(int world_area) {
        this.world_area = world_area;
    }

    public int getIs_fight() {
        return is_fight;
    }

    public void setIs_fight(int is_fight) {
        this.is_fight = is_fight;
    }

    public int getFight_type() {
        return fight_type;
    }

    public void setFight_type(int fight_type) {
        this.fight_type = fight_type;
    }

    public String getFight_fun() {
        return fight_fun;
    }

    public void setFight_fun(String fight_fun) {
        this.fight_fun = fight_fun;
    }

    public String getPlugin_lowest_ver_name() {
        return plugin_lowest_ver_name;
    }

    public void setPlugin_lowest_ver_name(String plugin_lowest_ver_name) {
        this.plugin_lowest_ver_name = plugin_lowest_ver_name;
    }

    public String getPlugin_lowest_ver() {
        return plugin_lowest_ver;
    }

    public void setPlugin_lowest_ver(String plugin_lowest_ver) {
        this.plugin_lowest_ver = plugin_lowest_ver;
    }

    public String getCfg_ver_name() {
        return cfg_ver_name;
    }

    public void setCfg_ver_name(String cfg_ver_name) {
        this.cfg_ver_name = cfg_ver_name;
    }

    public String getCfg_ver() {
        return cfg_ver;
    }

    public void setCfg_ver(String cfg_ver) {
        this.cfg_ver = cfg_ver;
    }

    public String getCfg_down_url() {
        return cfg_down_url;
    }

    public void setCfg_down_url(String cfg_down_url) {
        this.cfg_down_url = cfg_down_url;
    }

    public String getScreenshot_pic() {
        return screenshot_pic;
    }

    public void setScreenshot_pic(String screenshot_pic) {
        this.screenshot_pic = screenshot_pic;
    }

    /**
     * Neither constructor sets lock_sp, so this pair is the only way to set it outside ORMLite
     * loading; it reads 0 until set here or read from a stored row.
     */
    public int getLock_sp() {
        return lock_sp;
    }

    /**
     * A value set here reaches the database only when the object is later created or updated
     * through its DAO.
     */
    public void setLock_sp(int lock_sp) {
        this.lock_sp = lock_sp;
    }

    /**
     * Like lock_sp, unzip_size is left out of the full constructor, so it is null until set here
     * or read from a stored row; it is a column separate from appSize.
     */
    public String getUnzip_size() {
        return unzip_size;
    }

    /**
     * Changes only the in-memory object; a DAO create or update must follow for the new value to
     * be stored in the unzip_size column.
     */
    public void setUnzip_size(String unzip_size) {
        this.unzip_size = unzip_size;
    }
}
