/*
 * Mirrors ModleBean field for field so that a home section's head can be cached by ORMLite and
 * rebuilt offline. The constructor copies a bean into a new row, and getModleBean copies the row
 * back into a new bean. Both copy the same fourteen fields in the same order. A field added to
 * ModleBean must be added here as a column and in both copies, or it drops out of the cache
 * without any error. RecomDatabeanTable refers to rows of this table through its main link.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.lorrenia.mgps.dto.ModleBean;

/**
 * The cached head of one home section (a ModleBean); modle_id is the server's id of it.
 */
public class ModleBeanTable {

    /**
     * Local key generated on insert. It is never copied into the bean, which gets modle_id as its
     * id instead.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The bean's id is stored here so that the generated id above can stay the table's key. A
     * round trip keeps it: bean id 7 is stored as modle_id 7 and comes back as id 7.
     */
    @DatabaseField
    private int modle_id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String sub_title;
    /**
     * index_number is text while show_index is an int. Each is copied as it is, with no conversion
     * between them.
     */
    @DatabaseField
    private String index_number;
    @DatabaseField
    private String title_type;
    @DatabaseField
    private String label;
    /**
     * Both the local and the remote forms of the picture and icon are cached. A row keeps whatever
     * local path the bean had when it was saved, with no check here that the file is still there.
     */
    @DatabaseField
    private String pic_local;
    @DatabaseField
    private String pic_remote;
    @DatabaseField
    private String ico_local;
    @DatabaseField
    private String ico_remote;
    @DatabaseField
    private int show_index;
    @DatabaseField
    private String info;
    @DatabaseField
    private int setup_count;
    @DatabaseField
    private int show_type;

    /**
     * ORMLite needs this no-argument constructor: it builds each row it reads by reflection and
     * then sets the fields.
     */
    public ModleBeanTable() {
    }

    /**
     * Leaves id at 0 so that ORMLite generates a key on create. A null modleBean throws
     * NullPointerException at the first getter.
     */
    public ModleBeanTable(ModleBean modleBean) {
        setModle_id(modleBean.getId());
        setTitle(modleBean.getTitle());
        setSub_title(modleBean.getSub_title());
        setIndex_number(modleBean.getIndex_number());
        setTitle_type(modleBean.getTitle_type());
        setLabel(modleBean.getLabel());
        setPic_local(modleBean.getPic_local());
        setPic_remote(modleBean.getPic_remote());
        setIco_local(modleBean.getIco_local());
        setIco_remote(modleBean.getIco_remote());
        setShow_index(modleBean.getShow_index());
        setInfo(modleBean.getInfo());
        setSetup_count(modleBean.getSetup_count());
        setShow_type(modleBean.getShow_type());
    }

    /** The bean this row holds. */
    public ModleBean getModleBean() {
        // Returns a new bean on each call, so editing it does not change this row.
        ModleBean bean = new ModleBean();
        bean.setId(getModle_id());
        bean.setTitle(getTitle());
        bean.setSub_title(getSub_title());
        bean.setIndex_number(getIndex_number());
        bean.setTitle_type(getTitle_type());
        bean.setLabel(getLabel());
        bean.setPic_local(getPic_local());
        bean.setPic_remote(getPic_remote());
        bean.setIco_local(getIco_local());
        bean.setIco_remote(getIco_remote());
        bean.setShow_index(getShow_index());
        bean.setInfo(getInfo());
        bean.setSetup_count(getSetup_count());
        bean.setShow_type(getShow_type());
        return bean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModle_id() {
        return modle_id;
    }

    public void setModle_id(int modle_id) {
        this.modle_id = modle_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIndex_number() {
        return index_number;
    }

    public void setIndex_number(String index_number) {
        this.index_number = index_number;
    }

    public String getTitle_type() {
        return title_type;
    }

    public void setTitle_type(String title_type) {
        this.title_type = title_type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPic_local() {
        return pic_local;
    }

    public void setPic_local(String pic_local) {
        this.pic_local = pic_local;
    }

    public String getPic_remote() {
        return pic_remote;
    }

    public void setPic_remote(String pic_remote) {
        this.pic_remote = pic_remote;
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

    public int getShow_index() {
        return show_index;
    }

    public void setShow_index(int show_index) {
        this.show_index = show_index;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getSetup_count() {
        return setup_count;
    }

    public void setSetup_count(int setup_count) {
        this.setup_count = setup_count;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }
}
