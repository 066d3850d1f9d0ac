/*
 * Carries one version record's values (id, name, content, code, timestamps, flags and URLs) as
 * plain fields with getters and setters and no validation.
 */
package android.core.compat.bean;

import java.util.Date;

public class VersionRecordBean {

    /**
     * id : 【Id】
     * name : 【名字】
     * content : 【更新内容】
     * code : 【版本号】
     * createTime : 【创建时间】
     * todelete : 【逻辑删除】
     * forcedUpdate : 【是否强制更新】
     * type : 【类型】
     * fileMd5 : 【文件的MD5】
     * downUrl : 【下载地址】
     * storeUrl : 【应用商店】
     */

    private int id;
    private String name;
    private String content;
    /**
     * An int version code with no checks. Ordering two records means comparing these values
     * numerically.
     */
    private int code;
    private Date createTime;
    private int todelete;
    /**
     * An int flag with no range enforced; any meaning such as 0/1 is left to the code that reads
     * it.
     */
    private int forcedUpdate;
    private int type;
    /**
     * Stored as given; nothing in this class computes or checks a digest.
     */
    private String fileMd5;
    private String downUrl;
    private String storeUrl;

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    /**
     * Several accessor names differ from their field names, such as getCreaetime for createTime
     * and getDownurl for downUrl. Tools that map properties by getter name see creaetime, downurl,
     * filemd5, forcedupdate and storeurl.
     */
    public Date getCreaetime() {
        return createTime;
    }

    public String getDownurl() {
        return downUrl;
    }

    public String getFilemd5() {
        return fileMd5;
    }

    public int getForcedupdate() {
        return forcedUpdate;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStoreurl() {
        return storeUrl;
    }

    public int getTodelete() {
        return todelete;
    }

    public int getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Keeps the caller's Date instance, so later changes the caller makes to it appear in this
     * record.
     */
    public void setCreaetime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDownurl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setFilemd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setForcedupdate(int forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreurl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setTodelete(int todelete) {
        this.todelete = todelete;
    }

    public void setType(int type) {
        this.type = type;
    }
}
