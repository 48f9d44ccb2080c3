/*
 * Serializable holder for the version record that AppBizImpl.checkUpdate hands to its callback,
 * with a plain getter and setter for each field. Nothing is validated or derived: fixId and id
 * read 0 until set, and the String fields read null.
 */
package com.evberio.clm.service.app.entity;

import java.io.Serializable;

public class VersionBean implements Serializable {

    /**
     * Sent as the "type" parameter by AppBizImpl.checkUpdate.
     */
    public static final String CLIENT_TYPE_PHONE = "A1";

    private String fileMd5;     //文件的MD5字符串
    private String path;        //配置文件存放位置
    private String releaseDate; //更新发布时间
    private String content;     //更新内容说明
    private int fixId;         //升级补丁号
    private String type;        //配置文件类型
    private int id;            //系统ID
    private String versionId;   //版本号
    private String status;      //状态
    private String updateType;  //更新提示类型

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public int getFixId() {
        return fixId;
    }

    /**
     * No range check; any int, including a negative one, is stored as given.
     */
    public void setFixId(int fixId) {
        this.fixId = fixId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    /**
     * Returned exactly as stored; no version parsing or comparison happens here.
     */
    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

}
