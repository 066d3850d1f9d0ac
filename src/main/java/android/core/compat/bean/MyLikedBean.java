/*
 * Holds three ints, id, seq and type, each read and written directly and 0 until set.
 */
package android.core.compat.bean;

public class MyLikedBean {

	private int id;
	private int seq;
	private int type;

	public int getId() {
		return id;
	}

	public int getSeq() {
		return seq;
	}

	public int getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public void setType(int type) {
		this.type = type;
	}
}
