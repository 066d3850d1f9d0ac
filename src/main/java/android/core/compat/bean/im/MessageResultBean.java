package android.core.compat.bean.im;

/**
 * Result of uploadmessagevideo.do: the URLs of the uploaded cover image and video.
 */
public class MessageResultBean {
    private String iconurl;
    private String soureurl;

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getSoureurl() {
        return soureurl;
    }

    public void setSoureurl(String soureurl) {
        this.soureurl = soureurl;
    }
}
