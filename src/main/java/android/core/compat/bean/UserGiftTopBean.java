/*
 * Adds one int, giftvalue, with its getter and setter, to what NearUserBean already holds.
 */
package android.core.compat.bean;

public class UserGiftTopBean extends NearUserBean {
    private int giftvalue;

    public int getGiftvalue() {
        return giftvalue;
    }

    public void setGiftvalue(int giftvalue) {
        this.giftvalue = giftvalue;
    }
}
