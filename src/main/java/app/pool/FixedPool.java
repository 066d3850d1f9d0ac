/*
 * Preallocated pool that hands out objects in order by a cursor; callers give them back by
 * rewinding the same count they obtained.
 */
package app.pool;

public abstract class FixedPool<E> {
	private final int capacity;

	private final Object[] objects;

	private int cursor;

	private final Object[] extra;

	public FixedPool(int size, int extra) {
		this.capacity = size;
		this.objects = new Object[this.capacity];

		for (int i = 0; i < size; i++) {
			// create runs during this constructor, before any subclass fields are set.
			objects[i] = create();
		}

		this.cursor = 0;
		this.extra = new Object[extra];
	}

	protected abstract E create();

	@SuppressWarnings("unchecked")
	public final E obtain() {
		return (E) objects[cursor++];
	}

	public final void rewind(int amount) {
		cursor -= amount;
	}
}
