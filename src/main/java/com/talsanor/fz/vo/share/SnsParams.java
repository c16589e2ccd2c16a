/*
 * Holds share-related values (images, link code, text, title, user name, and content and group ids
 * and flags) for one shared item. Each constructor fills a different subset of fields, and every
 * field a constructor skips keeps its Java default of 0 or null unless a setter fills it later.
 * The class is Parcelable, but writeToParcel writes only six strings and CREATOR rebuilds the
 * object from them through the six-string constructor, so all other fields come back as 0 or null
 * after passing through a Parcel. SnsResponseListener is a nested callback type with three String
 * hooks; nothing in this class calls it.
 */
package com.talsanor.fz.vo.share;

import android.os.Parcel;
import android.os.Parcelable;

public class SnsParams implements Parcelable {

    /**
     * Implementers receive a success response, an error message or an exception message, each as a
     * single String.
     */
    public interface SnsResponseListener {
        void onComplete(String response);

        void onError(String e);

        void onException(String e);
    }

    private int position;
    private int contentType;
    /**
     * This field receives the contentTalsanorId constructor argument, while its getter and setter
     * keep the contentDingzaId name.
     */
    private int contentDingzaId;

    private int contentMemberType;
    private long contentId;
    private int privateStatus;
    private String shareImage;
    /**
     * No constructor assigns localShareImage and writeToParcel does not write it, so it is set
     * only through its setter and is null after unparceling.
     */
    private String localShareImage;
    private String linkCode;
    private int isJoined;

    /**
     * groupTalsanorID is an int while groupId is a long; several constructors take groupId as an
     * int and widen it on assignment.
     */
    private int groupTalsanorID;
    private long groupId;
    private String groupName;
    private String shareText;
    private String userName;
    private String titleText;
    /**
     * No constructor sets summaryText or shareWebUrl, so both stay null until their setters are
     * called.
     */
    private String summaryText;
    private String shareWebUrl;

    //社团更多接口相关参数
    private String groupCreater;        //社团创建人ID
    private String groupNo;              //社团编号
    private String groupCover;          //社团封面
    private String groupInfo;           //社团简介
    private int isSociaty;              //社团友邻

    /**
     * 是否是热门贴
     */
    private int isHotPost = 0;

    /**
     * 参与者身份
     */
    private int memberType;

    /**
     * Set only by the group constructor that takes groupType and invite, or by its setter.
     */
    private int groupType;

    /**
     * 是否邀请
     * 0=否 1=是
     */
    private int invite;

    /**
     * 是否删除
     */
    private int isDeleted;

    public SnsParams() {

    }

    /**
     * Sets the common content and group fields. isHotPost keeps its initial 0, and memberType,
     * contentMemberType, isDeleted and the group-profile fields stay at their defaults.
     */
    public SnsParams(int position, long contentId, int contentType, int contentTalsanorId, int groupId,
                     int privateStatus,
                     int isJoined, String shareImage, String linkCode, String groupName, int groupTalsanorId,
                     String shareText, String userName, String titleText) {
        this.position = position;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentDingzaId = contentTalsanorId;
        // The int argument widens to the long field, so this constructor cannot pass a groupId
        // outside int range.
        this.groupId = groupId;
        this.privateStatus = privateStatus;
        this.isJoined = isJoined;
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.groupTalsanorID = groupTalsanorId;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
    }

    /**
     * Makes the same assignments as the previous constructor plus isHotPost; passing isSetHot = 1
     * makes getIsHotPost() return 1.
     */
    public SnsParams(int position, long contentId, int contentType, int contentTalsanorId, int groupId,
                     int privateStatus,
                     int isJoined, String shareImage, String linkCode, String groupName, int groupTalsanorId,
                     String shareText, String userName, String titleText, int isSetHot) {
        this.position = position;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentDingzaId = contentTalsanorId;
        this.groupId = groupId;
        this.privateStatus = privateStatus;
        this.isJoined = isJoined;
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.groupTalsanorID = groupTalsanorId;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
        this.isHotPost = isSetHot;
    }

    /**
     * Extends the previous constructor by also recording memberType, contentMemberType and
     * isDeleted.
     */
    public SnsParams(int position, long contentId, int contentType, int contentTalsanorId, int groupId,
                     int privateStatus,
                     int isJoined, String shareImage, String linkCode, String groupName, int groupTalsanorId,
                     String shareText, String userName, String titleText, int isSetHot, int memberType, int contentMemberType,
                     int isDeleted) {
        this.position = position;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentDingzaId = contentTalsanorId;
        this.groupId = groupId;
        this.privateStatus = privateStatus;
        this.isJoined = isJoined;
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.groupTalsanorID = groupTalsanorId;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
        this.isHotPost = isSetHot;
        this.memberType = memberType;
        this.contentMemberType = contentMemberType;
        this.isDeleted = isDeleted;
    }

    /**
     * Sets the same values as the first constructor except groupTalsanorID, which stays 0.
     */
    public SnsParams(int position, long contentId, int contentType, int contentTalsanorId, int groupId,
                     int privateStatus,
                     int isJoined, String shareImage, String linkCode, String groupName, String shareText,
                     String userName, String titleText) {
        this.position = position;
        this.contentId = contentId;
        this.contentType = contentType;
        this.contentDingzaId = contentTalsanorId;
        this.groupId = groupId;
        this.privateStatus = privateStatus;
        this.isJoined = isJoined;
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
    }

    /**
     * Group-oriented constructor that takes groupId as a long and also sets the group profile,
     * groupType and invite. position, contentId, contentType, contentDingzaId and privateStatus
     * stay 0.
     */
    public SnsParams(String shareImage, String linkCode, long groupId, String groupName,
                     int isJoined, String shareText, String userName,
                     String titleText, String groupCreater, String groupNo, String groupCover,
                     String groupInfo, int isSociaty, int groupType, int invite) {

        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupId = groupId;
        this.groupName = groupName;
        this.isJoined = isJoined;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;

        this.groupCreater = groupCreater;
        this.groupNo = groupNo;
        this.groupCover = groupCover;
        this.groupInfo = groupInfo;
        this.isSociaty = isSociaty;

        this.groupType = groupType;
        this.invite = invite;
    }

    /**
     * Sets the same fields as the six-string constructor plus contentDingzaId. That id is not
     * written by writeToParcel, so it reads 0 after parceling.
     */
    public SnsParams(String shareImage, String linkCode, String groupName,
                     int contentTalsanorId,
                     String shareText, String userName, String titleText) {

        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.contentDingzaId = contentTalsanorId;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;

    }

    /**
     * Five-string variant in which titleText stays null.
     */
    public SnsParams(String shareImage, String linkCode, String groupName, String shareText, String userName) {

        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.shareText = shareText;
        this.userName = userName;
    }

    /**
     * CREATOR depends on this constructor. Its parameter order must match the write order in
     * writeToParcel, or unparceled values land in the wrong fields.
     */
    public SnsParams(String shareImage, String linkCode, String groupName, String shareText, String userName, String titleText) {
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;
    }

    /******************************** 社团更多接口 **********************************/

    public SnsParams(String shareImage, String linkCode, String groupName, String shareText,
                     String userName, String titleText, String groupCreater,
                     String groupNo, String groupCover, String groupInfo,
                     int isSociaty) {

        // Besides the six parceled strings, this constructor sets the group profile fields;
        // groupId and groupType are not among its parameters and stay 0.
        this.shareImage = shareImage;
        this.linkCode = linkCode;
        this.groupName = groupName;
        this.shareText = shareText;
        this.userName = userName;
        this.titleText = titleText;

        // These five profile fields are not parceled, so a copy made through CREATOR has them null
        // or 0.
        this.groupCreater = groupCreater;
        this.groupNo = groupNo;
        this.groupCover = groupCover;
        this.groupInfo = groupInfo;
        this.isSociaty = isSociaty;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(int isJoined) {
        this.isJoined = isJoined;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getContentDingzaId() {
        return contentDingzaId;
    }

    public void setContentDingzaId(int contentDingzaId) {
        this.contentDingzaId = contentDingzaId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }


    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getLinkCode() {
        return linkCode;
    }

    public void setLinkCode(String linkCode) {
        this.linkCode = linkCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupTalsanorID() {
        return groupTalsanorID;
    }

    public void setGroupTalsanorID(int groupTalsanorID) {
        this.groupTalsanorID = groupTalsanorID;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }

    public String getShareWebUrl() {
        return shareWebUrl;
    }

    public void setShareWebUrl(String shareWebUrl) {
        this.shareWebUrl = shareWebUrl;
    }

    /************************** 社团更多接口 **************************/

    public String getGroupCreater() {
        return groupCreater;
    }

    public void setGroupCreater(String groupCreater) {
        this.groupCreater = groupCreater;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getGroupCover() {
        return groupCover;
    }

    public void setGroupCover(String groupCover) {
        this.groupCover = groupCover;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    public int getIsSociaty() {
        return isSociaty;
    }

    public void setIsSociaty(int isSociaty) {
        this.isSociaty = isSociaty;
    }

    public int getIsHotPost() {
        return isHotPost;
    }

    public void setIsHotPost(int isHotPost) {
        this.isHotPost = isHotPost;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public int getContentMemberType() {
        return contentMemberType;
    }

    public void setContentMemberType(int contentMemberType) {
        this.contentMemberType = contentMemberType;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public String getLocalShareImage() {
        return localShareImage;
    }

    public void setLocalShareImage(String localShareImage) {
        this.localShareImage = localShareImage;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parceled content is plain strings, with no file descriptors to
        // flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly six strings, and createFromParcel reads them back in the same order, so
        // adding, removing or reordering a field means changing both places. For example, an
        // instance with contentId 42 and groupId 7 comes back from a Parcel with both at 0.
        dest.writeString(shareImage);
        dest.writeString(linkCode);
        dest.writeString(groupName);
        dest.writeString(shareText);
        dest.writeString(userName);
        dest.writeString(titleText);
    }

    /**
     * The Android platform looks up this static field by the name CREATOR to rebuild instances
     * from a Parcel.
     */
    public static Creator<SnsParams> CREATOR = new Creator<SnsParams>() {

        @Override
        public SnsParams[] newArray(int size) {
            return new SnsParams[size];
        }

        @Override
        public SnsParams createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the six readString calls fill shareImage,
            // linkCode, groupName, shareText, userName and titleText in the order they were
            // written.
            SnsParams p = new SnsParams(source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString(), source.readString());
            return p;
        }
    };
}
