/*
 * Reads and writes versioned fields on an Android Parcel, framing each field with a header of two
 * ints: its byte length, then its id. setOutputField opens a field and closeField back-patches its
 * length, so writes go setOutputField, value writes, then the next setOutputField or closeField.
 * readField scans headers from readPosition, jumping by each stored length, and leaves the parcel
 * positioned on the matching field's value. Sub-parcels share the same Parcel and the three method
 * and class caches.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import collection.CacheMap;

import java.lang.reflect.Method;

class ParcelVersionedParcel extends VersionedParcel {

    /**
     * Maps each opened field id to the parcel offset of its length placeholder, which closeField
     * overwrites.
     */
    private final SparseIntArray fieldPositions;

    private int currentFieldId;
    private final int endPosition;

    private final String prefix;
    private final Parcel parcel;

    private final int startPosition;

    private int pendingFieldId;
    private int readPosition;

    ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap<String, Method>(), new CacheMap<String, Method>(), new CacheMap<String, Class>());
    }

    private ParcelVersionedParcel(Parcel parcel, int start, int end, String prefix, CacheMap<String, Method> readCache, CacheMap<String, Method> writeCache, CacheMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.fieldPositions = new SparseIntArray();
        // -1 means no field is open for writing; pendingFieldId likewise starts at -1 because no
        // header has been read, and reading starts at start.
        this.currentFieldId = -1;
        this.readPosition = 0;
        this.pendingFieldId = -1;
        this.parcel = parcel;
        this.startPosition = start;
        this.endPosition = end;
        this.readPosition = this.startPosition;
        this.prefix = prefix;
    }

    @Override
    public void writeByteArray(byte[] bArr) {
        if (bArr != null) {
            this.parcel.writeInt(bArr.length);
            this.parcel.writeByteArray(bArr);
            return;
        }
        // A length of -1 marks null; readByteArray returns null for any negative length.
        this.parcel.writeInt(-1);
    }

    @Override
    protected void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public void writeInt(int i) {
        this.parcel.writeInt(i);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String str) {
        this.parcel.writeString(str);
    }

	@Override
	protected VersionedParcel createSubParcel() {
		// A sub-parcel begins at the current data position. It ends where the field last found by
		// readField ends, or at this parcel's end if nothing has been read yet.
		return new ParcelVersionedParcel(this.parcel, this.parcel.dataPosition(),
				this.readPosition == this.startPosition ? this.endPosition : this.readPosition, this.prefix + "  ", this.mReadCache,
				this.mWriteCache, this.mParcelizerCache);
	}

	@Override
	public boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int readInt = this.parcel.readInt();
        if (readInt < 0) {
            return null;
        }
        byte[] bArr = new byte[readInt];
        this.parcel.readByteArray(bArr);
        return bArr;
    }

    @Override
    protected CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    @Override
    public boolean readField(int i) {
        // Each pass reads one header. The stored length counts from the header's first int, so
        // adding it to readPosition lands on the next header. Example: a header at 100 with id 1
        // and one int value has length 12, so the next header is at 112.
        while (this.readPosition < this.endPosition) {
            int i2 = this.pendingFieldId;
            if (i2 == i) {
                return true;
            }
            // Ids are compared as decimal strings; once the pending id sorts after the requested
            // one, the scan stops and leaves that header pending for a later call.
            if (String.valueOf(i2).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
			this.parcel.setDataPosition(readPosition);
			int readInt = parcel.readInt();
			pendingFieldId = parcel.readInt();
			readPosition = (readPosition + readInt);
        }
        // At the end of the range, the last header read may still be the requested one.
        return pendingFieldId  == i;
    }

    @Override
    public int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return this.parcel.readParcelable(getClass().getClassLoader());
    }

    @Override
    public String readString() {
        return this.parcel.readString();
    }

    @Override
    public void setOutputField(int i) {
        closeField();
        this.currentFieldId = i;
        // Records where the placeholder goes, then writes a 0 length and the id; closeField
        // overwrites the 0.
        this.fieldPositions.put(this.currentFieldId, this.parcel.dataPosition());
        writeInt(0);
        writeInt(i);
    }

    @Override
    public void writeBoolean(boolean z) {
        this.parcel.writeInt(z ? 1 : 0);
    }

	@Override
	public void closeField() {
		int i = this.currentFieldId;
		// Does nothing until a field has been opened. The written length spans from the
		// placeholder to the current position, including both header ints, and the position is
		// restored so later writes append.
		if (i >= 0) {
			int i2 = this.fieldPositions.get(i);
			int dataPosition = this.parcel.dataPosition();
			this.parcel.setDataPosition(i2);
			this.parcel.writeInt(dataPosition - i2);
			this.parcel.setDataPosition(dataPosition);
		}
	}
}
