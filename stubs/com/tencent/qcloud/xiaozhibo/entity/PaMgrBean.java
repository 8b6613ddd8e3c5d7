// Stand-in for the live-streaming demo library's live-room DTOs (com.tencent.qcloud.xiaozhibo.entity):
// the requests LiveHttpUtil sends and the answers the live server gives.
package com.tencent.qcloud.xiaozhibo.entity;

import java.util.List;

public class PaMgrBean {

    /** Who asks (uid and token) about which anchor (live user id). */
    public static class Request {
        private String userId;
        private String token;
        private String liveUserId;

        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getLiveUserId() { return liveUserId; }
        public void setLiveUserId(String liveUserId) { this.liveUserId = liveUserId; }

        public static class GetGiftList extends Request { }
        public static class GetFreeDiamond extends Request { }
        public static class UplocadCover extends Request { }
        public static class GetAnchorInfo extends Request { }
        public static class FollowAnchor extends Request { }
        public static class UnFollowAnchor extends Request { }
        public static class Report extends Request { }
        public static class QuitRoom extends Request { }
        public static class SetAdmin extends Request { }
        public static class CancelAdmin extends Request { }
        public static class MgrStopLive extends Request { }
        public static class MgrBanLive extends Request { }

        public static class SendGift extends Request {
            private String giftId;
            private String giftCount;
            private boolean isCombo;

            public String getGiftId() { return giftId; }
            public void setGiftId(String giftId) { this.giftId = giftId; }
            public String getGiftCount() { return giftCount; }
            public void setGiftCount(String giftCount) { this.giftCount = giftCount; }
            public boolean getIsCombo() { return isCombo; }
        }

        /** A viewer kicked or silenced in the anchor's room. */
        public static class Kick extends Request {
            private String viewUserId;

            public String getViewUserId() { return viewUserId; }
        }

        public static class Silence extends Kick { }

        /** The anchor's chat group, joined or left. */
        public static class QuitGroup extends Request {
            private String groupId;
            private int flag;

            public String getGroupId() { return groupId; }
            public int getFlag() { return flag; }
        }

        public static class EnterGroup extends QuitGroup {
            private String nickname;
            private String headPic;

            public String getNickname() { return nickname; }
            public String getHeadPic() { return headPic; }
        }

        public static class MgrWarnLive extends Request {
            private String message;
            private String version;

            public String getMessage() { return message; }
            public String getVersion() { return version; }
        }
    }

    /** The live server's envelope: error 0 with the data, or an error and its message. */
    public static class Response<T> {
        public int error;
        public String msg;
        public T data;

        public static class GetGiftList {
            public List<Gift> list;
        }

        public static class Gift {
            public String id;
            public String name;
            public int price;
        }

        public static class SendGift {
            /** The giver's diamonds left. */
            public int diamond;
        }

        /** The anchor's follower count after the call. */
        public static class FollowAnchor {
            public int fans;
        }

        public static class UnFollowAnchor extends FollowAnchor { }
        public static class GetFreeDiamond { }
        public static class UplocadCover { }
        public static class GetAnchorInfo { }
        public static class Report { }
        public static class Kick { }
        public static class Silence { }
        public static class QuitRoom { }
        public static class SetAdmin { }
        public static class CancelAdmin { }
        public static class QuitGroup { }
        public static class MgrStopLive { }
        public static class MgrBanLive { }
        public static class MgrWarnLive { }
    }
}
