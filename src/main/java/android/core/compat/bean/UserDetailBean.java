/*
 * Describes one display item as an int image value and a text string, plus two flags, signPick and
 * needThemeColor, that start false and change only through their setters.
 */
package android.core.compat.bean;

public class UserDetailBean {
    private int image ;
    private String text ;
    private boolean signPick = false ;
    private boolean needThemeColor = false ;

    public int getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public boolean isNeedThemeColor() {
        return needThemeColor;
    }

    public boolean isSignPick() {
        return signPick;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setNeedThemeColor(boolean needThemeColor) {
        this.needThemeColor = needThemeColor;
    }

    public void setSignPick(boolean signPick) {
        this.signPick = signPick;
    }

    public void setText(String text) {
        this.text = text;
    }
}
