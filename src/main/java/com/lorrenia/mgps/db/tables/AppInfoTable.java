/*
 * Maps one app entry to an ORMLite table row. Each annotated field becomes a column named after
 * the field, and the database assigns the id. ORMLite fills tag_info with the TipBeanTable rows
 * that refer back to this row. The recomentListApp field stores the parent RecomentListApp's id in
 * the apprecom column, which is how that parent's appbean collection finds this row. The getters
 * and setters only read and write the fields.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

public class AppInfoTable {

    /**
     * Stays 0 on a new object until ORMLite writes the generated key here when the row is created;
     * update and delete calls match rows by this value.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Column names come straight from field names, so renaming any annotated field here also
     * renames its column in the table.
     */
    @DatabaseField
    private int isTop3;
    @DatabaseField
    private int link_type;
    @DatabaseField
    private String link_type_val;
    @DatabaseField
    private int jump_type;
    @DatabaseField
    private int is_more;
    @DatabaseField
    private String crc_link_type_val;
    @DatabaseField
    private String sign_id;
    @DatabaseField
    private String crc_sign_id;
    @DatabaseField
    private String game_name;
    @DatabaseField
    private String ico_local;
    @DatabaseField
    private String ico_remote;
    @DatabaseField
    private String appSize;
    @DatabaseField
    private String packageName;
    @DatabaseField
    private int down_count;
    @DatabaseField
    private int down_count_manual;
    @DatabaseField
    private String info;
    @DatabaseField
    private String down_url_remote;
    @DatabaseField
    private String down_url_local;
    @DatabaseField
    private String ver;
    @DatabaseField
    private String tpl_type;
    @DatabaseField
    private String ver_name;
    /**
     * Scores are kept as strings while download counts are ints, so any arithmetic on a score
     * needs it parsed first.
     */
    @DatabaseField
    private String score_count;
    @DatabaseField
    private String score_count_manual;

    /**
     * Eager, so the matching TipBeanTable rows are queried and loaded each time this row is read.
     * The field is package-private and stays null on an object built with new until something
     * assigns it.
     */
    @ForeignCollectionField(eager = true)
    ForeignCollection<TipBeanTable> tag_info;

    /**
     * Only the parent's id is written to the apprecom column. On a queried row, the referenced
     * object carries that id, and its other fields stay unset unless it is refreshed through its
     * own DAO.
     */
    @DatabaseField(columnName = "apprecom", foreign = true)
    private RecomentListApp recomentListApp;

    public String getScore_count_manual() {
        return score_count_manual;
    }

    public void setScore_count_manual(String score_count_manual) {
        this.score_count_manual = score_count_manual;
    }

    public String getScore_count() {
        return score_count;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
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

    public String getTpl_type() {
        return tpl_type;
    }

    public void setTpl_type(String tpl_type) {
        this.tpl_type = tpl_type;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing the id points later update or delete calls at whichever row has the new value.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getIsTop3() {
        return isTop3;
    }

    public void setIsTop3(int isTop3) {
        this.isTop3 = isTop3;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getLink_type_val() {
        return link_type_val;
    }

    public void setLink_type_val(String link_type_val) {
        this.link_type_val = link_type_val;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public String getCrc_link_type_val() {
        return crc_link_type_val;
    }

    public void setCrc_link_type_val(String crc_link_type_val) {
        this.crc_link_type_val = crc_link_type_val;
    }

    public String getCrc_sign_id() {
        return crc_sign_id;
    }

    public void setCrc_sign_id(String crc_sign_id) {
        this.crc_sign_id = crc_sign_id;
    }

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getIco_local() {
        return ico_local;
    }

    public void setIco_local(String ico_local) {
        this.ico_local = ico_local;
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

    public int getDown_count() {
        return down_count;
    }

    public void setDown_count(int down_count) {
        this.down_count = down_count;
    }

    public int getDown_count_manual() {
        return down_count_manual;
    }

    public void setDown_count_manual(int down_count_manual) {
        this.down_count_manual = down_count_manual;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDown_url_local() {
        return down_url_local;
    }

    public void setDown_url_local(String down_url_local) {
        this.down_url_local = down_url_local;
    }

    public String getDown_url_remote() {
        return down_url_remote;
    }

    public void setDown_url_remote(String down_url_remote) {
        this.down_url_remote = down_url_remote;
    }

    /**
     * For a row read from the database this collection is already loaded, so iterating it runs no
     * extra query.
     */
    public ForeignCollection<TipBeanTable> getTag_info() {
        return tag_info;
    }

    /**
     * Setting a new collection object only replaces the field. ORMLite does not store collection
     * fields as columns, so rows are added or removed through the collection itself.
     */
    public void setTag_info(ForeignCollection<TipBeanTable> tag_info) {
        this.tag_info = tag_info;
    }

    public RecomentListApp getRecomentListApp() {
        return recomentListApp;
    }

    /**
     * The parent's id is what gets stored in apprecom, so pass a parent that has already been
     * created. An unsaved parent still has id 0, and 0 would be stored.
     */
    public void setRecomentListApp(RecomentListApp recomentListApp) {
        this.recomentListApp = recomentListApp;
    }


}
