package app.pool;

import org.jbox2d.pooling.IDynamicStack;

/**
 * An {@link IDynamicStack} implementation that allocates objects in a
 * stack array. This implementation will grow if needed.
 * 
 * @param <E>
 *            The element type.
 */
public abstract class StackPool<E> implements IDynamicStack<E> {
	/**
	 * top is the index of the next free slot. Slots below it are handed out.
	 */
	private int top = 0;
	private int capacity;
	private E[] items = null;

	/**
	 * Initial size must be above zero, because doubling zero leaves no slot to pop.
	 */
	public StackPool(int size) {
		top = 0;
		grow(size);
	}

	private void grow(int size) {
		E[] a = this.newArray(size);

		if (items != null) {
			System.arraycopy(items, 0, a, 0, capacity);
		}

		for (int i = 0; i < a.length; ++i) {
			a[i] = newInstance();
		}

		items = a;
		capacity = items.length;
	}

	@Override
	public final E pop() {
		if (top >= capacity) {
			// Doubles the array when it is exhausted, for example from 8 to 16 slots.
			grow(2 * capacity);
		}

		E result = items[top++];

		return result;
	}

	@Override
	public final void push(E obj) {
		// Pushes must mirror pops in reverse order. The object is stored back at top minus one.
		items[--top] = obj;
	}

	protected abstract E newInstance();

	protected abstract E[] newArray(int size);
}
