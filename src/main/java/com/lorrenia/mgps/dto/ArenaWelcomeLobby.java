/*
 * Exposes the lobby's start-up answer through getters only. With private fields and no setters or
 * constructors, values can arrive only by writing the fields directly, as a reflective
 * deserializer does. Anything absent stays null or 0.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * What the arena lobby starts from: the lobby server's address, the ping settings, the filters
 * (categories, ROM types, server groups) and, when the lobby is closed, an error and a page.
 */
public class ArenaWelcomeLobby implements Serializable {

    private String error;
    private String close_show_url;
    /**
     * server, config and filter_config may each be null, so check them before reading nested
     * values.
     */
    private Server server;
    private Config config;
    private FilterConfig filter_config;

    public String getError() {
        return error;
    }

    public String getClose_show_url() {
        return close_show_url;
    }

    public Server getServer() {
        return server;
    }

    public Config getConfig() {
        return config;
    }

    public FilterConfig getFilter_config() {
        return filter_config;
    }

    public static class Server implements Serializable {
        private String ip;
        private int port;

        public String getIp() {
            return ip;
        }

        public int getPort() {
            return port;
        }
    }

    public static class Config implements Serializable {
        /**
         * ping_count is 0 when the answer leaves it out.
         */
        private int ping_count;

        public int getPing_count() {
            return ping_count;
        }
    }

    public static class FilterConfig implements Serializable {
        /**
         * Any of the three lists may be null; rom_list holds boxed Integers, so unboxing a null
         * entry throws NullPointerException.
         */
        private List<ArenaCat> cat_list;
        private List<Integer> rom_list;
        private List<ArenaServerGroup> server_group;

        public List<ArenaCat> getCat_list() {
            return cat_list;
        }

        public List<Integer> getRom_list() {
            return rom_list;
        }

        public List<ArenaServerGroup> getServer_group() {
            return server_group;
        }
    }
}
