/*
 * Describes the request for the current user's information at path
 * "authority/permission/userinfo", plus the object tree its reply is read into. getApi supplies
 * the path. Bean is the root: it holds one BizUserBean, a list of SysRolesBean and two untyped
 * values. BizUserBean in turn nests an ExtBean, which nests a WxBindInfoBean. Every class in the
 * tree implements Serializable and has public fields with getters and setters over those same
 * fields, so the whole tree can be passed or stored as one serialized object.
 */
package com.selvador.equilibrium.base.http.api.user;

import com.hjq.http.config.IRequestApi;
import com.selvador.equilibrium.base.http.model.RequestServer;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no fields, so the only request detail set in this class is the path; anything else the
 * request carries comes from RequestServer.
 */
public final class UserInfoApi extends RequestServer implements IRequestApi {

    @Override
    public String getApi() {
        // Relative path with no leading slash, returned unchanged on every call.
        return "authority/permission/userinfo";
    }

    /**
     * Static, so it can be created without a UserInfoApi instance; final, so it cannot be
     * subclassed.
     */
    public static final class Bean implements Serializable {

        /**
         * Null until set; code that reads the user from a Bean should check for null first.
         */
        public BizUserBean bizUser;
        /**
         * Typed Object, so any value can be assigned; Java serialization of the Bean succeeds only
         * if the value stored here is itself Serializable.
         */
        public Object params;
        /**
         * Same rule as params: any value is accepted, and serializing the Bean needs that value to
         * be Serializable.
         */
        public Object permissions;
        /**
         * Null until set, so check it before iterating over the roles.
         */
        public List<SysRolesBean> sysRoles;

        /**
         * Returns the same BizUserBean reference that was set, not a copy, or null.
         */
        public BizUserBean getBizUser() {
            return bizUser;
        }

        public Object getParams() {
            return params;
        }

        public Object getPermissions() {
            return permissions;
        }

        /**
         * Returns the stored list itself, so adding or removing roles through it changes this
         * Bean.
         */
        public List<SysRolesBean> getSysRoles() {
            return sysRoles;
        }

        /**
         * Replaces the reference outright; passing null clears the user.
         */
        public void setBizUser(BizUserBean bizUser) {
            this.bizUser = bizUser;
        }

        public void setParams(Object params) {
            this.params = params;
        }

        public void setPermissions(Object permissions) {
            this.permissions = permissions;
        }

        public void setSysRoles(List<SysRolesBean> sysRoles) {
            this.sysRoles = sysRoles;
        }

        /**
         * Static like Bean, so it needs no outer instance, but not final, so it can be subclassed.
         */
        public static class BizUserBean implements Serializable {

            /**
             * The String and object fields start as null, so expect null for any value that was
             * never set.
             */
            public String avatar;
            public String eid;
            public String email;
            public ExtBean ext;
            /**
             * nickname, openId and passwd are typed Object rather than String, so callers must
             * check the type or cast before using them as text.
             */
            public Object nickname;
            public Object openId;
            public String organCode;
            public String organId;
            /**
             * The int fields organLevel, status, userFlag and userType start at 0 and stay 0
             * unless set, so a 0 cannot be told apart from a missing value.
             */
            public int organLevel;
            public String organName;
            public String organType;
            public Object passwd;
            public String phone;
            public int status;
            public String uid;
            public int userFlag;
            public String userId;
            public String userName;
            public int userType;

            public String getAvatar() {
                return avatar;
            }

            public String getEid() {
                return eid;
            }

            public String getEmail() {
                return email;
            }

            public ExtBean getExt() {
                return ext;
            }

            public Object getNickname() {
                return nickname;
            }

            public Object getOpenId() {
                return openId;
            }

            public String getOrganCode() {
                return organCode;
            }

            public String getOrganId() {
                return organId;
            }

            public int getOrganLevel() {
                return organLevel;
            }

            public String getOrganName() {
                return organName;
            }

            public String getOrganType() {
                return organType;
            }

            public Object getPasswd() {
                return passwd;
            }

            public String getPhone() {
                return phone;
            }

            public int getStatus() {
                return status;
            }

            public String getUid() {
                return uid;
            }

            public int getUserFlag() {
                return userFlag;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public int getUserType(){
                return userType;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            /**
             * Stores the given reference, so the ExtBean is shared with the caller rather than
             * copied.
             */
            public void setExt(ExtBean ext) {
                this.ext = ext;
            }

            public void setNickname(Object nickname) {
                this.nickname = nickname;
            }

            public void setOpenId(Object openId) {
                this.openId = openId;
            }

            public void setOrganCode(String organCode) {
                this.organCode = organCode;
            }

            public void setOrganId(String organId) {
                this.organId = organId;
            }

            /**
             * No range check; any int, negative included, is stored as given.
             */
            public void setOrganLevel(int organLevel) {
                this.organLevel = organLevel;
            }

            public void setOrganName(String organName) {
                this.organName = organName;
            }

            public void setOrganType(String organType) {
                this.organType = organType;
            }

            /**
             * Stores whatever object is passed, with no conversion or check.
             */
            public void setPasswd(Object passwd) {
                this.passwd = passwd;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            /**
             * Like the other int setters, it accepts any value with no validation.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setUserFlag(int userFlag) {
                this.userFlag = userFlag;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            /**
             * Static and nested in BizUserBean; holds the extra values attached to a user record
             * and one WxBindInfoBean.
             */
            public static class ExtBean implements Serializable{

                /**
                 * Kept as text; nothing here parses it into a time.
                 */
                public String lastLogin;
                /**
                 * A primitive int, so it reads 0 when never set.
                 */
                public int pwdDegree;
                /**
                 * wxBind is a String while wxBindInfo holds a full object; they are set
                 * separately, and nothing here keeps the two in step.
                 */
                public String wxBind;
                public WxBindInfoBean wxBindInfo;

                public String getLastLogin() {
                    return lastLogin;
                }

                public int getPwdDegree() {
                    return pwdDegree;
                }

                public String getWxBind() {
                    return wxBind;
                }

                public WxBindInfoBean getWxBindInfo() {
                    return wxBindInfo;
                }

                public void setLastLogin(String lastLogin) {
                    this.lastLogin = lastLogin;
                }

                public void setPwdDegree(int pwdDegree) {
                    this.pwdDegree = pwdDegree;
                }

                public void setWxBind(String wxBind) {
                    this.wxBind = wxBind;
                }

                /**
                 * Stores the reference as given; null clears the nested info.
                 */
                public void setWxBindInfo(WxBindInfoBean wxBindInfo) {
                    this.wxBindInfo = wxBindInfo;
                }

                /**
                 * All thirteen fields are Strings and null until set; isDeleted is text, not a
                 * boolean, so compare it as a string.
                 */
                public static class WxBindInfoBean implements Serializable{

                    /**
                     * addTime and deleteTime are plain strings with no parsing or format check.
                     */
                    public String addTime;
                    public String appId;
                    public String deleteTime;
                    public String email;
                    public String id;
                    public String isDeleted;
                    public String mobile;
                    public String thirdType;
                    public String thirdTypeDetail;
                    /**
                     * Independent of BizUserBean.uid; setting one does not change the other.
                     */
                    public String uid;
                    public String unionId;
                    public String userOpenId;
                    public String wxId;

                    public String getAddTime() {
                        return addTime;
                    }

                    public String getAppId() {
                        return appId;
                    }

                    public String getDeleteTime() {
                        return deleteTime;
                    }

                    public String getEmail() {
                        return email;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getIsDeleted() {
                        return isDeleted;
                    }

                    public String getMobile() {
                        return mobile;
                    }

                    public String getThirdType() {
                        return thirdType;
                    }

                    public String getThirdTypeDetail() {
                        return thirdTypeDetail;
                    }

                    public String getUid() {
                        return uid;
                    }

                    public String getUnionId() {
                        return unionId;
                    }

                    public String getUserOpenId() {
                        return userOpenId;
                    }

                    public String getWxId() {
                        return wxId;
                    }

                    public void setAddTime(String addTime) {
                        this.addTime = addTime;
                    }

                    public void setAppId(String appId) {
                        this.appId = appId;
                    }

                    public void setDeleteTime(String deleteTime) {
                        this.deleteTime = deleteTime;
                    }

                    public void setEmail(String email) {
                        this.email = email;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setIsDeleted(String isDeleted) {
                        this.isDeleted = isDeleted;
                    }

                    public void setMobile(String mobile) {
                        this.mobile = mobile;
                    }

                    public void setThirdType(String thirdType) {
                        this.thirdType = thirdType;
                    }

                    public void setThirdTypeDetail(String thirdTypeDetail) {
                        this.thirdTypeDetail = thirdTypeDetail;
                    }

                    public void setUid(String uid) {
                        this.uid = uid;
                    }

                    public void setUnionId(String unionId) {
                        this.unionId = unionId;
                    }

                    public void setUserOpenId(String userOpenId) {
                        this.userOpenId = userOpenId;
                    }

                    public void setWxId(String wxId) {
                        this.wxId = wxId;
                    }
                }
            }
        }

        /**
         * The type of each entry in Bean.sysRoles; static, so the list can be filled without an
         * outer instance.
         */
        public static class SysRolesBean implements Serializable {

            /**
             * note and roleCode are typed Object, so the same serialization rule as Bean.params
             * applies to them.
             */
            public Object note;
            /**
             * parentRoleId and roleId are ints, so an unset id reads as 0.
             */
            public int parentRoleId;
            public Object roleCode;
            public int roleId;
            public String roleName;

            public Object getNote() {
                return note;
            }

            public int getParentRoleId() {
                return parentRoleId;
            }

            public Object getRoleCode() {
                return roleCode;
            }

            public int getRoleId() {
                return roleId;
            }

            public String getRoleName() {
                return roleName;
            }

            public void setNote(Object note) {
                this.note = note;
            }

            public void setParentRoleId(int parentRoleId) {
                this.parentRoleId = parentRoleId;
            }

            public void setRoleCode(Object roleCode) {
                this.roleCode = roleCode;
            }

            public void setRoleId(int roleId) {
                this.roleId = roleId;
            }

            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }
        }
    }
}
