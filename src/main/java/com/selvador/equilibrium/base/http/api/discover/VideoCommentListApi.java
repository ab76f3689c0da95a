/*
 * Fetches the comments of one video: the video id goes into the path, and pageNum and pageSize are
 * sent as parameters. The reply maps onto Bean, a two-level tree in which each ListBean is a
 * first-level comment whose replies sit in commendReplyList.
 */
package com.selvador.equilibrium.base.http.api.discover;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class VideoCommentListApi implements IRequestApi {

    public String id;
    public int pageNum;
    public int pageSize;

    public VideoCommentListApi setId(String id) {
        this.id = id;
        return this;
    }

    public VideoCommentListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public VideoCommentListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        // An id that was never set becomes the text null in the path through string concatenation.
        return "app/teacher/v1/video/details/comment/" + id;
    }


    /**
     * This Bean has only total and list, with no currentPage or pageSize echo, so callers must
     * track the page they asked for themselves. total is a String and needs parsing.
     */
    public final static class Bean {

        public String total;

        public List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * fansNum is a String, like every other field here, so it must be parsed before it is
             * used as a number.
             */
            public String fansNum;
            public String avatar;
            public String content;
            /**
             * latestTime and createTime are both Strings here, while PublicVideoApi carries its
             * creation time as a long.
             */
            public String latestTime;
            public String creator;
            public String createTime;
            public String id;
            public String creatorName;

            /**
             * The list stays null when the reply omits it, so iterate only after a null check. A
             * ListBean id identifies a first-level comment, which is the value AddCommentApi's
             * commentId asks for when replying.
             */
            public List<CommendReplyListBean> commendReplyList;

            public String getFansNum() {
                return fansNum;
            }

            public void setFansNum(String fansNum) {
                this.fansNum = fansNum;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLatestTime() {
                return latestTime;
            }

            public void setLatestTime(String latestTime) {
                this.latestTime = latestTime;
            }

            public String getCreator() {
                return creator;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreatorName() {
                return creatorName;
            }

            public void setCreatorName(String creatorName) {
                this.creatorName = creatorName;
            }

            public List<CommendReplyListBean> getCommendReplyList() {
                return commendReplyList;
            }

            public void setCommendReplyList(List<CommendReplyListBean> commendReplyList) {
                this.commendReplyList = commendReplyList;
            }

            /**
             * A reply has no avatar, fansNum or nested list of its own, so the tree stops one
             * level below the comment. Per DeleteCommentApi, removing one of these uses
             * isMainComment "2", while removing a ListBean uses "1".
             */
            public static class CommendReplyListBean {
                public String id;
                public String content;
                public String creator;
                public String creatorName;
                public String createTime;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCreator() {
                    return creator;
                }

                public void setCreator(String creator) {
                    this.creator = creator;
                }

                public String getCreatorName() {
                    return creatorName;
                }

                public void setCreatorName(String creatorName) {
                    this.creatorName = creatorName;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}
