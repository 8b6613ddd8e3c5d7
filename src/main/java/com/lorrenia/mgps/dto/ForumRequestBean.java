/*
 * Builds the form bodies of the forum write calls as ordered string maps. ForumBaseRequestBean
 * puts uid, token and device_id first, and each subclass's getParams calls super.getParams()
 * before appending its own keys, so the base fields always lead, in that order. Null strings go
 * out as empty strings and ints as decimal text. ForumPostsDeleteRequestBean and
 * ForumPostsReplyRequestBean extend the praise bean, so both inherit its pid key. Each getParams
 * call builds a new map, so calling it twice never doubles a key.
 */
package com.lorrenia.mgps.dto;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Form bodies of the forum server's write calls. getParams gives the fields as the form the
 * RpcForumClient posts.
 */
public class ForumRequestBean {

    /** Fields every write call carries: who asks and from which device. */
    public static class ForumBaseRequestBean {
        /**
         * Protected so that subclass constructors, such as ForumFollowRequestBean's four-argument
         * one, can set them directly.
         */
        protected int uid;
        protected String token;
        protected String device_id;

        public int getUid() { return uid; }
        public void setUid(int uid) { this.uid = uid; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getDevice_id() { return device_id; }
        public void setDevice_id(String device_id) { this.device_id = device_id; }

        /**
         * Example: uid 42 with token and device_id null gives uid="42", token="", device_id=""; a
         * uid never set goes out as "0".
         */
        public MultiValueMap<String, String> getParams() {
            MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
            params.add("uid", String.valueOf(uid));
            params.add("token", token == null ? "" : token);
            params.add("device_id", device_id == null ? "" : device_id);
            return params;
        }
    }

    /** Follow or unfollow forum fid; the server flips the state. */
    public static class ForumFollowRequestBean extends ForumBaseRequestBean {
        private int fid;

        /**
         * Leaves fid and uid at 0 and token and device_id null until the setters run; getParams
         * then sends "0" and "".
         */
        public ForumFollowRequestBean() {
        }

        /**
         * fid comes before uid and both are int, so swapping the two arguments compiles and posts
         * the wrong values.
         */
        public ForumFollowRequestBean(int fid, int uid, String token, String device_id) {
            this.fid = fid;
            this.uid = uid;
            this.token = token;
            this.device_id = device_id;
        }

        public int getFid() { return fid; }
        public void setFid(int fid) { this.fid = fid; }

        @Override
        public MultiValueMap<String, String> getParams() {
            // Calling super first puts uid, token and device_id ahead of fid in the form.
            MultiValueMap<String, String> params = super.getParams();
            params.add("fid", String.valueOf(fid));
            return params;
        }
    }

    /** Praise (or take back the praise of) post pid. */
    public static class ForumPostsPraiseRequestBean extends ForumBaseRequestBean {
        private int pid;

        public int getPid() { return pid; }
        public void setPid(int pid) { this.pid = pid; }

        @Override
        public MultiValueMap<String, String> getParams() {
            // The delete and reply beans inherit this, so their forms carry pid right after the
            // three base fields.
            MultiValueMap<String, String> params = super.getParams();
            params.add("pid", String.valueOf(pid));
            return params;
        }
    }

    /** Delete the user's own post pid. */
    public static class ForumPostsDeleteRequestBean extends ForumPostsPraiseRequestBean {
    }

    /** A new post in forum fid, its subject and message; help is 1 for a request for help. */
    public static class ForumPostsSubmitRequestBean extends ForumBaseRequestBean {
        /**
         * help is sent as its decimal value with no range check, so any int the caller sets goes
         * to the server.
         */
        private int fid;
        private int help;
        private String subject;
        private String message;

        public int getFid() { return fid; }
        public void setFid(int fid) { this.fid = fid; }
        public int getHelp() { return help; }
        public void setHelp(int help) { this.help = help; }
        public String getSubject() { return subject; }
        public void setSubject(String subject) { this.subject = subject; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }

        @Override
        public MultiValueMap<String, String> getParams() {
            // Example: fid 7, help 1, subject null and message "hi" give the base fields, then
            // fid="7", help="1", subject="" and message="hi".
            MultiValueMap<String, String> params = super.getParams();
            params.add("fid", String.valueOf(fid));
            params.add("help", String.valueOf(help));
            params.add("subject", subject == null ? "" : subject);
            params.add("message", message == null ? "" : message);
            return params;
        }
    }

    /** A reply with message to post pid. */
    public static class ForumPostsReplyRequestBean extends ForumPostsPraiseRequestBean {
        private String message;

        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }

        @Override
        public MultiValueMap<String, String> getParams() {
            // super is the praise bean's getParams here, so the form is uid, token, device_id,
            // pid, then message; a null message is sent as "".
            MultiValueMap<String, String> params = super.getParams();
            params.add("message", message == null ? "" : message);
            return params;
        }
    }
}
